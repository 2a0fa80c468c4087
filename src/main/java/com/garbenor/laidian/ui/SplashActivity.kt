/*
 * Decides where the app goes at launch. Nothing moves until the rule agreement flag is stored or
 * accepted in RuleDialog. A stored userId other than -1 leads to the splash ad: getBanner(3) is
 * shown as an image or a looping video with a skip countdown, then MainActivity opens. Otherwise
 * the user is asked for location permission, located once with AMap, and auto-registered with
 * device model, Android ID and location; the id and token are saved, then a permission request
 * leads to GuideActivity or MainActivity. The timer, disposable and location client are shared
 * fields released in onDestroy.
 */
package com.garbenor.laidian.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.getDeviceBrand
import cn.sinata.xldutils.getDeviceModel
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.utils.myToast
import cn.sinata.xldutils.utils.optInt
import cn.sinata.xldutils.utils.optString
import cn.sinata.xldutils.visible
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonObject
import com.garbenor.laidian.R
import com.garbenor.laidian.dialog.RuleDialog
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.Banner
import com.garbenor.laidian.ui.account.GuideActivity
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.utils.LoggerEventUtils
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile
import com.garbenor.laidian.views.AdsVideoView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity

/**
 *
 * 可设置启动页广告
 */
class SplashActivity : TransparentStatusBarActivity() {

    override fun setContentView(): Int {
        return R.layout.activity_splash
    }

    /**
     * The consent check is the only entry into the launch flow; startNext is reached only through
     * checkUserAgree.
     */
    override fun initView() {
        checkUserAgree()
    }

    /**
     * 是否选择了同意条例
     * Boolean("isAgree")
     */
    private fun checkUserAgree() {
        // An earlier agreement skips the dialog; otherwise the flow continues only through the
        // dialog's onOk callback, as no other path onward is set here.
        if (SPUtils.instance().getBoolean("isAgree")) {
            //后续操作
            startNext()
        } else {
            val ruleDialog = RuleDialog()
            ruleDialog.setCallback(
                    object : RuleDialog.OnClickCallback {
                        override fun onOk() {
                            //后续操作
                            startNext()
                        }
                    }
            )
            ruleDialog.show(supportFragmentManager, "rule")
        }
    }

