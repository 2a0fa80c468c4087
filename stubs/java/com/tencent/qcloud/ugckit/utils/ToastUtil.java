// Stand-in for UGCKit's ToastUtil (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, not served by any registry): shows toasts with the context UGCKit.init gave.
package com.tencent.qcloud.ugckit.utils;

import android.widget.Toast;

import com.tencent.qcloud.ugckit.UGCKit;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        Toast.makeText(UGCKit.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongMessage(String message) {
        Toast.makeText(UGCKit.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
