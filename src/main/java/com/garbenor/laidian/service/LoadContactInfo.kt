/*
 * Overwrites nickname and avatarUrl with the contact's name and photo URI for phoneNum, each only
 * when that field is non-empty.
 */
package com.garbenor.laidian.service

import com.garbenor.laidian.db.LaiDianDatabase
import kotlin.jvm.internal.Ref

/**
 * 加载联系人信息
 */
internal fun CallService.loadContactInfo(laidianDatabase: LaiDianDatabase, phoneNum: String, nickname: Ref.ObjectRef<String?>, avatarUrl: Ref.ObjectRef<String?>) {
    try {
        val contact = laidianDatabase.contactPhoneDao.getContact(phoneNum)
        if (contact != null   && !contact.name.isNullOrEmpty()) {
            nickname.element = contact.name!!
        }
        if (contact != null  && !contact.photoURI.isNullOrEmpty()
        ) {
            avatarUrl.element = contact.photoURI
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}
