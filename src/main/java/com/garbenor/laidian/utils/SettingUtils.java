package com.garbenor.laidian.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.garbenor.laidian.service.KeepAliveUtils;
import com.garbenor.laidian.service.MobileInfoUtils;

/**
 * Opens the system pages where the user grants what the call show needs.
 */
public class SettingUtils {

    /**
     * The "modify system settings" page of this app (needed to set the ringtone).
     */
    public static void startSystemWriteActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        KeepAliveUtils.start(activity, intent);
    }

    /**
     * The app's permission page: MIUI's permission editor on Xiaomi (lock screen and background
     * start), else the app's details page.
     */
    public static void startSettingActivity(Activity activity) {
        if (KeepAliveUtils.isXiaomi()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            if (KeepAliveUtils.start(activity, intent)) return;
        }
        MobileInfoUtils.jumpStartInterface(activity);
    }
}
