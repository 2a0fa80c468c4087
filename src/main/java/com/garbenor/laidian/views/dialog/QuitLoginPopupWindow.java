/*
 * Shows a centered quit-login confirmation popup, 75% of the screen wide. initView sizes the
 * window and attaches a handler to each of its two buttons. Both buttons send code 2 to the
 * optional listener, through onCancel or onConfirm, and then close the popup. showPopupWindow
 * leaves everything to a task posted on the root view, which dims the background and centers the
 * popup 300 ms later.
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

public class QuitLoginPopupWindow extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;

    public QuitLoginPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_quite_login;
    }

    @Override
    public void initView(View contentView) {
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel is looked up by an id from the ugckit R class; confirm uses an id from the app's
        // R class.
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);
        TextView okTv = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        // A null listener only skips the callback; the popup still dismisses.
        cancelTv.setOnClickListener(v -> {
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

    /**
     * Returns at once; the popup appears only when the delayed task runs.
     */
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
        this.mOnDialogClickListener = onDialogClickListener;
    }


    @Override
    public int setAnimationStyle() {
        // A return of 0 means no animation style resource is supplied.
        return 0;
    }
}
