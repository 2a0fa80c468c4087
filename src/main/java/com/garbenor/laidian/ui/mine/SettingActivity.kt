/*
 * Runs the settings screen: it shows the app version and cache size, checks for updates, opens the
 * agreement, privacy and about pages, clears the cache, logs out and opens account deletion. An
 * update runs as a chain: the version check shows UpdateVersionPopupWindow, confirming there calls
 * onUpdateVersion, that asks for storage permissions, then DownloadService is started. The
 * DownloadLibrary listener registered in onCreate receives the finished file and starts the
 * install with request code 9999. onActivityResult then installs from apkLocalPath. The
 * isUpdateVersion flag is shared along this chain and blocks repeat taps while a check or update
 * is pending.
 */
package com.garbenor.laidian.ui.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.TitleActivity
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.utils.optString
import com.android.download.DownloadLibrary
import com.android.download.service.ApkDownLoadListener
import com.android.download.service.DownloadService
import com.android.download.utils.Utils
import com.google.gson.JsonObject
import com.garbenor.laidian.R
import com.garbenor.laidian.callback.OnDialogClickListener
import com.garbenor.laidian.callback.UpdateVersionListener
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.UpdateVersionBean
import com.garbenor.laidian.network.repository.mine.MineRequest
import com.garbenor.laidian.ui.H5Activity
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.AppUtils
import com.garbenor.laidian.utils.CacheUtils
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.views.dialog.QuitLoginPopupWindow
import com.garbenor.laidian.views.dialog.UpdateVersionPopupWindow
import com.garbenor.laidian.views.dialog.VersionNewPopupWindow
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity

/**
 * 设置界面
 */
class SettingActivity : TitleActivity() , OnDialogClickListener, UpdateVersionListener{

    /**
     * Created in onCreate with this activity as its click listener, so confirming in it reaches
     * onConfirm and cancelling reaches onCancel(type).
     */
    private var quiteLoginPopupWindow: QuitLoginPopupWindow? = null
    private var tv_version_code: TextView? = null
    private var tv_clear_cache: TextView? = null
    /**
     * Becomes true once a version check is sent. It goes back to false when the response is null,
     * when versions match, when the no-argument onCancel runs, or when the storage-permission
     * result arrives. While the update popup is open it stays true.
     */
    private var isUpdateVersion = false
    /**
     * Holds the last non-null version-check response. onUpdateVersion and onActivityResult read it
     * to restart the permission step, and they do nothing while it is null.
     */
    private var versionBean : UpdateVersionBean? = null

    /**
     * Request code for the unknown-sources settings screen. It is kept apart from 9999, which the
     * install flow uses.
     */
    private var INSTALL_PERMISS_CODE = 1
    /**
     * Set by the download-success callback just before the install starts. onActivityResult reads
     * it for code 9999, and it stays empty until a download finishes.
     */
    private var apkLocalPath = ""

    /**
     * Lazy, so the popup is built with this activity as context on first access. onDestroy also
     * reads it, which builds it if it was never shown.
     */
    private val versionNewPopupWindow: VersionNewPopupWindow by lazy { VersionNewPopupWindow(this) }

