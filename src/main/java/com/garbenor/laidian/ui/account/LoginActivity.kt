/*
 * Runs the login screen and its one-key flow. Opening it pre-fetches the carrier number and shows
 * any stored phone. Each login button is blocked until the agreement box is ticked. A successful
 * one-key verify asks for fine location; if granted, initLocationOption takes a single fix and
 * passes the address to login, otherwise login runs with no address. loginSuccess stores token,
 * phone, avatar and userId in SPUtils, then either reopens MainActivity or finishes, depending on
 * Const.IS_EXIT_LOGIN. The permission subscription and the location client live on the activity
 * and are released in onDestroy.
 */
package com.garbenor.laidian.ui.account

import android.Manifest
import android.provider.Settings
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.getDeviceBrand
import cn.sinata.xldutils.getDeviceModel
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.utils.optString
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mob.secverify.datatype.VerifyResult
import com.garbenor.laidian.R
import com.garbenor.laidian.callback.ThirdLoginCallback
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.LoginByPhoneRespBean
import com.garbenor.laidian.network.entity.UserInfoBean
import com.garbenor.laidian.ui.H5Activity
import com.garbenor.laidian.ui.MainActivity
import com.garbenor.laidian.ui.TransparentStatusBarActivity
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.utils.LoggerEventUtils
import com.garbenor.laidian.utils.ThirdLoginUtils
import com.garbenor.laidian.utils.onekeylogin.OneKeyLoginUtils
import com.garbenor.laidian.utils.onekeylogin.callback.OneKeyCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.qcloud.ugckit.utils.ToastUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 登陆页面
 */
class LoginActivity : TransparentStatusBarActivity() {

    /**
     * Built on first access and shared by every initLocationOption call. Each call replaces its
     * option and listener before starting a new fix.
     */
    private val aMapLocationClient: AMapLocationClient by lazy { AMapLocationClient(this) }
    /**
     * Holds the location-permission request started by the latest one-key success, so onDestroy
     * can dispose it. A second success overwrites the reference.
     */
    private var disposable: Disposable? = null
    /**
     * Set to true only in the location-failure branch of initLocationOption, just before the
     * no-address fallback request. The result callbacks reset it, so while a fallback is pending,
     * further failure callbacks send nothing.
     */
    var isRequestLogin: Boolean = false


    /**
     * Loaded from SPUtils by getLocalPhone. A cleared session stores an empty string under
     * "phone".
     */
    private var phone: String? = ""
    /**
     * Mirrors the agreement checkbox and starts false, so checkAgreement blocks every login path
     * until the user ticks the box.
     */
    private var agreePrivate: Boolean = false

    override fun setContentView(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        //预取号
        OneKeyLoginUtils.preVerify(this)
        // Enables the one-key button only when a non-empty phone was stored by an earlier login.
        getLocalPhone()
    }

    override fun initClick() {
        tv_privacy.onClick {
            toPrivateH5()
        }

        tv_agreement.onClick {
            toAgreementH5()
        }

        cb_agreement.setOnCheckedChangeListener { buttonView, isChecked ->
            agreePrivate = isChecked
        }

        tv_login_code.onClick {
            //手机验证码登录
            if (checkAgreement()) return@onClick
            startActivity<CodeLoginActivity>()
            LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "点击验证码登录", "登录页面")
        }

        tv_login.onClick {
            if (checkAgreement()) return@onClick
            // onStart shows the loading dialog. Only onError dismisses it here; on success the
            // later login request takes over the dialog.
            OneKeyLoginUtils.oneKeyVerify(object : OneKeyCallback {
                override fun onStart() {
                    showDialog(false)
                }

                override fun onSuccess(data: VerifyResult?) {
                    if (data != null) {
                        // Granted: initLocationOption(1, data) tries for an address first. Denied:
                        // the one-key tokens go straight to login with an empty address.
                        disposable = RxPermissions(this@LoginActivity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(Consumer {
                            if (it!!) initLocationOption(1, data)
                            else login(data.token, data.operator, data.opToken)
                        })

                    } else {
                        // A success callback with no result only shows a toast and makes no login
                        // request.
                        ToastUtils.show("一键登录失败")
                    }
                }

                override fun onError(error: String?) {
                    ToastUtils.show(error)
                    dismissDialog()
                }

            })

        }

        tv_login_wx.onClick {
            ToastUtil.toastShortMessage("微信登录开发中，后续推出")
            LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "尝试微信登录，暂时不支持", "登录页面")
        }

