// Stand-in for UGCKit's DialogUtil (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): a message dialog with one button.
package com.tencent.qcloud.ugckit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {
    /** Shows title and msg; the button closes the dialog and, when given, calls listener. */
    public static void showDialog(Context context, String title, String msg, View.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }
}
