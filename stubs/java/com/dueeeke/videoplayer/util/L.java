// Stand-in for DKPlayer's log helper (com.dueeeke.videoplayer, no registry serves this package):
// writes to Android's log.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public final class L {
    private static final String TAG = "VideoPlayer";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
