/*
 * Shows a centred confirmation popup with a message, an OK button and a cancel button. initView
 * looks the views up once and wires both buttons to report to the optional OnDialogClickListener
 * with the code -1 and then dismiss. The showPopupWindow overloads differ in how much they fill in
 * before showing: message, OK label, cancel label and cancel visibility. Anything an overload does
 * not set keeps the value from the layout or from an earlier call on the same instance.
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

public class SettingSuccessPop extends BasePopupWindow {

    private TextView mCancelTv;//取消、不设置
    private TextView mOkTv;//确定、开启
    private TextView mMessageContent;
    private OnDialogClickListener mOnDialogClickListener;

    public SettingSuccessPop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_setting_success;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        mMessageContent = view.findViewById(com.garbenor.laidian.R.id.mMessageContent);
        // Width is the screen width times 0.75, truncated to int: a 1080 px screen gives 810 px.
        // Height wraps the content.
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext()) * 0.75));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mOkTv = view.findViewById(com.garbenor.laidian.R.id.tv_ok);
        // The listener is optional. With none set, either tap only dismisses.
        mCancelTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(-1);
            }
            dismiss();
        });
        mOkTv.setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(-1);
            }
            dismiss();
        });
    }


    /**
     * This is the only overload that waits: the show is posted 300 ms later on the root view. It
     * leaves the message and labels as they are.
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

    public void showPopupWindow(String content) {
        mMessageContent.setText(content);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    public void showPopupWindow(String content, String okText) {
        mMessageContent.setText(content);
        mOkTv.setText(okText);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * @param isShowCancel 是否显示取消按钮
     */
    public void showPopupWindow(String content, String okText, boolean isShowCancel) {
        // The visibility change persists on this instance, so a later call to an overload without
        // isShowCancel keeps the cancel button hidden if it was hidden here.
        if (isShowCancel) mCancelTv.setVisibility(View.VISIBLE);
        else mCancelTv.setVisibility(View.GONE);
        mMessageContent.setText(content);
        mOkTv.setText(okText);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * @param isShowCancel 是否显示取消按钮
     */
    public void showPopupWindow(String content, String okText, String cancelText, boolean isShowCancel) {
        if (isShowCancel) mCancelTv.setVisibility(View.VISIBLE);
        else mCancelTv.setVisibility(View.GONE);
        mMessageContent.setText(content);
        mOkTv.setText(okText);
        mCancelTv.setText(cancelText);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }
}
