/*
 * Signs a user in through QQ or WeChat, then with the app's own server. Each public entry method
 * reports a start to the callback, waits 250 ms on a Handler, drops the platform's stored account,
 * attaches a listener and calls showUser. When the platform completes, the listener turns its
 * exported data into a ThirdUserBean and passes the id, nickname and icon to thirdLogin with a
 * platform type: 2 for QQ, 1 for WeChat. thirdLogin sends these through HttpManager and ends in
 * callback.onSuccess or callback.onFailed. Some error codes also clear stored login values.
 */
package com.garbenor.laidian.utils

import android.os.Handler
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import com.google.gson.Gson
import com.garbenor.laidian.callback.ThirdLoginCallback
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.ThirdUserBean
import com.garbenor.laidian.network.entity.UserInfoBean
import com.garbenor.laidian.ui.account.LoginActivity
import org.jetbrains.anko.startActivity

object ThirdLoginUtils {
    /**
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread. On success the callback gets onLoginStart twice: once here and
     * again after the platform returns.
     */
    fun loginThirdByQQ(activity: BaseActivity, userId: Int, phoneModel: String, phoneIMEI: String, address: String, callback: ThirdLoginCallback) {
        Coroutines.main { callback.onLoginStart() }
        Handler().postDelayed({
            val qq = ShareSDK.getPlatform(QQ.NAME)
            // Drops any account the platform has cached, so data from an earlier login is not
            // reused.
            qq.removeAccount(true)
            qq.SSOSetting(false)
            // The listener is set before showUser so that the outcome of that call reaches it.
            qq.platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
                    // A null result counts as failure. Otherwise the user fields are read from the
                    // platform's local db export, not from result.
                    result?.let {
                        val data = platform?.db?.exportData()
                        // Gson maps the exported JSON onto ThirdUserBean. A missing userID,
                        // nickname or icon is sent to the server as an empty string.
                        val bean = Gson().fromJson(data, ThirdUserBean::class.java)
                        Coroutines.main {
                            callback.onLoginStart()
                            // Type 2 identifies QQ to the server, while the WeChat path sends 1.
                            thirdLogin(activity, bean.userID?:"", 2, userId, bean.nickname ?: "", bean.icon
                                    ?: "", phoneModel, phoneIMEI, address, callback)
                        }
                    }?: kotlin.run { Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") } }
                }

                // Cancel and error both end in onFailed, each with its own message, so the caller
                // always gets a final callback.
                override fun onCancel(platform: Platform?, action: Int) {
                    Coroutines.main { callback.onFailed("\u53d6\u6d88\u767b\u5f55") }
                }

                override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                    Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") }
                }
            }
            // Requests the signed-in user's own info. The result arrives later in the listener,
            // not as a return value.
            qq.showUser(null)
        }, 250)
    }

    /**
     * Follows the same flow as loginThirdByQQ. Only the platform and the type sent to the server
     * differ.
     */
    fun thirdLoginByWechat(activity: BaseActivity, userId: Int, phoneModel: String, phoneIMEI: String, address: String, callback: ThirdLoginCallback) {
        Coroutines.main { callback.onLoginStart() }
        Handler().postDelayed({
            val wechat = ShareSDK.getPlatform(Wechat.NAME)
            wechat.removeAccount(true)
            wechat.SSOSetting(false)
            wechat.platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any?>?) {
                    result?.let {
                        val data = platform?.db?.exportData()
                        val bean = Gson().fromJson(data, ThirdUserBean::class.java)
                        Coroutines.main {
                            callback.onLoginStart()
                            thirdLogin(activity, bean.userID?:"", 1, userId, bean.nickname ?: "", bean.icon
                                    ?: "", phoneModel, phoneIMEI, address, callback)
                        }
                    }?: kotlin.run { Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") } }
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    Coroutines.main { callback.onFailed("\u53d6\u6d88\u767b\u5f55") }
                }

                override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                    Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") }
                }
            }
            wechat.showUser(null)
        }, 250)
    }

    /**
     * Posts the platform identity plus device details to the server. On the server's reply, it
     * calls either callback.onSuccess with the user bean or callback.onFailed.
     */
    private fun thirdLogin(activity: BaseActivity?, sid: String, type: Int, userId: Int, nickName: String?, headImg: String?, phoneModel: String?, phoneIMEI: String?, address: String?, callback: ThirdLoginCallback) {
        // Held at false, so isShowToast turns off the subscriber's toast, and the dismissDialog in
        // onSuccess does not run.
        val showToast = false
        HttpManager.loginByThirdParty(sid, type, userId, nickName, headImg, phoneModel, phoneIMEI, address)
                .defaultScheduler()
                .subscribe(object : ResultDataSubscriber<Any>(activity) {
                    override fun onSuccess(msg: String?, data: Any?) {
                        // The cast expects the server data to be a UserInfoBean.
                        val bean = data as UserInfoBean
                        callback.onSuccess(bean)
                        if (showToast) {
                            activity?.dismissDialog()
                        }
                    }

                    override fun isShowToast(): Boolean {
                        return showToast
                    }

                    override fun onError(code: Int, msg: String) {
                        when(code) {
                            // Code 700 clears the stored token, userId and phone, then goes to the
                            // login screen. Codes 500 and 400 clear the same values and report the
                            // failure too.
                            700 -> { // 登录失效，清除用户信息
                                Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") }
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                // After the removal, phone is written back as an empty string, so
                                // later reads find the key holding an empty value.
                                SPUtils.instance().put("phone", "").apply()
                                ToastUtils.show( "\u767b\u5f55\u5df2\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55")
                                toLogin() // 去登陆界面
                            }
                            500 -> { // 清除用户信息
                                Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") }
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                            }
                            400 -> {  // 账号异常，清除用户信息并提示
                                Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") }
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                                ToastUtils.show( "\u8d26\u53f7\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u5e73\u53f0")
                            }
                            else -> {
                                // Other codes go through the base subscriber's handling first and
                                // are then reported as failures.
                                super.onError(code, msg)
                                Coroutines.main { callback.onFailed("\u767b\u5f55\u5931\u8d25") }
                            }
                        }
                        // Runs after every branch, so the dialog is dismissed whatever code came
                        // back.
                        activity?.dismissDialog()
                    }

                     /**
                     * 去登陆界面
                     */
                    fun toLogin() {
                        // Sets both flags before leaving, starts LoginActivity only when an
                        // activity was given, and calls killAll last.
                        Const.IS_EXIT_LOGIN = true
                        Constant.IS_VOLUME_RESUME = false
                        if (activity != null) {
                            activity.startActivity<LoginActivity>()
                        }
                        AppManager.getInstance().killAll()
                    }

                })
    }

}
