/*
 * Shows a consent dialog whose message has two tappable titles; tapping either one fetches an H5
 * page from HttpManager.getH5 (type 1 is the agreement, type 2 the privacy policy) and opens its
 * content URL in H5Activity. The agree button stores isAgree in SPUtils only once the
 * has_read_private and has_read_agreement flags there are both true; otherwise it opens the unread
 * page. Every dismissal goes through onDismiss, which finishes the host activity when isAgree is
 * missing and calls the registered OnClickCallback otherwise. Failed H5 requests clear stored
 * login data, and code 700 sends the user to login.
 */
package com.garbenor.laidian.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.optString
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.utils.screenWidth
import cn.sinata.xldutils.utils.SpanBuilder

import com.google.gson.JsonObject
import com.garbenor.laidian.R
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.ui.H5Activity
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.Const
import com.tencent.qcloud.ugckit.utils.ToastUtil

import kotlinx.android.synthetic.main.dialog_rule.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.wrapContent

/**
 * The host activity must be a BaseActivity, because both H5 requests cast activity to it before
 * subscribing.
 */
class RuleDialog : DialogFragment() {


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Width is 85% of the screen, so 1080 px gives 918 px, and height wraps the content;
        // touches outside the dialog do not close it.
        dialog?.window?.setLayout((screenWidth() * 0.85).toInt(), wrapContent)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_rule, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the frameless FadeDialog
        // style to apply.
        setStyle(STYLE_NO_FRAME, R.style.FadeDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without LinkMovementMethod the ClickableSpans below would render but not react to taps.
        tv_msg.movementMethod = LinkMovementMethod.getInstance()
        val content = "      欢迎使用“来电达人”！我们非常重视您的个人信息和隐私保护。在您使用“来电达人”服务之前，请仔细阅读《来电达人隐私政策》和《来电达人用户协议》，我们将严格按照经您同意的各项条款使用您的个人信息,以便为您提供更好的服务请同意此政策和协议。\n" +
                "      请点击“同意”开始使用我们的产品和服务,我们将尽全力保护您的个人信息安全。"
            // Span offsets are derived from the text. Both titles are 10 characters long, so with
            // privacyStart = p the privacy span covers [p, p+10). Skipping the single character 和
            // at p+10, the agreement span covers [p+11, p+21). Editing content or either title
            // shifts these offsets.
            val privacyStart = content.indexOf("《", 0)
                        tv_msg.setText(SpanBuilder(content)
                                .clickSpan(privacyStart, privacyStart + "《来电达人隐私政策》".length, object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        toPrivateH5()
                                    }
                                })
                                .clickSpan(privacyStart + "《来电达人隐私政策》".length + 1, privacyStart + "《来电达人隐私政策》".length + "《来电达人用户协议》".length + 1, object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        toAgreementH5()
                                    }
                                })
                                .build())
        //暂不同意
                tv_cancel.setOnClickListener { dismiss() }
        //同意
                tv_ok.setOnClickListener {
                    // Agreement is gated: the privacy policy flag is checked first, then the user
                    // agreement flag. A missing flag shows a toast, opens that page and keeps the
                    // dialog open.
                    if (!SPUtils.instance().getBoolean("has_read_private", false)) {
                        ToastUtil.toastLongMessage("请阅读并同意隐私政策")
                        toPrivateH5()
                        return@setOnClickListener
                    }
                    if (!SPUtils.instance().getBoolean("has_read_agreement", false)) {
                        ToastUtil.toastLongMessage("请阅读并同意用户协议")
                        toAgreementH5()
                        return@setOnClickListener
                    }
        
                    // isAgree must be stored before dismiss, because onDismiss reads it to choose
                    // onOk over finishing the activity.
                    SPUtils.instance().put("isAgree", true).apply()
                    dismiss()
                }
    }

    /**
     * 征求客户同意打开的h5
     */
    private fun toAgreementH5() {
        //        type: 1用户协议 2隐私政策
                val h5Request = HttpManager.getH5(1)
                // The activity is passed to the subscriber and reused in onError to dismiss its
                // dialog and to start login.
                val activity = activity as BaseActivity
                h5Request.defaultScheduler().subscribe(object : ResultDataSubscriber<JsonObject>(activity) {
                    override fun isShowToast(): Boolean = false
        
                    // The response's content field is used as the page URL; a null data object
                    // opens nothing.
                    override fun onSuccess(msg: String?, data: JsonObject?) {
                        data?.let { json ->
                            startActivity<H5Activity>("title" to "用户协议", "url" to json.optString("content"))
                        }
                        if (isShowToast()) activity.dismissDialog()
                    }
        
                    override fun onError(code: Int, msg: String) {
                        // Codes 400 and 500 clear token, userId and phone, leaving phone as an
                        // empty string, and 400 also shows an account error. Code 700 clears the
                        // same data and forces a new login. Any other code goes to the default
                        // handling plus a network toast. The activity's dialog is dismissed in
                        // every case.
                        when (code) {
                            400 -> {
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                                ToastUtils.show("账号异常，请联系平台")
                            }
                            700 -> {
                                ToastUtil.toastLongMessage("请检测网络")
        
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                                ToastUtils.show("登录已失效,请重新登录")
                                toLogin()
                            }
                            500 -> {
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                            }
                            else -> {
                                super.onError(code, msg)
                                ToastUtil.toastLongMessage("请检测网络")
                            }
                        }
                        activity.dismissDialog()
                    }
        
                    // Sets the exit-login flag and clears the volume-resume flag before
                    // LoginActivity starts, then calls AppManager.killAll.
                    private fun toLogin() {
                        Const.IS_EXIT_LOGIN = true
                        Constant.IS_VOLUME_RESUME = false
                        activity.startActivity<LoginActivity>()
                        AppManager.getInstance().killAll()
                    }
                })
    }

    /**
     * 征求客户同意打开的h5
     */
    private fun toPrivateH5() {
        //        type: 1用户协议 2隐私政策
            val h5Request = HttpManager.getH5(2)
        // Same flow as toAgreementH5 but for type 2, the privacy policy, shown under the 隐私政策
        // title; its error codes are handled the same way.
        val activity = activity as BaseActivity
        h5Request.defaultScheduler().subscribe(object : ResultDataSubscriber<JsonObject>(activity) {
            override fun isShowToast(): Boolean = false

            override fun onSuccess(msg: String?, data: JsonObject?) {
                data?.let { json ->
                    startActivity<H5Activity>("title" to "隐私政策", "url" to json.optString("content"))
                }
                if (isShowToast()) activity.dismissDialog()
            }

            override fun onError(code: Int, msg: String) {
                when (code) {
                    400 -> {
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        ToastUtils.show("账号异常，请联系平台")
                    }
                    700 -> {
                        ToastUtil.toastLongMessage("请检测网络")

                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        ToastUtils.show("登录已失效,请重新登录")
                        toLogin()
                    }
                    500 -> {
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                    }
                    else -> {
                        super.onError(code, msg)
                        ToastUtil.toastLongMessage("请检测网络")
                    }
                }
                activity.dismissDialog()
            }

            // Same login redirect as in toAgreementH5.
            private fun toLogin() {
                Const.IS_EXIT_LOGIN = true
                Constant.IS_VOLUME_RESUME = false
                activity.startActivity<LoginActivity>()
                AppManager.getInstance().killAll()
            }
        })
    }


    /**
     * Runs on every dismissal, whether it comes from cancel or agree. isAgree is persisted, so
     * once it is stored, any later dismissal also reaches onOk.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!SPUtils.instance().getBoolean("isAgree", false)) {
            // activity may be null when the fragment is detached; in that case nothing is
            // finished.
            activity?.finish()
        } else {
            callback?.onOk()
        }
    }

    /**
     * Null until setCallback is called; with no callback, agreeing just closes the dialog.
     */
    private var callback: OnClickCallback? = null

    fun setCallback(callback: OnClickCallback) {
        this.callback = callback
    }

    /**
     * Host hook that onDismiss invokes once consent is stored.
     */
    interface OnClickCallback {
        fun onOk()
    }
}
