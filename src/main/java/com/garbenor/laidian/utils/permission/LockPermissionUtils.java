package com.garbenor.laidian.utils.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * MIUI's own permissions, kept as app ops: show on the lock screen (10020) and open pages from
 * the background (10021). A system without those ops has nothing to grant.
 */
public class LockPermissionUtils {

    private static final int OP_SHOW_WHEN_LOCKED = 10020;
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean canShowLockView(Context context) {
        return isAllowed(context, OP_SHOW_WHEN_LOCKED);
    }

    public static boolean canBackgroundStart(Context context) {
        return isAllowed(context, OP_BACKGROUND_START_ACTIVITY);
    }

    private static boolean isAllowed(Context context, int op) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object result = method.invoke(ops, op, Process.myUid(), context.getPackageName());
            return result instanceof Integer && (Integer) result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
