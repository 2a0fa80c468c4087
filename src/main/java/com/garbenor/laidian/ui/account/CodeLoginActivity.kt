/*
 * Signs a user in with a phone number and an SMS verification code. Tapping tv_code checks the
 * number and requests a code. On success it starts a 60-second countdown that keeps the button
 * disabled. Tapping tv_login checks both fields, asks for fine-location permission and calls
 * login, either at once or after one location fix. login sends the phone, code, device model,
 * device id and an optional location string, and loginSuccess stores the returned session in
 * SPUtils before leaving the screen. Error codes 400, 500 and 700 from either request clear the
 * stored session keys; 700 also restarts at LoginActivity and sets Const.IS_EXIT_LOGIN, which
 * loginSuccess later reads.
 */
package com.garbenor.laidian.ui.account

import android.Manifest
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.utils.isValidPhone
import cn.sinata.xldutils.utils.myToast
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.getDeviceBrand
import cn.sinata.xldutils.getDeviceModel
import cn.sinata.xldutils.visible
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garbenor.laidian.R
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.LoginByPhoneRespBean
import com.garbenor.laidian.ui.MainActivity
import com.garbenor.laidian.ui.TransparentStatusBarActivity
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.utils.LoggerEventUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_code_login.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CodeLoginActivity :TransparentStatusBarActivity() {

    /**
     * Holds the subscription to the permission request made on each login tap, and is disposed in
     * onDestroy.
     */
    var disposable: Disposable? = null
    /**
     * Assigned in initView, so timer.start in the code-request callback and timer.cancel in
     * onDestroy both require that initView has already run.
     */
    private lateinit var timer :CountDownTimer
    /**
     * Created on first access, by initLocationOption or by onDestroy.
     */
    private val aMapLocationClient :AMapLocationClient by lazy { AMapLocationClient(this) }

    override fun setContentView(): Int = R.layout.activity_code_login

    override fun initClick() {
        // Runs on every tap, and the operation log after the if/else is written whether or not the
        // phone number was valid.
        tv_code.onClick {
            val phone = et_phone.text.toString()
           if (!isValidPhone(phone)){
               myToast("请输入正确的手机号")
           }else{
               // The button stays disabled until the countdown finishes, or until an error
               // re-enables it.
               tv_code.isEnabled = false
               HttpManager.getCode(phone,1)
                   .defaultScheduler()
                  .subscribe(object :ResultDataSubscriber<String>(this@CodeLoginActivity){
                      override fun onSuccess(msg: String?, data: String?) {
                          timer.start()
                          dismissDialog()
                      }

                      override fun isShowToast(): Boolean = true

                      override fun onError(code: Int, msg: String) {
                          // 400, 500 and 700 each re-enable the button, remove token, userId and
                          // phone, then store an empty phone. 400 and 700 show their own message,
                          // and 700 also forces a return to LoginActivity. Any other code goes to
                          // the base handler.
                          when(code){
                              400 ->{
                                  tv_code.isEnabled = true
                                  SPUtils.instance().remove("token").remove("userId").apply()
                                  SPUtils.instance().remove("phone").remove("phone").apply()
                                  SPUtils.instance().put("phone", "").apply()
                                  ToastUtils.show("账号异常，请联系平台")
                              }
                              500 ->{
                                  tv_code.isEnabled = true
                                  SPUtils.instance().remove("token").remove("userId").apply()
                                  SPUtils.instance().remove("phone").remove("phone").apply()
                                  SPUtils.instance().put("phone", "").apply()
                              }
                              700 ->{
                                  tv_code.isEnabled = true
                                  SPUtils.instance().remove("token").remove("userId").apply()
                                  SPUtils.instance().remove("phone").remove("phone").apply()
                                  SPUtils.instance().put("phone", "").apply()
                                  ToastUtils.show("登录已失效,请重新登录")
                                  toLogin()
                              }
                              else -> {
                                  super.onError(code, msg)
                                  tv_code.isEnabled = true
                              }
                          }
                          dismissDialog()
                      }
                      // Setting Const.IS_EXIT_LOGIN makes the next successful loginSuccess open
                      // MainActivity. It then clears Constant.IS_VOLUME_RESUME, opens
                      // LoginActivity and asks AppManager to kill all tracked activities.
                      fun toLogin() {
                          Const.IS_EXIT_LOGIN = true
                          Constant.IS_VOLUME_RESUME = false
                          startActivity<LoginActivity>()
                          AppManager.getInstance().killAll()
                      }
                  })
           }
            LoggerEventUtils.getInstance()
                    .operationLog(this@CodeLoginActivity, "获取验证码", "验证码登录页面")
        }
        tv_login.onClick {
            if (!isValidPhone(et_phone.text.toString())){
                myToast("请输入正确的手机号")
                return@onClick
            }
            // Only the length is checked: fewer than 6 characters is rejected, while 6 or more
            // passes, so a 7-character code still reaches the server.
            if (et_code.text.toString().length < 6){
                myToast("请输入6位验证码")
                return@onClick
            }
            // The button is re-enabled when the login fails.
            tv_login.isEnabled = false
            // A granted permission leads to one location fix whose listener calls login. A denial
            // calls login at once with an empty location, so login runs in both cases.
            disposable = RxPermissions(this@CodeLoginActivity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe{
               if (it){
                   initLocationOption()
               }else{
                   login()
               }
            }
        }
    }
    /**
     * location stays empty when no fix is available, and otherwise has the form
     * province-city-district.
     */
    private fun login(location :String="") {
        showDialog()
        // For brand B and model M the value sent is B-M.
        val mobileModel = "${getDeviceBrand(this)}-${getDeviceModel(this)}"
        // Reads the android_id entry through Settings.System, and the result, which can be null,
        // is sent as is.
        val deviceId = Settings.System.getString(contentResolver,"android_id")
        Log.e("LaidianLog","手机型号：${mobileModel},设备id："+ deviceId+",用户定位："+location)
        val phone = et_phone.text.toString()
        val code = et_code.text.toString()
        val userId = userID
        HttpManager.captchaLogin(phone, code, userId, mobileModel,deviceId,location)
                .defaultScheduler()
                .subscribe(object :ResultDataSubscriber<JsonObject>(this@CodeLoginActivity){
                    override fun onSuccess(msg: String?, data: JsonObject?) {
                        // With null data this block is skipped, so no log entry is written and no
                        // navigation happens, while the dialog is still dismissed below.
                        data?.run {
                            dismissDialog()
                            LoggerEventUtils.getInstance()
                                    .operationLog(this@CodeLoginActivity, "验证码登录成功", "验证码登录页面")

                            loginSuccess(this)
                        }
                        dismissDialog()
                    }

                    override fun isShowToast(): Boolean = true

                    override fun onError(code: Int, msg: String) {
                        // Follows the same session-clearing rule as the code request, but
                        // re-enables tv_login instead. 700 and the default branch also write a
                        // failure log entry. The trailing dismissDialog closes the dialog for 400
                        // and 500, which do not close it themselves.
                        when(code){
                            700 ->{
                                dismissDialog()
                                LoggerEventUtils.getInstance()
                                        .operationLog(this@CodeLoginActivity, "验证码登录失败", "验证码登录页面")

                                tv_login.isEnabled = true
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                                ToastUtils.show("登录已失效,请重新登录")
                                toLogin()
                            }
                            400 ->{
                                tv_login.isEnabled = true
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                                ToastUtils.show("账号异常，请联系平台")
                            }
                            500 ->{
                                tv_login.isEnabled = true
                                SPUtils.instance().remove("token").remove("userId").apply()
                                SPUtils.instance().remove("phone").remove("phone").apply()
                                SPUtils.instance().put("phone", "").apply()
                            }
                            else -> {
                                super.onError(code, msg)
                                dismissDialog()
                                LoggerEventUtils.getInstance()
                                        .operationLog(this@CodeLoginActivity, "验证码登录失败", "验证码登录页面")
                                tv_login.isEnabled = true
                            }
                        }
                        dismissDialog()
                    }
                    fun toLogin() {
                        Const.IS_EXIT_LOGIN = true
                        Constant.IS_VOLUME_RESUME = false
                        startActivity<LoginActivity>()
                        AppManager.getInstance().killAll()
                    }
                })
    }

    private fun loginSuccess(json: JsonObject) {
        // Maps the returned JSON onto LoginByPhoneRespBean by field name.
        var bean = Gson().fromJson(json, LoginByPhoneRespBean::class.java)
        if (bean != null) {
            // token, phone, user_avatar and userId are queued together and written by the single
            // apply at the end of the chain.
            SPUtils.instance().put("token",bean.token)
                    .put("phone",bean.phone)
                    .put("user_avatar",bean.headImg)
                    .put("userId", bean.id)
                    .apply()
            // The flag is true after toLogin ran, which restarted the app at LoginActivity. In
            // that case MainActivity is opened and the flag is reset so the next login takes the
            // other branch. Otherwise LoginActivity and this screen are closed, returning to
            // whatever activity remains below them.
            if (Const.IS_EXIT_LOGIN) {
                Const.IS_EXIT_LOGIN = false
                startActivity<MainActivity>()
                AppManager.getInstance().killAll(MainActivity::class.java)
            }else{
                AppManager.getInstance().killActivity(LoginActivity::class.java)
                finish()
            }
        }

    }

    override fun initView() {
        visible(titleBar)
        setTitle("登录")
        // Ticks once per second for 60 seconds, and onTick shows whole seconds left by integer
        // division, e.g. 45300 ms remaining shows 45s.
        timer = object :CountDownTimer(60000L,1000L){
            override fun onFinish() {
                // After a successful code request, only this callback gives tv_code back to the
                // user.
                tv_code.isEnabled = true
                tv_code.text = "重新获取"
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_code.text = "${millisUntilFinished/1000}s"
            }
        }
    }
    /**
     * Configures a single high-accuracy fix with mock locations refused, then starts it. The
     * listener below carries the flow on to login.
     */
    internal fun initLocationOption() {
        //初始化AMapLocationClientOption对象
        val mLocationOption = AMapLocationClientOption()
        /**
         * 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
         */
        mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy)
        //设置是否模拟定位
        mLocationOption.setMockEnable(false)
        //单次定位
        mLocationOption.setOnceLocation(true)
        /**
         * 设置定位参数
         */
        aMapLocationClient.setLocationOption(mLocationOption)
        /**
         * 设置定位监听
         */
        aMapLocationClient.setLocationListener {
            // errorCode 0 means the fix succeeded, e.g. province P, city C and district D send
            // P-C-D. Any other code still logs in, with an empty location.
            if (it.errorCode == 0) {
                login(it.province+"-"+it.city+"-"+it.district)
            }else{
                login()
            }
        }
        /**
         * 启动定位
         */
        aMapLocationClient.startLocation()
    }

    /**
     * Cancelling the countdown stops onTick and onFinish from touching views after destruction.
     * The permission subscription is disposed and the location client released as well.
     */
    override fun onDestroy() {
        super.onDestroy()
       disposable?.dispose()
       timer.cancel()
        aMapLocationClient.onDestroy()
    }
}
