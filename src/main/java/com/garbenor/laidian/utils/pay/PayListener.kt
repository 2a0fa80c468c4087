package com.garbenor.laidian.utils.pay

/**
 *
 * 类描述：支付监听器
 */
interface PayListener {
    //支付取消
    fun onPayCancel()
    //支付成功回调
    fun onPaySuccess()
}
