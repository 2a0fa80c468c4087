// Stand-in for NewbieGuide's log helper (com.app.hubert.guide, no registry serves it): writes to
// Android's log.
package com.app.hubert.guide.util;

import android.util.Log;

public class LogUtil {
    public static void i(String msg, Throwable throwable) {
        Log.i("NewbieGuide", msg, throwable);
    }
}
