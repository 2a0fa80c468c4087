/*
 * Centred update prompt, 72% of the screen wide, showing a version string and an introduction
 * text. The close icon reports onCancel and the update button reports onUpdateVersion to an
 * optional UpdateVersionListener, and both then dismiss.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.UpdateVersionListener;

public class UpdateVersionPopupWindow extends BasePopupWindow {
    private UpdateVersionListener mUpdateVersionListener;
    private TextView mVersionCode;
    private TextView mUpdateIntroduce;

    public UpdateVersionPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_update_version;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // Width is truncated to int: 1080 px × 0.72 = 777.6, which gives 777.
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext()) * 0.72));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mVersionCode = view.findViewById(R.id.tv_version_code);
        ImageView closeIv = view.findViewById(R.id.iv_close);
        mUpdateIntroduce = view.findViewById(R.id.tv_update_introduce);
        Button updateBtn = view.findViewById(R.id.btn_update);
        // Closing counts as a cancel: the listener hears onCancel before the popup goes away.
        closeIv.setOnClickListener(v -> {
            if (mUpdateVersionListener != null) {
                mUpdateVersionListener.onCancel();
            }
            dismiss();
        });
        updateBtn.setOnClickListener(v -> {
            if (mUpdateVersionListener != null) {
                mUpdateVersionListener.onUpdateVersion();
            }
            dismiss();
        });
    }


    public void showPopupWindow(String versionCode, String introduce) {
        // A null argument leaves that text unchanged, so it keeps the layout's text or the value
        // from an earlier show.
        if (versionCode != null) mVersionCode.setText(versionCode);
        if (introduce != null) mUpdateIntroduce.setText(introduce);
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    public void setUpdateVersionListener(UpdateVersionListener updateVersionListener) {
        mUpdateVersionListener = updateVersionListener;
    }
}
