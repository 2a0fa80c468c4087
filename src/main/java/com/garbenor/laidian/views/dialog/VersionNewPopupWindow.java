/*
 * Centred notice, 83% of the screen wide, whose only button dismisses it. showPopupWindow posts
 * the dimming and the show 250 ms later on the root view.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.R;

public class VersionNewPopupWindow extends BasePopupWindow {
    public VersionNewPopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_version_new;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // On a 1080 px screen, 1080 × 0.83 = 896.4, truncated to 896.
        setWidth((int) (ScreenUtilKt.screenWidth(view.getContext().getApplicationContext()) * 0.83));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView okTv = view.findViewById(R.id.tv_sure);
        okTv.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void showPopupWindow() {
        getRootView().postDelayed(() -> {
            setBackgroundAlpha(0.5f);
            showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }, 250);
    }

}