    private val updateVersionPopupWindow: UpdateVersionPopupWindow by lazy { UpdateVersionPopupWindow(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setTitle("设置")
        setStatusBarDark(true)

        // Records the downloaded path before calling startInstall, because installApk in
        // onActivityResult needs the same path once the 9999 result comes back.
        DownloadLibrary.setApkDownLoadListener(object : ApkDownLoadListener {
            override fun downLoadSuccess(localPath: String) {
                apkLocalPath = localPath
                //启动安装
                Utils.startInstall(this@SettingActivity, localPath,9999)
            }
        })

        // 退出登录功能入口
        quiteLoginPopupWindow = QuitLoginPopupWindow(this)

        quiteLoginPopupWindow?.setOnDialogClickListener(this)

        tv_version_code = findViewById(R.id.tv_version_code)
        tv_clear_cache = findViewById(R.id.tv_clear_cache)


        // The same version name is compared with the server's versions field in
        // onUpdateVersionClick.
        tv_version_code?.text = AppUtils.getVersionName(this)

        // Reading the cache size may throw. The exception is only printed, so the screen still
        // opens and the label keeps its layout text.
        try {
            tv_clear_cache?.text = CacheUtils.getTotalCacheSize(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Routes the update popup's confirm to onUpdateVersion and its cancel to the no-argument
        // onCancel, which is what frees isUpdateVersion again.
        updateVersionPopupWindow .setUpdateVersionListener(this)

    }

    /**
     * 升级
     */
    fun onUpdateVersionClick(view: View) {
        // A check or an accepted update is still pending, so the tap is ignored.
        if (isUpdateVersion) {
            return
        }
        // A null value means the request failed. Any non-null response is saved so the later
        // permission and download steps can use its url.
        MineRequest.updateVersion(this)
            .observe(this, Observer {
                if (it != null) {
                    versionBean = it
                    //升级
                    if (it.versions != AppUtils.getVersionName(this)) {
                        // Shown only when it is not already open, so repeated observer callbacks
                        // don't stack popups.
                        if (updateVersionPopupWindow != null && !updateVersionPopupWindow!!.isShowing())
                            updateVersionPopupWindow!!.showPopupWindow(it.versions, it.mark)
                    } else {//不需要升级
                        // Already up to date: the flag is freed and the "latest version" popup is
                        // shown instead.
                        isUpdateVersion = false
                        if (versionNewPopupWindow != null && !versionNewPopupWindow!!.isShowing()) {
                            versionNewPopupWindow!!.showPopupWindow()
                        }
                    }
                } else {
                    isUpdateVersion = false //请求失败，可点击
                }
            })
        // Set right after the observe call, so the flag marks a request in flight until one of the
        // reset paths clears it.
        isUpdateVersion = true //请求中不接受点击事件
    }

    /**
     * 用户协议
     */
    fun onUserPolicyClick(view: View) {
        // The argument picks which page the server returns. On success the data is cast to
        // JsonObject and its "content" field becomes the url for H5Activity. A null data opens
        // nothing, but the loading dialog is still dismissed.
        HttpManager.getH5(1)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(this) {
                override fun onSuccess(msg: String?, data: Any?) {
                    (data as JsonObject?)?.let {
                        startActivity<H5Activity>("title" to "用户协议", "url" to it.optString("content"))
                    }
                    this@SettingActivity.dismissDialog()
                }

                override fun onError(code: Int, msg: String) {
                    // Codes 400, 700 and 500 remove token and userId, and leave phone stored as an
                    // empty string. Only 400 and 700 show a toast, and only 700 goes to login.
                    // Every other code falls back to the subscriber's default handling.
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
                        }
                    }
                    this@SettingActivity.dismissDialog()
                }

                // Lets the default error handling in the else branch show its toast.
                override fun isShowToast(): Boolean = true
            })
    }

    /**
     * 隐私政策
     */
    fun onPrimacyPolicyClick(view: View) {
        // Same flow as the user agreement handler; only the page argument and the title differ.
        HttpManager.getH5(2)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(this) {
                override fun onSuccess(msg: String?, data: Any?) {
                    (data as JsonObject?)?.let {
                        startActivity<H5Activity>("title" to "隐私政策", "url" to it.optString("content"))
                    }
                    this@SettingActivity.dismissDialog()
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
                        }
                    }
                    this@SettingActivity.dismissDialog()
                }

