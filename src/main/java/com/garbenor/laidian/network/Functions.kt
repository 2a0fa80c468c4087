/*
 * Four extension functions on a Flowable of ResultData subscribe to the stream returned by
 * defaultScheduler() with an anonymous ResultDataSubscriber and send the outcome to caller
 * lambdas. On success, the payload is cast to the caller's type O and passed along with the
 * message. On failure, codes 500 and 700 (and 400 in the activity variants) remove the stored
 * token, userId and phone keys from SPUtils, and 700 also moves the user to LoginActivity. The
 * overloads differ in their host (BaseActivity or BaseFragment) and in whether they take an error
 * lambda. The activity variants' login reset also writes the global flags Const.IS_EXIT_LOGIN and
 * Constant.IS_VOLUME_RESUME.
 */
package com.garbenor.laidian.network

import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.data.ResultData
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.Const
import io.reactivex.Flowable
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * This is the activity variant with an error lambda. activity may be null, and then dialog
 * dismissal and navigation are skipped. showToast defaults to true and reaches the base subscriber
 * through isShowToast.
 */
fun <O, I : ResultData<O>> Flowable<I>.request(activity: BaseActivity?,
        showToast: Boolean = true, success: (String, O) -> Unit,
                                                 error: (code: Int, msg: String) -> Unit) {
    defaultScheduler().subscribe(object : ResultDataSubscriber<Any>(activity) {
        override fun onSuccess(msg: String, data: Any?) {
            // The payload is cast unchecked to O, and success runs before any dismissal. The
            // dialog is closed here only when showToast is true, so with false this path leaves it
            // open.
            success(msg, data as O)
            if (showToast) {
                activity?.dismissDialog()
            }
        }

        override fun isShowToast(): Boolean = showToast

        override fun onError(code: Int, msg: String) {
            // Only the else branch calls super.onError and the error lambda, so for 500 and 400
            // the caller's error code never runs.
            when (code) {
                500 -> {
                    // Code 500 clears credentials silently: token and userId are removed, then
                    // phone is removed and written back as an empty string.
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    SPUtils.instance().put("phone", "").apply()
                }
                400 -> {
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    SPUtils.instance().put("phone", "").apply()
                    // Code 400 clears the same keys as 500 and also shows an account-problem toast
                    // that asks the user to contact the platform.
                    ToastUtils.show("账号异常，请联系平台")
                }
                700 -> {
                    // Code 700 still reaches the caller, but with a fixed login-expired message in
                    // place of the server's msg. The lambda runs before the credentials are
                    // cleared and before toLogin.
                    error(code, "登录已失效")
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    SPUtils.instance().put("phone", "").apply()
                    ToastUtils.show("登录已失效,请重新登录")
                    toLogin()
                }
                else -> {
                    super.onError(code, msg)
                    error(code, msg)
                }
            }
            // This runs after every branch, so the dialog is dismissed on any error whatever
            // showToast is.
            activity?.dismissDialog()
        }

        fun toLogin() {
            // The global flags are set first: IS_EXIT_LOGIN to true and IS_VOLUME_RESUME to false.
            // LoginActivity is then started, and AppManager.killAll() is called last.
            Const.IS_EXIT_LOGIN = true
            Constant.IS_VOLUME_RESUME = false
            activity?.startActivity<LoginActivity>()
            AppManager.getInstance().killAll()

        }
    })
}

/**
 * Same flow as the overload above, but without an error lambda. No caller code runs on failure,
 * and 700 goes straight to clearing and toLogin.
 */
fun <O, I : ResultData<O>> Flowable<I>.request(activity: BaseActivity?,
        showToast: Boolean = true, success: (String, O) -> Unit) {
    defaultScheduler().subscribe(object : ResultDataSubscriber<Any>(activity) {
        override fun onSuccess(msg: String, data: Any?) {
            success(msg, data as O)
            if (showToast) {
                activity?.dismissDialog()
            }
        }

        override fun isShowToast(): Boolean = showToast

        override fun onError(code: Int, msg: String) {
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
                else -> super.onError(code, msg)
            }
            activity?.dismissDialog()
        }

        fun toLogin() {
            Const.IS_EXIT_LOGIN = true
            Constant.IS_VOLUME_RESUME = false
            activity?.startActivity<LoginActivity>()
            AppManager.getInstance().killAll()

        }
    })
}

/**
 * This is the fragment variant. The fragment is non-null, so dismissal always happens, and it
 * happens before success runs, whatever showToast is.
 */
fun <O, I : ResultData<O>> Flowable<I>.requestByF(fragment: BaseFragment,
        showToast: Boolean = true, success: (String, O) -> Unit,
                                                    error: (code: Int, msg: String) -> Unit) {
    defaultScheduler().subscribe(object : ResultDataSubscriber<Any>(fragment) {
        override fun onSuccess(msg: String, data: Any?) {
            fragment.dismissDialog()
            success(msg, data as O)
        }

        override fun isShowToast(): Boolean = showToast

        override fun onError(code: Int, msg: String) {
            // Only 500 and 700 are intercepted here, so 400 falls to else and reaches
            // super.onError and the error lambda. In these branches phone is removed but not
            // rewritten, and the global flags and killAll are not touched.
            when (code) {
                500 -> {
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    fragment.startActivity<LoginActivity>()
                }
                700 -> {
                    // The caller gets the fixed login-expired message before the keys are cleared
                    // and LoginActivity is started from the fragment.
                    error(code, "登录已失效")
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    fragment.startActivity<LoginActivity>()
                }
                else -> {
                    super.onError(code, msg)
                    error(code, msg)
                }
            }
            fragment.dismissDialog()
        }
    })
}

/**
 * Same as the fragment overload above, but without an error lambda. Codes other than 500 and 700
 * reach only super.onError.
 */
fun <O, I : ResultData<O>> Flowable<I>.requestByF(fragment: BaseFragment,
        showToast: Boolean = true, success: (String, O) -> Unit) {
    defaultScheduler().subscribe(object : ResultDataSubscriber<Any>(fragment) {
        override fun onSuccess(msg: String, data: Any?) {
            fragment.dismissDialog()
            success(msg, data as O)
        }

        override fun isShowToast(): Boolean = showToast

        override fun onError(code: Int, msg: String) {
            when (code) {
                500 -> {
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    fragment.startActivity<LoginActivity>()
                }
                700 -> {
                    SPUtils.instance().remove("token").remove("userId").apply()
                    SPUtils.instance().remove("phone").remove("phone").apply()
                    fragment.startActivity<LoginActivity>()
                }
                else -> {
                    super.onError(code, msg)
                }
            }
            fragment.dismissDialog()
        }
    })
}
