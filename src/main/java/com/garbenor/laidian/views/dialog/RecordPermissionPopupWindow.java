/*
 * Shows a centered popup asking for microphone and screen-recording permission, 75% of the screen
 * wide, with cancel and confirm buttons. initView binds the buttons. Each button hands code 2 to
 * the optional listener before dismissing. showPopupWindow posts a task to the root view that dims
 * the background and shows the popup after 300 ms.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.callback.OnDialogClickListener;
import com.tencent.qcloud.ugckit.R;

/**
 * @描述 麦克风与录屏权限
 */
public class RecordPermissionPopupWindow extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;

    public RecordPermissionPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_record_permission;
    }

    @Override
    public void initView(View contentView) {
        // The width is 0.75 of the screen width cast to an int, for example 720 px becomes 540 px.
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two R classes are mixed here: the ugckit one for the cancel id and the app one for the
        // confirm id.
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);
        TextView okTv = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        cancelTv.setOnClickListener(v -> {
            // Code 2 is the same value the lock-wallpaper, logout and quit-login popups send, so a
            // shared listener cannot tell them apart by code.
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(2);
            }
            dismiss();
        });
        okTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(2);
            }
            dismiss();
        });
    }

    public void showPopupWindow() {
        // Neither the dim nor the show happens during the call; both wait for the posted task.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundAlpha(0.5f);
                showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }
        }, 300);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public int setAnimationStyle() {
        // Supplies 0 rather than a style resource id.
        return 0;
    }
}
