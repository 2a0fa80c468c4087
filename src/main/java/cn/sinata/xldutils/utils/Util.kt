/*
 * JSON field readers that give a default when a field is missing or null, a toast shortcut, a
 * phone number pattern check and a conversion from a string to a Uri.
 */
package cn.sinata.xldutils.utils

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.google.gson.JsonObject
import java.io.File

/** 取字符串字段，缺失或为 null 时返回 "" */
fun JsonObject.optString(key: String): String {
    val e = get(key)
    // A value that is not a primitive, such as a nested object, makes asString throw.
    return if (e == null || e.isJsonNull) "" else e.asString
}

/** 取整数字段，缺失或为 null 时返回 0 */
fun JsonObject.optInt(key: String): Int {
    val e = get(key)
    // Same rule as optString. A non-numeric string makes asInt throw.
    return if (e == null || e.isJsonNull) 0 else e.asInt
}

fun Context.myToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/** 大陆 11 位手机号 */
fun String?.isValidPhone(): Boolean = this != null && matches(Regex("^1[3-9]\\d{9}$"))

/** 网络地址原样解析，本地路径转为文件 Uri */
fun String?.toImageUri(): Uri = when {
    this.isNullOrEmpty() -> Uri.EMPTY
    contains("://") -> Uri.parse(this)
    else -> Uri.fromFile(File(this))
}
