/*
 * Centered confirm dialog laid out from popup_delete_video_remind. Cancel and confirm both report
 * code 0 to the optional OnDialogClickListener, then dismiss. showPopupWindow posts the
 * dim-and-show step 300 ms later on the activity content view.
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

public class DeleteVideoRemindPopupWindow extends BasePopupWindow {
    private OnDialogClickListener mOnDialogClickListener;

    public DeleteVideoRemindPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_delete_video_remind;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // 75% of the screen width replaces the base MATCH_PARENT, so with a 1440 px screen the
        // popup is 1080 px wide.
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        // The listener receives 0 from this dialog, while DeleteLastVideoPopupWindow passes 2 to
        // the same methods.
        cancelTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(0);
            }
            dismiss();
        });
        confirmTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(0);
            }
            dismiss();
        });
    }

    public void showPopupWindow() {
        // Needs an Activity context, since getRootView() returns null without one.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundAlpha(0.5f);
                showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }
        }, 300);
    }

    public void setOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }
}
