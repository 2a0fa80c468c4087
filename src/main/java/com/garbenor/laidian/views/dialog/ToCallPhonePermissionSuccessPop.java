/*
 * Centred popup, three quarters of the screen wide, with OK and cancel buttons that report to an
 * optional OnDialogClickListener and then dismiss. Both callbacks receive the fixed code 3.
 * showPopupWindow posts the dimming and the show 300 ms after the call, on the root view.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.callback.OnDialogClickListener;
import com.tencent.qcloud.ugckit.R;

public class ToCallPhonePermissionSuccessPop extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;

    public ToCallPhonePermissionSuccessPop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_tocall_phone_permission_success;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // For a 1080 px screen the width is 1080 × 0.75 = 810 px; height wraps the content.
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext()) * 0.75));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView okTv = view.findViewById(com.garbenor.laidian.R.id.tv_ok);
        // With no listener set, either button only dismisses.
        cancelTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(3);
            }
            dismiss();
        });
        okTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(3);
            }
            dismiss();
        });
    }

    public void showPopupWindow() {
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundAlpha(0.5f);
                showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }
        }, 300);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }
}
