// Stand-in for UGCKit (com.tencent.qcloud.ugckit, a source module of Tencent's short-video SDK,
// not served by any registry): keeps the application context its utilities use.
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
