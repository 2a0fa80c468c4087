/*
 * A ResultDataSubscriber that passes each successful message and its uncast data to the success
 * lambda and handles error codes on its own. Codes 500, 400 and 700 clear token, userId and phone
 * in SPUtils. Code 400 additionally shows an account-problem toast, and 700 shows a login-expired
 * toast and then runs toLogin. Any other code goes to the superclass built with the given
 * RequestHelper. The activity only provides its dialog and a context for login navigation.
 */
package com.garbenor.laidian.network

import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.Const
import org.jetbrains.anko.startActivity

/**
 * activity is nullable, so its dialog and navigation steps are optional, while the SPUtils work
 * always runs.
 */
class RequestSubscriber5(val success: (String, Any?) -> Unit,
                                 private val showToast: Boolean, private val activity: BaseActivity?,
                                 helper: RequestHelper?
) : ResultDataSubscriber<Any>(helper) {
    override fun onSuccess(msg: String, data: Any?) {
        success(msg, data)
        // Dismissal happens after success, and only when showToast is true.
        if (showToast) {
            activity?.dismissDialog()
        }
    }

    override fun isShowToast(): Boolean = showToast

    override fun onError(code: Int, msg: String) {
        // For 500, 400 and 700 the base class's onError is not called, and this class takes no
        // error lambda.
        when (code) {
            500 -> {
                SPUtils.instance().remove("token").remove("userId").apply()
                SPUtils.instance().remove("phone").remove("phone").apply()
                SPUtils.instance().put("phone", "").apply()
            }
            400 -> {
                SPUtils.instance().remove("token").remove("userId").apply()
                SPUtils.instance().remove("phone").remove("phone").apply()
                SPUtils.instance().put("phone", "").apply()
                ToastUtils.show("账号异常，请联系平台")
            }
            700 -> {
                SPUtils.instance().remove("token").remove("userId").apply()
                SPUtils.instance().remove("phone").remove("phone").apply()
                SPUtils.instance().put("phone", "").apply()
                ToastUtils.show("登录已失效,请重新登录")
                toLogin()
            }
            else -> {
                super.onError(code, msg)
            }
        }
        // Reached from every branch, so the dialog closes after any error.
        activity?.dismissDialog()
    }

    /**
     * The flags are updated before LoginActivity starts, and killAll runs after the start.
     */
    fun toLogin() {
        Const.IS_EXIT_LOGIN = true
        Constant.IS_VOLUME_RESUME = false
        activity?.startActivity<LoginActivity>()
        AppManager.getInstance().killAll()

    }
}
