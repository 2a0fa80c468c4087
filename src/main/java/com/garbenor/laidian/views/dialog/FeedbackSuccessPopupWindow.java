/*
 * Centered confirmation popup sized to 80% of the screen width. Once shown, it finishes the
 * hosting activity and dismisses itself after three seconds.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.R;

public class FeedbackSuccessPopupWindow extends BasePopupWindow {

    public FeedbackSuccessPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_feedback_success;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext()) * 0.8));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPopupWindow() {
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        //  3秒后关闭当前页面并消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                dismiss();
            }
        }, 3000);
    }
}
