package com.garbenor.laidian.service;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.manager.Constant;

/**
 * Keeps the call service alive: the vendor's auto-start page and the battery-optimisation
 * whitelist.
 */
public class KeepAliveUtils {

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens the page where the user lets the app start by itself (the vendor's auto-start
     * manager, else the app's details page). Android can't tell whether the user allowed it, so
     * the visit is remembered under Constant.AUTO_PERMISSION.
     */
    public static void startBroadSetting(Context context) {
        Intent intent = null;
        if (isXiaomi()) {
            intent = new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (isMeizu()) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC")
                    .putExtra("packageName", context.getPackageName());
        }
        if (intent == null || !start(context, intent)) {
            MobileInfoUtils.jumpStartInterface(context);
        }
        SPUtils.Companion.instance().put(Constant.AUTO_PERMISSION, true).apply();
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to exempt the app from battery optimisation.
     */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        start(context, new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static boolean start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
