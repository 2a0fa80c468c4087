/*
 * Shows a centered popup, 75% of the screen wide, whose only control is a close image. Tapping it
 * reports onConfirm(2) to the optional listener and then dismisses the popup. showPopupWindow dims
 * the background and shows the popup after a 300 ms delay posted on the root view.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.OnDialogClickListener;

public class OpenPhonePermissionPop extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;

    public OpenPhonePermissionPop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_open_phone_permission;
    }

    @Override
    public void initView(View contentView) {
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView close = contentView.findViewById(R.id.close_iv);
        // The popup has no cancel path: closing it counts as confirmation and calls onConfirm,
        // never onCancel.
        close.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(2);
            }
            dismiss();
        });
    }

    public void showPopupWindow() {
        // This is the same deferred dim-and-show as the sibling popups, written as a lambda.
        getRootView().postDelayed(() -> {
            setBackgroundAlpha(0.5f);
            showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }, 300);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }
}
