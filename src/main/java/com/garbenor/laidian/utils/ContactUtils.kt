package com.garbenor.laidian.utils

import android.content.Context
import android.provider.ContactsContract
import com.garbenor.laidian.network.entity.SubmitAddressbookBean

object ContactUtils {

    /**
     * The device's contacts, one entry per phone number: the number without spaces, dashes or
     * +86, the contact's name (the number when it has none), its photo URI ("" without one) and
     * its contact id. Empty without the contacts permission.
     */
    fun getContactList(context: Context): ArrayList<SubmitAddressbookBean> {
        val contacts = ArrayList<SubmitAddressbookBean>()
        val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
        val cursor = try {
            context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null)
        } catch (e: SecurityException) {
            null
        } ?: return contacts
        cursor.use {
            while (it.moveToNext()) {
                val phone = (it.getString(2) ?: "").replace(" ", "").replace("-", "")
                        .removePrefix("+86")
                if (phone.isEmpty()) continue
                val name = it.getString(1)
                val bean = SubmitAddressbookBean()
                bean.nameRawId = it.getInt(0)
                bean.name = if (name.isNullOrBlank()) phone else name
                bean.phone = phone
                bean.photoURI = it.getString(3) ?: ""
                bean.type = 2
                contacts.add(bean)
            }
        }
        return contacts
    }
}