        tv_login_qq.onClick {
            ToastUtil.toastShortMessage("QQ登录开发中，后续推出")
            LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "尝试QQ登录，暂时不支持", "登录页面")
        }

        // The flag is cleared first, then MainActivity is started before this screen finishes.
        // Without this, backing out of a forced re-login would leave no screen, because toLogin
        // had called killAll.
        icon_back.onClick {
            if (Const.IS_EXIT_LOGIN) {
                Const.IS_EXIT_LOGIN = false
                startActivity<MainActivity>()
            }
            finish()
        }

    }

    /**
     * Fetches H5 content with id 1 and opens H5Activity, using the "content" field as its url. A
     * null payload opens nothing. Both callbacks dismiss the dialog.
     */
    private fun toAgreementH5(){
        val activity = this
        HttpManager.getH5(1).defaultScheduler().subscribe(object : ResultDataSubscriber<JsonObject>(activity) {
            override fun onSuccess(msg: String?, data: JsonObject?) {
                data?.let {
                    startActivity<H5Activity>("title" to "用户协议", "url" to it.optString("content"))
                }
                activity.dismissDialog()
            }
            override fun onError(code: Int, msg: String) {
                when (code) {
                    400 -> {
                        // Clears the session: token and userId go first, then phone is removed and
                        // written back as an empty string, so getLocalPhone later leaves the login
                        // button disabled.
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        ToastUtils.show("账号异常，请联系平台")
                    }
                    // 700 clears the session the same way and then sends the user to a fresh login
                    // screen through toLogin.
                    700 -> {
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        toLogin("登录已失效,请重新登录")
                    }
                    // 500 clears the session without a toast. Other codes fall through to the
                    // default handling of ResultDataSubscriber.
                    500 -> {
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                    }
                    else -> super.onError(code, msg)
                }
                activity.dismissDialog()
            }

            override fun isShowToast(): Boolean {
                return true
            }

            // Sets IS_EXIT_LOGIN so that the new LoginActivity's back button and success paths
            // reopen MainActivity. The new screen is started before AppManager.killAll runs.
            private fun toLogin(msg: String) {
                ToastUtils.show(msg)
                Const.IS_EXIT_LOGIN = true
                Constant.IS_VOLUME_RESUME = false
                activity.startActivity<LoginActivity>()
                AppManager.getInstance().killAll()
            }

        })
        LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "点击查看用户协议", "登录页面")
    }

    /**
     * Same flow as toAgreementH5, but it requests H5 content with id 2 and titles the page as the
     * privacy policy.
     */
    private fun toPrivateH5() {
        val activity = this
        HttpManager.getH5(2).defaultScheduler().subscribe(object : ResultDataSubscriber<JsonObject>(activity) {
            override fun onSuccess(msg: String?, data: JsonObject?) {
                data?.let {
                    startActivity<H5Activity>("title" to "隐私政策", "url" to it.optString("content"))
                }
                activity.dismissDialog()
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
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        toLogin("登录已失效,请重新登录")
                    }
                    500 -> {
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                    }
                    else -> super.onError(code, msg)
                }
                activity.dismissDialog()
            }

            override fun isShowToast(): Boolean {
                return true
            }

            private fun toLogin(msg: String) {
                ToastUtils.show(msg)
                Const.IS_EXIT_LOGIN = true
                Constant.IS_VOLUME_RESUME = false
                activity.startActivity<LoginActivity>()
                AppManager.getInstance().killAll()
            }

        })
        LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "点击查看隐私政策协议", "登录页面")
    }

    /**
     * The result is inverted: true means "not agreed, stop". The method shows the toast as a side
     * effect.
     */
    fun checkAgreement(): Boolean {
        if (!agreePrivate) {
            ToastUtil.toastShortMessage("请阅读并勾选下方使用协议")
            return true
        }
        return false
    }

    //微信登录
    private fun thirdWechatLogin(location: String = "") {
        // Device is "brand-model", for example brand A and model B give "A-B". The ANDROID_ID
        // setting is sent in the imei slot.
        val device = "${this.getDeviceBrand()}-${this.getDeviceModel()}"
        val imei = Settings.System.getString(contentResolver, Settings.System.ANDROID_ID)
        ThirdLoginUtils.thirdLoginByWechat(this, userID, device, imei, location, object : ThirdLoginCallback {
            override fun onLoginStart() {
                showDialog(false)
            }

            // The flag is cleared and the dialog closed before the null check, so a null result
            // still ends the loading state.
            override fun onSuccess(userInfoBean: UserInfoBean?) {
                isRequestLogin = false
                dismissDialog()
                userInfoBean ?: return
                // An account without a phone keeps only token and avatar and goes to
                // BindingPhoneActivity. The full profile is stored only once a phone exists.
                if (userInfoBean.phone.isNullOrEmpty()) { //token, headImg
                    SPUtils.instance().put("token", userInfoBean.token)
                            .put("user_avatar", userInfoBean.headImg).apply()
                    startActivity<BindingPhoneActivity>()
                } else {
                    SPUtils.instance().put("phone", userInfoBean.phone)
                            .put("token", userInfoBean.token)
                            .put("user_avatar", userInfoBean.headImg)
                            .put("userId", userInfoBean.id).apply()
                    // Same routing as loginSuccess: a forced re-login returns to MainActivity and
                    // closes everything else; otherwise the screen simply finishes.
                    if (Const.IS_EXIT_LOGIN) {
                        Const.IS_EXIT_LOGIN = false
                        startActivity<MainActivity>()
                        AppManager.getInstance().killAll(MainActivity::class.java)
                    } else {
                        finish()
                    }
                }
            }

            // Resets isRequestLogin, so a later location failure can trigger the fallback again.
            override fun onFailed(error: String?) {
                dismissDialog()
                error?.let {
                    ToastUtils.show(it)
                }
                isRequestLogin = false
            }
        })
    }

    //qq登录
    private fun thirdQQLogin(location: String = "") {
        // Builds the same device string and ANDROID_ID value as the WeChat path.
        val device = "${this.getDeviceBrand()}-${this.getDeviceModel()}"
        val imei = Settings.System.getString(contentResolver, Settings.System.ANDROID_ID)
        ThirdLoginUtils.loginThirdByQQ(this, userID, device, imei, location, object : ThirdLoginCallback {
            override fun onLoginStart() {
                showDialog(false)
            }

            override fun onSuccess(userInfoBean: UserInfoBean?) {
                dismissDialog()
                isRequestLogin = false
                userInfoBean ?: return
                // A QQ account without a phone stores token, avatar and userId, then opens
                // BindingPhoneActivity to bind a number.
                if (userInfoBean.phone.isNullOrEmpty()) { //token, headImg
                    SPUtils.instance().put("token", userInfoBean.token)
                            .put("user_avatar", userInfoBean.headImg)
                            .put("userId", userInfoBean.id).apply()
                    startActivity<BindingPhoneActivity>()
                } else {
                    SPUtils.instance().put("phone", userInfoBean.phone)
                            .put("token", userInfoBean.token)
                            .put("user_avatar", userInfoBean.headImg)
                            .put("userId", userInfoBean.id).apply()
                    if (Const.IS_EXIT_LOGIN) {
                        Const.IS_EXIT_LOGIN = false
                        startActivity<MainActivity>()
                        AppManager.getInstance().killAll(MainActivity::class.java)
                    } else {
                        finish()
                    }
                }
            }

            override fun onFailed(error: String?) {
                dismissDialog()
                isRequestLogin = false
                error?.let {
                    ToastUtils.show(it)
                }

            }
        })
    }

    /**
     * type selects the request once a fix arrives: 1 is one-key login with data's tokens, 2 is
     * WeChat, 3 is QQ, and other values send nothing. One high-accuracy fix is taken, with mock
     * locations disabled.
     */
    fun initLocationOption(type: Int, data: VerifyResult? = null) {
        //初始化定位参数
        val option = AMapLocationClientOption()
        //设置定位模式为高精度模式
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //禁止模拟定位
        option.isMockEnable = false
        //单次定位
        option.isOnceLocation = true
        aMapLocationClient.setLocationOption(option)
        //设置定位监听
        aMapLocationClient.setLocationListener { location ->
            val errCode = location.errorCode
            // errorCode 0 means success. The address joins province, city and district with
            // hyphens, so "A", "B" and "C" become "A-B-C".
            if (errCode == 0) {
                val address = location.province + "-" + location.city + "-" + location.district
                when (type) {
                    1 -> {
                        // A null data sends empty strings for all three tokens instead of skipping
                        // the request.
                        login(data?.token ?: "", data?.operator ?: "", data?.opToken ?: "", address)
                    }
                    2 -> {
                        thirdWechatLogin(address)
                    }
                    3 -> {
                        thirdQQLogin(address)
                    }
                }
            } else {
                // On failure the flag is set before the no-address request, so only one fallback
                // is sent until a result clears it.
                if (!isRequestLogin) {
                    isRequestLogin = true
                    when (type) {
                        1 -> {
                            login(data?.token ?: "", data?.operator ?: "", data?.opToken ?: "")
                        }
                        2 -> {
                            thirdWechatLogin()
                        }
                        3 -> {
                            thirdQQLogin()
                        }

                    }
                }
            }
        }
        //启动定位
        aMapLocationClient.startLocation()
    }

    /**
     * Note the argument order in the request: optToken comes first, then token and operator,
     * followed by the device string, ANDROID_ID and address.
     */
    private fun login(token: String, operator: String, optToken: String, address: String = "") {
        val device = "${this.getDeviceBrand()}-${this.getDeviceModel()}"
        val imei = Settings.System.getString(contentResolver, Settings.System.ANDROID_ID)
        showDialog(false)
        HttpManager.loginByCardNumber(optToken, token, operator, device, imei, address).defaultScheduler()
                .subscribe(object : ResultDataSubscriber<JsonObject>(this) {
            // A non-null payload re-enables the button, logs the event and hands the JSON to
            // loginSuccess. A null payload only closes the dialog.
            override fun onSuccess(msg: String?, data: JsonObject?) {
                data?.let {
                    tv_login.isEnabled=true
                    dismissDialog()
                    LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "一键登录成功", "登录页面")
                    loginSuccess(it)
                }
                dismissDialog()
            }

            override fun onError(code: Int, msg: String) {
                when (code) {
                    400 -> {
                        isRequestLogin = false
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        ToastUtils.show("账号异常，请联系平台")
                    }
                    // Only this branch and the default branch re-enable the button. Codes 400 and
                    // 500 clear the session and reset isRequestLogin.
                    700 -> {
                        dismissDialog()
                        LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "一键登录失败", "登录页面")
                        tv_login.isEnabled=true
                        isRequestLogin = false
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                        toLogin("登录已失效,请重新登录")
                    }
                    500 -> {
                        isRequestLogin = false
                        SPUtils.instance().remove("token").remove("userId").apply()
                        SPUtils.instance().remove("phone").remove("phone").apply()
                        SPUtils.instance().put("phone", "").apply()
                    }
                    else -> {
                        super.onError(code, msg)
                        dismissDialog()
                        LoggerEventUtils.getInstance().operationLog(this@LoginActivity, "一键登录失败", "登录页面")
                        tv_login.isEnabled=true
                        isRequestLogin = false
                    }
                }
                // Runs after every branch, so the dialog is closed whatever the error code.
                dismissDialog()
            }

            override fun isShowToast(): Boolean {
                return true
            }

            // Same re-login path as the H5 helpers, started from this activity's context.
            private fun toLogin(msg: String) {
                ToastUtils.show(msg)
                Const.IS_EXIT_LOGIN = true
                Constant.IS_VOLUME_RESUME = false
                startActivity<LoginActivity>()
                AppManager.getInstance().killAll()
            }
        })
    }

    /**
     * Gson maps the payload onto LoginByPhoneRespBean. If parsing yields null, nothing is stored
     * and the screen stays open.
     */
    fun loginSuccess(json: JsonObject) {
        isRequestLogin = false
        Gson().fromJson(json, LoginByPhoneRespBean::class.java)?.let {
            tv_phone.text = it.phone
            SPUtils.instance().put("token", it.token)
                    .put("phone", it.phone)
                .put("user_avatar",it.headImg)
                .put("userId", it.id).apply()
            // Cleared on every successful login, matching what toLogin does on a forced logout.
            Constant.IS_VOLUME_RESUME = false
            // Returning from a forced logout starts MainActivity and closes every other activity.
            // A normal login just finishes and returns to the caller.
            if (Const.IS_EXIT_LOGIN) {
                Const.IS_EXIT_LOGIN = false
                startActivity<MainActivity>()
                AppManager.getInstance().killAll(MainActivity::class.java)
            } else {
                finish()
            }
        }
    }

    /**
     * SPUtils.getString is used as-is. The null-or-empty check covers both a missing key and the
     * empty value left by a cleared session.
     */
    private fun getLocalPhone() {
        phone = SPUtils.instance().getString("phone")
        if (!phone.isNullOrEmpty()) {
            tv_phone.text = phone
            tv_login.isEnabled = true
        }
    }

    /**
     * Closes any dialog still open when the user comes back from CodeLoginActivity, H5Activity or
     * the binding screen.
     */
    override fun onResume() {
        super.onResume()
        dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending permission result from starting a location fix after the activity is
        // gone. The location client is then destroyed.
        disposable?.dispose()
        aMapLocationClient.onDestroy()
    }
}