                override fun isShowToast(): Boolean = true
            })
    }

    /**
     * 关于我们
     */
    fun onAboutUsClick(view: View) {
        // Same flow as the user agreement handler; only the page argument and the title differ.
        HttpManager.getH5(3)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(this) {
                override fun onSuccess(msg: String?, data: Any?) {
                    (data as JsonObject?)?.let {
                        startActivity<H5Activity>("title" to "关于我们", "url" to it.optString("content"))
                    }
                    this@SettingActivity.dismissDialog()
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
                        }
                    }
                    this@SettingActivity.dismissDialog()
                }

                override fun isShowToast(): Boolean = true
            })
    }

    /**
     * 清理缓存
     * */
    fun onClearCacheClick(view: View) {
        // Clears first, then sets the label to a fixed zero text instead of measuring the cache
        // again.
        CacheUtils.clearAllCache(this)
        Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show()
        tv_clear_cache!!.text = "0.00 KB"
    }

    /**
     * 退出登录
     * */
    fun onQuitLoginClick(view: View) {
        // 弹出退出登录窗口
        if (quiteLoginPopupWindow != null && !quiteLoginPopupWindow!!.isShowing()) {
            // Confirming this popup leads through onConfirm to loginoutAuth.
            quiteLoginPopupWindow?.showPopupWindow()
        }
    }

    /**
     * 注销账号
     */
    fun onLogoutAccountClick(view: View) {
        startActivity<LogoutAccountActivity>()
    }

    /**
     * Cancelling the logout popup leaves the user logged in and changes nothing.
     */
    override fun onCancel(type: Int) {}

    override fun onConfirm(type: Int) {
        loginoutAuth()
    }

    /**
     * Sets the exit flags, starts LoginActivity and then calls AppManager.killAll. Only the 700
     * error branch uses it.
     */
    private fun toLogin() {
        Const.IS_EXIT_LOGIN = true
        Constant.IS_VOLUME_RESUME = false
        startActivity<LoginActivity>()
        AppManager.getInstance().killAll()
    }

    /**
     * Dismisses any popup still open, so its window is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (quiteLoginPopupWindow != null && quiteLoginPopupWindow!!.isShowing()) {
            quiteLoginPopupWindow?.dismiss()
        }
        if (updateVersionPopupWindow != null && updateVersionPopupWindow!!.isShowing()) {
            updateVersionPopupWindow!!.dismiss()
        }
        if (versionNewPopupWindow != null && versionNewPopupWindow!!.isShowing()) {
            versionNewPopupWindow!!.dismiss()
        }
    }

    /**
     * Runs when the update popup is confirmed. It goes straight to the storage-permission step
     * with the saved response.
     */
    override fun onUpdateVersion() {
        versionBean?.let {
            //升级
            checkUpdatePermission(it)
        }
    }

    /**
     * Runs its body on any value the request emits and ignores the value itself. It removes only
     * phone from SPUtils, unlike the error handlers, which also remove token and userId.
     */
    private fun loginoutAuth(){
        MineRequest.loginOutAuth(this)
            .observe(this, Observer {
                Const.IS_EXIT_LOGIN = true
                Constant.IS_VOLUME_RESUME = false
                SPUtils.instance().remove("phone").apply()
                startActivity<LoginActivity>()
                AppManager.getInstance().killAll()
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 9999 comes back after the install screen started by the download callback. On
        // RESULT_OK it installs from the path saved there.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            Utils.installApk(this, apkLocalPath)
        } else if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            versionBean?.let {
                //升级
                checkUpdatePermission(it)
            }
        }
    }


    /**
     * 申请权限
     */
    private fun checkNoKnowPermission(versionBean: UpdateVersionBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasInstall = packageManager.canRequestPackageInstalls()
            //有安装未知来源应用的权限
            if (hasInstall) {
                checkUpdatePermission(versionBean)
            } else {
                val packageURI = Uri.parse("package:${AppUtils.getPackageName(this)}")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, INSTALL_PERMISS_CODE)
            }
        } else {
            checkUpdatePermission(versionBean)
        }
    }

    /**
     * 更新文件权限
     */
    private fun checkUpdatePermission(versionBean: UpdateVersionBean) {
        // Asks for read and write storage together. RxPermissions emits one boolean, which is true
        // only if both are granted.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The flag is freed whether or not access was granted. The download starts only on
                // true, so a denial simply ends the update.
                dismissDialog()
                isUpdateVersion = false //恢复可点击
                if (it) {
                    downLoadApk(versionBean.url)
                }
            })
    }


    override fun onCancel() {
        isUpdateVersion = false //恢复可点击
    }

    /**
     * Hands the url to DownloadService with type 3. The finished file comes back through the
     * DownloadLibrary listener set in onCreate, not through this method.
     */
    private fun downLoadApk(url: String) {
        val intent = Intent(this, DownloadService::class.java)
        intent.putExtra("type", 3)
        intent.putExtra("url", url)
        startService(intent)
    }
}
