/*
 * Shows a centered two-button popup, 75% of the screen wide, whose message and button labels can
 * be replaced on each call. Cancel and confirm report code 1 to the optional listener and then
 * dismiss. Unlike most sibling popups, both show methods dim and show immediately, with no 300 ms
 * post. initView must run first, because the three-argument show writes to the views it caches.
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

public class RemindPhonePermissionPop extends BasePopupWindow {


    private OnDialogClickListener mOnDialogClickListener;
    /**
     * These views are cached in initView. Only the three-argument show rewrites their text, so the
     * plain show keeps the last text set or the layout defaults.
     */
    private TextView tv_cancel, tv_ok,tv_msg;

    public RemindPhonePermissionPop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_remind_phone_permission;
    }

    @Override
    public void initView(View contentView) {
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_ok = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        tv_msg = contentView.findViewById(com.garbenor.laidian.R.id.tv_msg);
        tv_cancel.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                // Reports 1, not the 2 or 0 used by sibling popups, so a listener shared with them
                // can tell which popup fired.
                mOnDialogClickListener.onCancel(1);
            }
            dismiss();
        });
        tv_ok.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(1);
            }
            dismiss();
        });
    }

    /**
     * Shows right away with whatever text the views currently hold.
     */
    public void showPopupWindow() {
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }
    /**
     * The texts are set after showAtLocation, so they change on the window that is already
     * visible. The argument order is message, then cancel label, then ok label.
     */
    public void showPopupWindow(String msg,String cancel,String ok) {
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        tv_cancel.setText(cancel);
        tv_ok.setText(ok);
        tv_msg.setText(msg);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }
}
