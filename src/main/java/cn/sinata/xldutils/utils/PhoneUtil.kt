package cn.sinata.xldutils.utils

/** String.isValidPhone() 的普通函数写法 */
fun isValidPhone(phone: String?): Boolean = phone.isValidPhone()
