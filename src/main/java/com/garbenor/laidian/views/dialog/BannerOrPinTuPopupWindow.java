/*
 * Bottom sheet popup with two image choices and a cancel label. Each choice calls its own method
 * on the optional BannerOrPinTuCallback and then dismisses, while cancel only dismisses.
 * showPopupWindow dims the activity window to half alpha and anchors the popup to the bottom of
 * the activity content, and the base dismiss listener restores full alpha.
 */
package com.garbenor.laidian.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.BannerOrPinTuCallback;

public class BannerOrPinTuPopupWindow extends BasePopupWindow {
    private BannerOrPinTuCallback mBannerOrPinTuCallback;

    public BannerOrPinTuPopupWindow(Context context) {
        super(context, false);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.banner_or_pintu_popup_window;
    }

    @Override
    public int setAnimationStyle() {
        return R.style.Animation_Design_BottomSheetDialog;
    }

    @Override
    public void initView(View view) {
        ImageView assignContactIv = view.findViewById(R.id.mAssignContactIv);
        ImageView allContactIv = view.findViewById(R.id.mAllContactIv);
        TextView cancelTv = view.findViewById(R.id.mCancelTv);
        // The callback may be unset, and the popup is dismissed whether or not anyone was
        // notified.
        assignContactIv.setOnClickListener(v -> {
            if (mBannerOrPinTuCallback != null) {
                mBannerOrPinTuCallback.onBannerSplicing();
            }
            dismiss();
        });
        allContactIv.setOnClickListener(v -> {
            if (mBannerOrPinTuCallback != null) {
                mBannerOrPinTuCallback.onPictureSplicing();
            }
            dismiss();
        });
        cancelTv.setOnClickListener(v -> dismiss());
    }

    public void showPopupWindow() {
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Can be set before or after showing, since the click handlers read the field at click time.
     */
    public void setBannerOrPinTuCallback(BannerOrPinTuCallback mBannerOrPinTuCallback) {
        this.mBannerOrPinTuCallback = mBannerOrPinTuCallback;
    }
}
