/*
 * Shows short toasts with the app context from any thread. A call off the main thread posts itself
 * to the main looper, and null or empty text is ignored.
 */
package cn.sinata.xldutils.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cn.sinata.xldutils.xldUtils

object ToastUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(xldUtils.context, msg, Toast.LENGTH_SHORT).show()
        } else {
            handler.post { show(msg) }
        }
    }
}
