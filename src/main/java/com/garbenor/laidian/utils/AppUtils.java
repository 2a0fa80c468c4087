/*
 * Each helper looks up the calling app's PackageInfo again and reads one field from it.
 */
package com.garbenor.laidian.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package and version, read from the package manager.
 */
public class AppUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while its code runs, so this lookup is not
            // expected to fail; the checked exception becomes an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName(Context context) {
        return getPackageInfo(context).packageName;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }
}
