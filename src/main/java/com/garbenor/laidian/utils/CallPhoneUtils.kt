package com.garbenor.laidian.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import cn.sinata.xldutils.utils.SPUtils
import com.garbenor.laidian.callback.CallPhonePermissionCallback
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.service.KeepAliveUtils
import com.garbenor.laidian.utils.permission.LockPermissionUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * What the call show needs before a video can be set: changing system settings (the ringtone),
 * drawing over other apps (the call window), the phone permissions (reading and answering calls),
 * the battery whitelist and, remembered once visited, the auto-start page.
 */
object CallPhoneUtils {

    private val phonePermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS)
        } else {
            arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG)
        }

    fun hasCommonPermission(context: Context): Boolean =
            checkSystemWritePermission(context) && checkFlowWindowPermission(context) &&
                    checkPhonePermission(context) && checkWhiteMenuPermission(context) &&
                    SPUtils.instance().getBoolean(Constant.AUTO_PERMISSION, false)

    /** Xiaomi and Meizu also need the lock-screen and background-start permissions. */
    fun hasMiPermission(context: Context): Boolean =
            hasCommonPermission(context) && LockPermissionUtils.canShowLockView(context) &&
                    LockPermissionUtils.canBackgroundStart(context)

    fun checkSystemWritePermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)

    fun checkFlowWindowPermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun checkPhonePermission(context: Context): Boolean = phonePermissions.all {
        context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }

    fun checkWhiteMenuPermission(context: Context): Boolean =
            KeepAliveUtils.isIgnoringBatteryOptimizations(context)

    /**
     * Opens the overlay page of this app; the callback is told whether the page could be opened.
     */
    fun requestFlowWindowPermission(activity: Activity, callback: CallPhonePermissionCallback) {
        if (checkFlowWindowPermission(activity)) {
            callback.onCallPhonePermissionResult(true)
            return
        }
        callback.onCallPhonePermissionResult(KeepAliveUtils.start(activity,
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))))
    }

    /** Asks for the phone permissions; the callback is told whether all were granted. */
    fun requestPhonePermission(activity: Activity, callback: CallPhonePermissionCallback) {
        RxPermissions(activity).request(*phonePermissions)
                .subscribe({ callback.onCallPhonePermissionResult(it) }, { it.printStackTrace() })
    }

    fun requestWhitePermission(activity: Activity) {
        KeepAliveUtils.requestIgnoreBatteryOptimizations(activity)
    }
}
