/*
 * Shows a centered confirmation popup with a cancel and a confirm button, 75% of the screen wide.
 * initView sizes the window and wires both buttons. Each button passes code 2 to the optional
 * OnDialogClickListener and then dismisses the window. showPopupWindow does not show anything
 * during the call; it posts the dim and show to the root view with a 300 ms delay.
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
 * @描述 锁屏墙纸
 */
public class LockWallPaperPopupWindow extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;

    public LockWallPaperPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_window_lock_wall_paper;
    }

    @Override
    public void initView(View contentView) {
        // The width is truncated to an int, so a 1080 px screen gives 810 px; the height wraps the
        // layout content.
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel id comes from the imported ugckit R class, while the layout and confirm ids
        // come from the app's own R class.
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);
        TextView okTv = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        cancelTv.setOnClickListener(v -> {
            // With no listener set, the button still dismisses the popup.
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
        // Dimming and showing run together in the posted task, so the background is not dimmed
        // before the popup appears.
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
        // Returns 0 here, while SettingContactPop returns a bottom-sheet animation style.
        return 0;
    }
}
