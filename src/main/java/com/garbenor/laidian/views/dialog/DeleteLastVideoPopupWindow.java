/*
 * Centered confirm dialog with cancel and confirm labels. Both report code 2 to the optional
 * OnDialogClickListener and then dismiss. showPopupWindow waits 300 ms on the activity content
 * view before dimming and showing.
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
 * 删除上一段视频的PopupWindow
 */
public class DeleteLastVideoPopupWindow extends BasePopupWindow {
    private OnDialogClickListener mOnDialogClickListener;

    public DeleteLastVideoPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_delete_last_video;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // Overrides the base full width with 75% of the screen width, truncated to int. A 1080 px
        // wide screen gives 810 px.
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ids come from the imported ugckit R class, while the layout itself comes from the
        // app's R class.
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        cancelTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(2);
            }
            dismiss();
        });
        confirmTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(2);
            }
            dismiss();
        });
    }

    public void showPopupWindow() {
        // getRootView() is null without an Activity context, so this call needs one. Both the dim
        // and the show run only after the 300 ms delay.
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
