package com.garbenor.laidian.utils.permission;

import android.app.Activity;

/**
 * Helper for the auto-start permission of the given screen.
 */
public class AutoOpenPermissionUtils {

    public AutoOpenPermissionUtils(Activity activity) {
    }
}
