/*
 * Subscribes with a ResultDataSubscriber whose success result goes to the lambda. showToast
 * decides whether error messages are shown as toasts.
 */
package cn.sinata.xldutils.rxutils

import cn.sinata.xldutils.data.ResultData
import io.reactivex.Flowable

/**
 * 订阅请求，成功时回调 success。
 */
fun <T> Flowable<ResultData<T>>.request(helper: RequestHelper?, showToast: Boolean = true, success: (String?, T?) -> Unit) {
    subscribe(object : ResultDataSubscriber<T>(helper) {
        override fun onSuccess(msg: String?, data: T?) = success(msg, data)

        override fun isShowToast(): Boolean = showToast
    })
}
