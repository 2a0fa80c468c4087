// Stand-in for UGCKit's NetworkUtil (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): whether the device is online.
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
