// Stand-in for MobTech SecVerify (one-key phone login through the carrier), which no registry
// serves: a plain sign-in stand-in. The "carrier token" it answers is the URL-safe Base64 of the
// device's own number (TelephonyManager.getLine1Number()), which the server stand-in resolves.
package com.mob.secverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SecVerify {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The carrier's authorization page isn't shown here, so its look is not kept. */
    public static void setUiSettings(UiSettings settings) {
    }

    /** Checks that the device's number can be had. */
    public static void preVerify(final OperationCallback<Void> callback) {
        final String phone = devicePhone();
        MAIN.post(() -> {
            if (phone == null) callback.onFailure(new VerifyException("无法获取本机号码"));
            else callback.onComplete(null);
        });
    }

    /** Answers the carrier token of the device's number. */
    public static void verify(final VerifyCallback callback) {
        final String phone = devicePhone();
        MAIN.post(() -> {
            if (phone == null) {
                callback.onFailure(new VerifyException("无法获取本机号码"));
                return;
            }
            String token = Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            callback.onComplete(new VerifyResult(token, UUID.randomUUID().toString(), "CMCC"));
        });
    }

    private static String devicePhone() {
        try {
            TelephonyManager tm = (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String phone = tm.getLine1Number();
            return TextUtils.isEmpty(phone) ? null : phone.replace("+86", "");
        } catch (SecurityException e) {
            return null;
        }
    }
}