    /**
     * Lazy, so the AMap client is built on first use; onDestroy touches it too, which creates it
     * there if registration never needed location.
     */
    private val aMapLocationClient by lazy {
        AMapLocationClient(this@SplashActivity)
    }
    override fun initClick() {
        // Skipping goes straight to the main screen; onDestroy then cancels the countdown, so
        // onFinish does not fire later.
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            toMainActivity()
        }
    }

    /**
     * A userId of -1 means no account yet. Denying location still registers, just with an empty
     * location. The subscription is kept in disposable so onDestroy can dispose it.
     */
    @SuppressLint("CheckResult")
    private fun startNext() {
        //定位
        if (SPUtils.instance().getInt("userId") != -1) {
            showAds()

        } else {
            disposable = RxPermissions(this@SplashActivity)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe {
                        if (it) {
                            initLocationOption()
                        } else {
                            firstRegister()
                        }
                    }
        }

    }

    /**
     * Single-shot, high-accuracy fix with mock locations refused. A success gives a location
     * string such as "A-B-C" from province, city and district; any nonzero errorCode registers
     * without one.
     */
    private fun initLocationOption() {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isMockEnable = false
        //单次模式
        option.isOnceLocation = true
        aMapLocationClient.setLocationOption(option)
        aMapLocationClient.setLocationListener { location ->
            if (location.errorCode == 0) {
                firstRegister(location.province + "-" + location.city + "-" + location.district)
            } else {
                //直接不带位置发起请求
                firstRegister()
            }
        }
        aMapLocationClient.startLocation()
    }

    /**
     * 第一次安装自动注册
     */
    private fun firstRegister(location: String = "") {
        val phoneModel = getDeviceBrand(this@SplashActivity) + "-" + getDeviceModel(this@SplashActivity)
        val androidId: String = Settings.System.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        Log.e("LaidianLog", "手机型号：$phoneModel,设备id：$androidId,用户定位：$location")
        defaultScheduler(HttpManager.loginByAppStart(phoneModel, androidId, location))
                .subscribe(object : ResultDataSubscriber<Any>(this@SplashActivity) {
                    // The response object must carry "id" and "token". Each is stored twice, under
                    // the working keys userId/token and the *_install copies. If data is null the
                    // apply block is skipped and no navigation happens.
                    override fun onSuccess(msg: String?, data: Any?) {
                        (data as JsonObject?)?.apply {
                            //自动注册登录成功
                            val userId = optInt("id")
                            val token = optString("token")
                            SPUtils.instance()
                                    .put("userId_install", userId)
                                    .put("token", token)
                                    .put("userId", userId)
                                    .put("token_install", token)
                                    .apply()
                            Log.e("LaidianLog", "自动注册成功，默认用户id：$userId")
                            checkPermissionToGuide()
                        }
                    }

                    override fun isShowToast(): Boolean = false

                    // 400 and 500 clear the stored login and continue to the permission and guide
                    // step, with 400 also showing an account warning. 700 shows a failure toast,
                    // runs the guide step, clears login and opens LoginActivity. Any other code
                    // goes through the base handler, then the toast and the guide step.
                    // dismissDialog runs after every branch.
                    override fun onError(code: Int, msg: String) {
                        when (code) {
                            400 -> {
                                clearLoginInfo()
                                ToastUtils.show("账号异常，请联系平台")
                                checkPermissionToGuide()
                            }
                            500 -> {
                                clearLoginInfo()
                                checkPermissionToGuide()
                            }
                            700 -> {
                                myToast("自动注册失败，请检查网络后再试或联系管理员")
                                checkPermissionToGuide()
                                // 重新登录
                                clearLoginInfo()
                                ToastUtils.show("登录已失效,请重新登录")
                                toLogin()
                            }
                            else ->{
                                super.onError(code, msg)
                                myToast("自动注册失败，请检查网络后再试或联系管理员")
                                checkPermissionToGuide()
                            }

                        }
                        dismissDialog()
                    }
                })

    }

    /**
     * 请求权限后前往引导页
     */
    fun checkPermissionToGuide() {
        // The list depends on API level. From API 26 it adds ANSWER_PHONE_CALLS, which exists only
        // from that level. The other two branches ask for the same set in a different order. The
        // emitted grant result is ignored, so gotoGuide runs whether or not the user grants.
        // observeOn moves gotoGuide to the main thread, where it starts activities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //版本大于等于Android 8.0
            RxPermissions(this)
                    .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
                            , Manifest.permission.ANSWER_PHONE_CALLS
                            , Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        gotoGuide()

                    }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //版本大于等于Android 6.0
            RxPermissions(this)
                    .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
                            , Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        gotoGuide()

                    }
        } else {
            //版本低于M
            RxPermissions(this)
                    .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
                            , Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.CALL_PHONE
                            , Manifest.permission.READ_CALL_LOG
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        gotoGuide()

                    }
        }
    }


    /**
     * Only the first banner is used, and an empty list goes straight to the main screen. For
     * picType 1 the image path has the bucket's http or https host prefix stripped to form a key.
     * RemoteLoadFile then turns the key into a download URL, with 60 * 60 * 1000 = 3,600,000
     * passed as the last argument. After that the skip label appears and the countdown starts.
     */
    @SuppressLint("CheckResult")
    private fun showAds() {
        defaultScheduler(HttpManager.getBanner(3))
                .subscribe(object : ResultDataSubscriber<Any>(this@SplashActivity) {

                    @SuppressLint("CheckResult")
                    override fun onSuccess(msg: String?, data: Any?) {
                        (data as ArrayList<Banner>?)?.apply {
                            if (isEmpty()) {
                                toMainActivity()
                                return
                            }
                            val banner = this[0]
                            when (banner.picType) {
                                1 -> {
                                    val downloadUrlFromPrivateBucket = RemoteLoadFile.getDownloadUrlFromPrivateBucket(
                                            banner.img.replace("http://media-bucket.example/", "").replace("https://media-bucket.example/", ""),
                                            "laidiandaren", 60 * 60 * 1000)
                                    findViewById<SimpleDraweeView>(R.id.iv_img).setImageURI(downloadUrlFromPrivateBucket)
                                    visible(findViewById<TextView>(R.id.tv_skip))
                                    startTimer()
                                }

                                else -> {

                                    // banner.img is the default video source; a signed URL built
                                    // the same way from banner.url replaces it only when
                                    // banner.url contains the bucket host.
                                    var videoUrl = banner.img
                                    // 私有空间的地址需要换取下载链接
                                    if (banner.url.contains("media-bucket.example")) {
                                        val downloadUrlFromPrivateBucket = RemoteLoadFile.getDownloadUrlFromPrivateBucket(
                                                banner.url.replace("http://media-bucket.example/", "").replace("https://media-bucket.example/", ""),
                                                "laidiandaren", 60 * 60 * 1000)
                                        videoUrl = downloadUrlFromPrivateBucket
                                    }
                                    findViewById<AdsVideoView>(R.id.videoView).setVideoURI(Uri.parse(videoUrl))
                                    findViewById<AdsVideoView>(R.id.videoView).start()
                                    // The countdown starts only once the video is prepared, fading
                                    // the cover image out over 500 ms, so a slow load delays the
                                    // skip label and timer.
                                    findViewById<AdsVideoView>(R.id.videoView).setOnPreparedListener { mp ->

                                        ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.iv_img), "alpha", 1f, 0f)
                                                .apply { duration = 500 }
                                                .start()
                                        visible(findViewById<TextView>(R.id.tv_skip))
                                        startTimer()
                                    }
                                    // Restarting on completion makes the video loop; the timer or
                                    // the skip button is what ends the screen.
                                    findViewById<AdsVideoView>(R.id.videoView).setOnCompletionListener { mp ->
                                        // 播放完成后重新播放
                                        findViewById<AdsVideoView>(R.id.videoView).start()
                                    }
                                    // Returning true marks the playback error as handled after
                                    // leaving for the main screen.
                                    findViewById<AdsVideoView>(R.id.videoView).setOnErrorListener { _, _, _ ->
                                        toMainActivity()
                                        true
                                    }

                                }
                            }
                        }
                    }

                    override fun isShowToast(): Boolean = false

                    // An ad failure never blocks startup for long: every code still reaches the main
                    // screen, and 700 also the login screen.
                    override fun onError(code: Int, msg: String) {
                        when (code) {
                            400 -> {
                                clearLoginInfo()
                                ToastUtils.show("账号异常，请联系平台")
                                toMainActivity()
                            }
                            500 -> {
                                clearLoginInfo()
                                toMainActivity()
                            }
                            700 -> {
                             toMainActivity()
                                // 重新登录
                                clearLoginInfo()
                                ToastUtils.show("登录已失效,请重新登录")
                                toLogin()
                            }
                            else ->{
                                super.onError(code, msg)
                                toMainActivity()
                            }

                        }
                        dismissDialog()
                    }
                })

    }

    /**
     * Removes token and userId, then blanks phone by storing an empty string. The *_install copies
     * written at registration are left in place.
     */
    private fun clearLoginInfo() {
        SPUtils.instance().remove("token").remove("userId").apply()
        SPUtils.instance().remove("phone").remove("phone").apply()
        SPUtils.instance().put("phone", "").apply()
    }

    /**
     * Sets both flags before opening LoginActivity, then calls AppManager's killAll after the
     * start.
     */
    private fun toLogin() {
        Const.IS_EXIT_LOGIN = true
        Constant.IS_VOLUME_RESUME = false
        startActivity<LoginActivity>()
        AppManager.getInstance().killAll()
    }

    private fun startTimer() {
        // Two seconds with one-second ticks. The label shows millisUntilFinished / 1000 + 1, so a
        // tick at 1999 ms reads 2 and one at 999 ms reads 1. Each call replaces timer, and
        // onDestroy cancels only the last one stored.
        timer = object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                toMainActivity()
            }

            override fun onTick(millisUntilFinished: Long) {

                findViewById<TextView>(R.id.tv_skip).text = "${millisUntilFinished / 1000 + 1} 跳过"
            }

        }
        timer?.start()

    }

    private var timer: CountDownTimer? = null
    var disposable: Disposable? = null
    /**
     * has_view_guide decides whether the guide is shown; when it is true, the skipped guide is
     * logged as an operation event before going to the main screen. This class only reads the
     * flag.
     */
    private fun gotoGuide() {
        if (SPUtils.instance().getBoolean("has_view_guide", false)) {
            LoggerEventUtils.getInstance().operationLog(this, "前往引导页失败，直接进入主页", "前往引导页")
            toMainActivity()
        } else {
            startActivity<GuideActivity>()
            finish()
        }
    }

    /**
     * finish removes the splash from the back stack, so Back from the main screen does not return
     * here.
     */
    fun toMainActivity() {
        startActivity<MainActivity>()
        finish()
    }

    /**
     * Releases the location permission subscription, the countdown and the AMap client. Other
     * subscriptions in this class are not stored and are not disposed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        timer?.cancel()
        aMapLocationClient.onDestroy()
    }

}
