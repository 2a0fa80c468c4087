/*
 * Wraps the SecVerify one-key login SDK in two static entry points. preVerify registers the
 * authorization page styling with SecVerify and then starts pre-fetching the number, logging only
 * the outcome. oneKeyVerify runs verification and forwards its result to an OneKeyCallback. No
 * state is kept here; any configuration lives inside SecVerify.
 */
package com.garbenor.laidian.utils.onekeylogin;

import android.content.Context;
import android.util.Log;

import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.garbenor.laidian.R;
import com.garbenor.laidian.utils.onekeylogin.callback.OneKeyCallback;

/**
 * Description 一键登录工具类
 */

public class OneKeyLoginUtils {
    //预取号，同时设置授权页样式
    public static void preVerify(Context context) {
        // The button background, checkbox image and agreement colour come from app resources, so
        // restyling the page means changing those drawables and colours.
        UiSettings settings = new UiSettings.Builder()
                .setLoginBtnImgId(R.drawable.selector_bg_btn)
                .setLoginBtnTextSize(15)//按钮字体大小
                .setAgreementColorId(R.color.btn_blue)
                .setCheckboxImgId(R.drawable.selector_check_box).build();
        SecVerify.setUiSettings(settings);

        // The settings are handed to SecVerify before pre-verification starts. The result only
        // goes to the log, so callers get no signal of success or failure.
        SecVerify.preVerify(new OperationCallback<Void>() {

            @Override
            public void onComplete(Void data) {
                if (data != null && !data.toString().isEmpty()) {
                    Log.e("AAAAAAAAAAAAAAAAAAAAA", "oncomplete" + data.toString());
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "onFailure" + e.toString());
            }
        });
    }


    //进行一键登录验证
    public static void oneKeyVerify(final OneKeyCallback oneKeyCallback) {
        // A null callback is allowed: verification still runs, and every notification below is
        // skipped.
        if (oneKeyCallback != null) {
            oneKeyCallback.onStart();
        }

        // Cancel and switch-to-other-login events are not forwarded, so after onStart the caller
        // hears back only through onSuccess or onError.
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onUserCanceled() {

            }

            @Override
            public void onOtherLogin() {

            }

            @Override
            public void onComplete(VerifyResult value) {
                if (oneKeyCallback != null) {
                    oneKeyCallback.onSuccess(value);
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (oneKeyCallback != null) {
                    // Only the exception message reaches the caller; its type and any cause are
                    // dropped.
                    oneKeyCallback.onError(e.getMessage());
                }
            }
        });
    }


}
