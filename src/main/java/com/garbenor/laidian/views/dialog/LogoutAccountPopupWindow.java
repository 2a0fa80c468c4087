/*
 * Shows a centered logout-account confirmation popup, 75% of the screen wide, with a message line
 * that each show call fills in. initView keeps the message view in tv_msg and wires cancel and
 * confirm. Each of those buttons reports code 2 to the optional listener and then dismisses.
 * showPopupWindow(msg) delays the text change, the dim and the show by 300 ms. initView must
 * therefore have set tv_msg before that posted task runs.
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
 * @描述 注销账号
 */
public class LogoutAccountPopupWindow extends BasePopupWindow {

    private OnDialogClickListener mOnDialogClickListener;
    /**
     * Assigned once in initView and written only by the delayed task in showPopupWindow.
     */
    private TextView tv_msg;

    public LogoutAccountPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_logout_account;
    }

    @Override
    public void initView(View contentView) {
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);
        TextView okTv = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        tv_msg=contentView.findViewById(com.garbenor.laidian.R.id.tv_msg);
        // The listener is called before dismiss, so its callback runs while the window is still on
        // screen.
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
     * The runnable captures msg, so the message text changes only when the task runs 300 ms after
     * this call, together with the dim and the show.
     */
    public void showPopupWindow(String msg) {
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_msg.setText(msg);
                setBackgroundAlpha(0.5f);
                showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }
        }, 300);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        // The listener is read at click time, so it may be set before or after the popup is shown.
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }
}
