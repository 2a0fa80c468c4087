/*
 * Shows a centered popup about saving the current video edit, 75% of the screen wide. Both of its
 * buttons report code 0 to the optional listener and then dismiss. showPopupWindow defers the
 * background dim and the centered show by 300 ms, using a task posted on the root view.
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
 * @描述 保存编辑视频
 */
public class SaveEditVideoPopupWindow extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;

    public SaveEditVideoPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_save_current_edit_video;
    }

    @Override
    public void initView(View contentView) {
        // The popup is sized before it is shown: 75% of the screen width truncated to an int, with
        // the height wrapping the content.
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);
        TextView okTv = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        cancelTv.setOnClickListener(v -> {
            // Code 0 sets this popup apart from the siblings that report 1 or 2.
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(0);
            }
            // Dismiss follows the callback, so the callback runs while the popup is still showing.
            dismiss();
        });
        okTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(0);
            }
            dismiss();
        });
    }

    public void showPopupWindow() {
        // The call itself returns immediately; the task runs 300 ms later.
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
        // No animation style: returns 0.
        return 0;
    }
}
