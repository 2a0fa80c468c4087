/*
 * Shows a centered permission prompt, 75% of the screen wide, that returns an int type from the
 * constants below to the listener. Each show method stores the type, renders the message as rich
 * text through RichTextUtils, sets the button labels and cancel visibility, then dims and shows
 * immediately. Both buttons dismiss first and then call onCancel or onConfirm with the stored
 * type, so one listener can handle every permission kind. initView must have cached the views
 * before any show call.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.utils.RichTextUtils;
import com.tencent.qcloud.ugckit.R;

public class SettingCallPermissionPop extends BasePopupWindow {

    /**
     * 后台弹出权限
     */
    public static final int BACKGROUND_AUTO_TYPE = -8;

    /**
     * 锁屏权限
     */
    public static final int LOCK_SCREEN_PERMISSION_TYPE = -6;

    /**
     * 读取联系人
     */
    public static final int READ_PERMISSION_CONTACT_TYPE = -5;

    /**
     * 接听电话权限
     */
    public static final int CALL_PERMISSION_TYPE = -2;

    /**
     * 设置悬浮窗
     */
    public static final int FLOW_WINDOW_PERMISSION_TYPE = -7;

    /**
     * The nine type constants take each value from -2 to -10 exactly once, so no two collide and
     * none equals WHITE_REQUEST_CODE.
     */
    public static final int AUTO_PERMISSION_TYPE = -4;

    /**
     * 关闭应用
     */
    public static final int APP_EXIT_TYPE = -10;

    /**
     * 设置白名单
     */
    public static final int WHITE_PERMISSION_TYPE = -3;

    /**
     * 修改系统设置
     */
    public static final int SYSTEM_WRITE_TYPE = -9;

    public static final int WHITE_REQUEST_CODE = 1;
    private TextView mCancelTv, mOkTv, mMessageContent;

    private OnDialogClickListener mOnDialogClickListener;
    /**
     * Each show call overwrites this value and each button tap reads it, so callbacks always get
     * the type of the most recent show.
     */
    private int mType;

    public SettingCallPermissionPop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return com.garbenor.laidian.R.layout.popup_setting_permission;
    }

    @Override
    public void initView(View contentView) {
        // The message view is cached here because both show methods render rich text into it.
        mMessageContent = contentView.findViewById(com.garbenor.laidian.R.id.tv_msg);
        setWidth((int) (ScreenUtilKt.screenWidth(contentView.getContext()) * 0.75));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCancelTv = contentView.findViewById(R.id.tv_cancel);
        mOkTv = contentView.findViewById(com.garbenor.laidian.R.id.deny_btn);
        // Dismiss runs before the listener here, the reverse of the other popups, so a listener
        // that reopens this popup does so after it has closed.
        mCancelTv.setOnClickListener(v -> {
            dismiss();
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onCancel(mType);
            }
        });
        mOkTv.setOnClickListener(v -> {
            dismiss();
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onConfirm(mType);
            }
        });
    }

    /**
     * This overload takes explicit ok and cancel labels. It always makes cancel visible, which
     * undoes a GONE left by the other overload.
     */
    public void showPopupWindow(String msg, String okText, String cancelText, int type) {
        mType = type;
        RichTextUtils.INSTANCE.initRichText(mActivity, msg, mMessageContent);
        mOkTv.setText(okText);
        mCancelTv.setVisibility(View.VISIBLE);
        mCancelTv.setText(cancelText);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Here the ok button always gets the string resource R.string.cancel, and cancelText goes to
     * the cancel view, which GONE hides when showBtn is false. For example, showBtn false leaves
     * one button labelled from R.string.cancel, and tapping it still calls onConfirm(type).
     */
    public void showPopupWindow(String msg, String cancelText, boolean showBtn, int type) {
        RichTextUtils.INSTANCE.initRichText(mActivity, msg, mMessageContent);
        mType = type;
        mCancelTv.setVisibility(showBtn ? View.VISIBLE : View.GONE);
        mCancelTv.setText(cancelText);
        mOkTv.setText(com.garbenor.laidian.R.string.cancel);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }
}
