/*
 * Holds the application context that init stores. Because context is lateinit, reading it before
 * init throws.
 */
package cn.sinata.xldutils

import android.app.Application
import android.content.Context

/**
 * 库的全局配置：应用在启动时调用 init，SPUtils、ToastUtils 等不带 Context 的工具由此取得 Context。
 */
object xldUtils {
    val DEBUG = false

    lateinit var context: Context
        private set

    @JvmStatic
    fun init(application: Application) {
        context = application
    }
}
