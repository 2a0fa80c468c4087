/*
 * Shared base for the app's popup windows. The constructor sizes the popup to full width, inflates
 * the subclass layout, applies its optional animation, and makes the popup focusable and closable
 * by an outside touch before handing the view to initView. Subclasses call setBackgroundAlpha when
 * showing, and the dismiss listener runs the onDismiss hook and then restores full alpha.
 */
package com.garbenor.laidian.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    protected Activity mActivity;

    /**
     * resLayoutId, setAnimationStyle and initView are called from here, before any subclass field
     * initializer or constructor body has run, so overrides must not rely on subclass state set
     * there.
     */
    public BasePopupWindow(Context context, boolean showCutout) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        if (showCutout) {
            setClippingEnabled(false);
        }

        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(resLayoutId(), null);
        setContentView(view);

        // 设置动画
        if (setAnimationStyle() != 0) {
            setAnimationStyle(setAnimationStyle());
        }

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        // 设置背景色
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        //设置PopupWindow消失监听
        setOnDismissListener(() -> {
            onDismiss();
            setBackgroundAlpha(1.0f);
        });
        initView(view);
    }

    public abstract int resLayoutId();

    /**
     * Needs an Activity context, because mActivity is null otherwise and this throws
     * NullPointerException. Passing 0.5 dims the whole window and sets FLAG_DIM_BEHIND, while
     * exactly 1.0 clears the flag.
     */
    protected void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);
    }

    protected View getRootView() {
        return mActivity == null ? null : mActivity.getWindow().findViewById(android.R.id.content);
    }

    protected void onDismiss() {

    }

    /**
     * 设置动画
     *
     * @return 0 - 不设置
     */
    public abstract int setAnimationStyle();

    public abstract void initView(View view);
}
