package com.garbenor.laidian.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MobileInfoUtils {

    /**
     * Opens the app's page in the system settings, where the user grants its permissions.
     */
    public static void jumpStartInterface(Context context) {
        KeepAliveUtils.start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }
}
