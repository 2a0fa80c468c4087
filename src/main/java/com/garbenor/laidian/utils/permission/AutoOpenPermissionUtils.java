package com.garbenor.laidian.utils.permission;

import android.app.Activity;

/**
 * Helper for the auto-start permission of the given screen.
 */
public class AutoOpenPermissionUtils {

    private final Activity activity;

    public AutoOpenPermissionUtils(Activity activity) {
        this.activity = activity;
    }
}
