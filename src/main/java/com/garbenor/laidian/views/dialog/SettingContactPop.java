/*
 * Shows a bottom popup that applies a call show either to assigned contacts or to all contacts,
 * with a title picked by type. showPopupWindow stores the type, sets the title, dims the
 * background and shows the popup at the bottom with a bottom-sheet animation. Each contact choice
 * passes the stored type to the optional SettingCallContactCallback and then dismisses. The cancel
 * text and the close image only dismiss.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.SettingCallContactCallback;

/**
 * @描述 设置来电去电
 */
public class SettingContactPop extends BasePopupWindow {

    private TextView mTitleTv;
    private SettingCallContactCallback mSettingCallContactCallback;
    /**
     * Kept from the last showPopupWindow call and handed back unchanged by both contact callbacks.
     */
    private int mShowType;

    public SettingContactPop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.setting_come_call_popup_window;
    }

    @Override
    public void initView(View contentView) {
        mTitleTv = contentView.findViewById(R.id.mTitleTv);
        ImageView mAssignContactIv = contentView.findViewById(R.id.mAssignContactIv);
        ImageView mAllContactIv = contentView.findViewById(R.id.mAllContactIv);
        TextView mCancelTv = contentView.findViewById(R.id.mCancelTv);
        ImageView mCloseIv = contentView.findViewById(R.id.mCloseIv);
        // Neither cancel nor close fires a callback.
        mCancelTv.setOnClickListener(v -> dismiss());
        // The callback runs before dismiss, the order all popups here use except
        // SettingCallPermissionPop.
        mAssignContactIv.setOnClickListener(v -> {
            if (mSettingCallContactCallback != null) {
                mSettingCallContactCallback.onAssignContact(mShowType);
            }
            dismiss();
        });
        mAllContactIv.setOnClickListener(v -> {
            if (mSettingCallContactCallback != null) {
                mSettingCallContactCallback.onAllContact(mShowType);
            }
            dismiss();
        });
        mCloseIv.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void showPopupWindow(int type) {
        mShowType = type;
        // Only 1 selects the incoming-call title. 0, 2 or any other value selects the
        // outgoing-call title, while the raw value is still passed to the callbacks.
        if (type == 1) {
            mTitleTv.setText("设置为来电秀");
        } else {
            mTitleTv.setText("设置为去电秀");
        }
        setBackgroundAlpha(0.5f);
        // Gravity.BOTTOM pins the popup to the bottom edge, where the bottom-sheet animation below
        // plays, and the show happens at once with no delay.
        showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void setSettingCallContactCallback(SettingCallContactCallback settingCallContactCallback) {
        this.mSettingCallContactCallback = settingCallContactCallback;
    }

    @Override
    public int setAnimationStyle() {
        // The centered popups return 0, but this one returns the design library's bottom-sheet
        // animation style.
        return R.style.Animation_Design_BottomSheetDialog;
    }
}
