/*
 * Lets a user bind a phone number by requesting a verification code and then submitting the number
 * together with that code. initView builds a 60-second countdown, and tv_code's click handler
 * starts it only after the code request succeeds; onDestroy cancels it. tv_login checks both
 * fields and hands off to bindingByPhone, which on success saves the phone in SPUtils, opens
 * MainActivity and closes the activities AppManager tracks. Both requests handle failures by
 * server code in the same way: 700, 500 and 400 wipe the saved token, userId and phone, and 700
 * also sends the user back to LoginActivity.
 */
package com.garbenor.laidian.ui.account

import android.content.Intent
import android.os.CountDownTimer

import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.utils.isValidPhone
import cn.sinata.xldutils.utils.myToast
import cn.sinata.xldutils.visible

import com.garbenor.laidian.R
import com.garbenor.laidian.ui.TransparentStatusBarActivity
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.UserInfoBean
import com.garbenor.laidian.ui.MainActivity
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.utils.LoggerEventUtils

import kotlinx.android.synthetic.main.activity_binding_phone.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * @description 绑定手机号
 */
class BindingPhoneActivity : TransparentStatusBarActivity() {

    /**
     * Assigned in initView, so initView must run before onDestroy; calling cancel() on an
     * uninitialized lateinit property throws.
     */
    private lateinit var timer: CountDownTimer

    override fun setContentView(): Int = R.layout.activity_binding_phone

    override fun initView() {
        titleBar.visible()
        setTitle("绑定手机号")
        // Runs 60000 ms with a tick every 1000 ms. tv_code stays disabled for the whole run and is
        // re-enabled only in onFinish or in an error branch.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_code.isEnabled = true
                tv_code.text = "重新获取"
            }
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so with 59400 ms left the label reads
                // "59s".
                tv_code.text = (millisUntilFinished / 1000).toString() + "s"
            }
        }
    }
    override fun initClick() {
        tv_code.onClick {
            val phone = et_phone.text.toString()
            // An invalid number only shows a toast. The button stays enabled and no request is
            // sent.
            if (!phone.isValidPhone()) {
                myToast("请输入正确的手机号")
                return@onClick
            }
            // Disabled before the request so a second tap cannot ask for another code. On success
            // it stays off for the countdown, and every onError branch turns it back on.
            tv_code.isEnabled = false
            HttpManager.getCode(phone, 2).defaultScheduler().subscribe(object : ResultDataSubscriber<String>(this@BindingPhoneActivity) {
                override fun onSuccess(msg: String?, data: String?) {
                    LoggerEventUtils.getInstance().operationLog(this@BindingPhoneActivity,
                        "获取验证码成功", "绑定手机号页面")
                    // The countdown starts only once the server confirms the code was sent, so a
                    // failed request shows no countdown.
                    timer.start()
                    this@BindingPhoneActivity.dismissDialog()
                }

                override fun isShowToast(): Boolean = true

                override fun onError(code: Int, msg: String) {
                    // Codes 700, 500 and 400 all clear the stored token, userId and phone, then
                    // store "phone" as an empty string. Every code re-enables the button; only 700
                    // returns to login.
                    when (code) {
                        700 -> {
                            LoggerEventUtils.getInstance().operationLog(this@BindingPhoneActivity,
                                "获取验证码失败", "绑定手机号页面")
                            tv_code.isEnabled = true
                            //清除保存的数据
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone","").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            // The toast is shown first; toLogin then replaces the whole activity
                            // stack.
                            toLogin()
                        }
                        500 ->{
                            tv_code.isEnabled = true
                            //清除保存的数据
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone","").apply()
                        }
                        400->{
                            tv_code.isEnabled = true
                            //清除保存的数据
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone","").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        else -> {
                            // Only this branch calls the base handler, so codes other than 700,
                            // 500 and 400 get its default handling plus the log entry.
                            super.onError(code, msg)
                            LoggerEventUtils.getInstance().operationLog(this@BindingPhoneActivity,
                                "获取验证码失败", "绑定手机号页面")
                            tv_code.isEnabled = true
                        }
                    }
                    // Runs after every branch, so the dialog is dismissed whichever code came
                    // back.
                    this@BindingPhoneActivity.dismissDialog()
                }

                // Sets the two global flags before LoginActivity starts. Those flags are read
                // elsewhere and must be set before killAll finishes the tracked activities.
                fun toLogin(){
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    this@BindingPhoneActivity.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        }
        tv_login.onClick {
            val phone = et_phone.text.toString()
            if (!phone.isValidPhone()) {
                myToast("请输入正确的手机号")
                return@onClick
            }
            val code = et_code.text.toString()
            // Only a minimum length is checked. For example, "12345" is rejected, while "1234567"
            // passes and is sent unchanged.
            if (code.length < 6) {
                myToast("请输入6位验证码")
                return@onClick
            }
            // Blocks repeat submissions while the request runs. Every error branch turns it back
            // on.
            tv_login.isEnabled = false
            bindingByPhone(this@BindingPhoneActivity, phone, code)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    private fun bindingByPhone(activity: BaseActivity, phone: String, codeNum: String) {
        // Shows the progress dialog that the onSuccess and onError paths of bindingByPhone later
        // dismiss.
        showDialog(false)
        // Local value shared by isShowToast() and the dismiss check in onSuccess.
        val isShowToast = true
        HttpManager.bindingPhoneAuth(phone,codeNum)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<UserInfoBean>(activity) {
                override fun onSuccess(msg: String?, data: UserInfoBean?) {
                    this@BindingPhoneActivity.dismissDialog()
                    LoggerEventUtils.getInstance().operationLog(this@BindingPhoneActivity,
                        "绑定手机成功", "绑定手机号页面")
                    // The phone is saved only after the server accepts the binding. The failure
                    // branches instead overwrite it with an empty string.
                    SPUtils.instance().put("phone", phone).apply()
                    // MainActivity is started before killAll, so the user lands on the main screen
                    // once the previous activities are closed.
                    startActivity(Intent(this@BindingPhoneActivity, MainActivity::class.java))
                    AppManager.getInstance().killAll()
                    if (isShowToast) {
                        activity.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean = isShowToast

                // Branches mirror the code-request handler: 700, 500 and 400 clear the stored
                // session data and re-enable the button, and only 700 sends the user back to login.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        700 -> {
                            this@BindingPhoneActivity.dismissDialog()
                            LoggerEventUtils.getInstance().operationLog(this@BindingPhoneActivity,
                                "绑定手机失败", "绑定手机号页面")
                            ToastUtils.show("绑定失败")
                            tv_login.isEnabled = true
                            //清除保存的数据
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone","").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        500 ->{
                            tv_login.isEnabled = true
                            //清除保存的数据
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone","").apply()
                        }
                        400->{
                            tv_login.isEnabled = true
                            //清除保存的数据
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone","").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        else -> {
                            // As in the code-request handler, only unlisted codes go through the
                            // base handler before the failure is logged and shown.
                            super.onError(code,msg)
                            this@BindingPhoneActivity.dismissDialog()
                            LoggerEventUtils.getInstance().operationLog(this@BindingPhoneActivity,
                                "绑定手机失败", "绑定手机号页面")
                            ToastUtils.show("绑定失败")
                            tv_login.isEnabled = true
                        }
                    }
                    // activity is this same BindingPhoneActivity, passed in from tv_login, so the
                    // dialog opened by showDialog closes after every branch.
                    activity.dismissDialog()
                }

                fun toLogin(){
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    // Starts LoginActivity through the passed-in activity, which here is the same
                    // instance as this@BindingPhoneActivity.
                    activity.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
    }
}
