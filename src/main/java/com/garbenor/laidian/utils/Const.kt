/*
 * Holds one process-wide mutable login flag on a singleton object.
 */
package com.garbenor.laidian.utils

object Const {
    /** 登录失效后被强制退出登录：登录成功后回到首页 */
    var IS_EXIT_LOGIN = false
}
