/*
 * Progress overlay that, unlike the base, takes no focus and ignores outside touches. setProgress
 * may be called from any thread; it queues the value to mHandler, which applies it to the progress
 * view on the handler's looper. dismiss() is blocked while canDismiss is false, except when called
 * straight from dispatchKeyEvent, while forceDismiss() always closes.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.LoadProgressLocalCallback;
import com.garbenor.laidian.views.LoadingProgressView;

public class LoadingSettingPopupWindow extends BasePopupWindow {

    private static final int LOADING_PROGRESS = 1;
    private LoadingProgressView mLoadingProgressView;
    private TextView mLoadingTv;
    private boolean isReset = false;
    public boolean canDismiss = true;
    private LoadProgressLocalCallback loadProgressLocalCallback;

    /**
     * Created by a field initializer, which runs after the base constructor and initView. It binds
     * to the looper of the constructing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING_PROGRESS:
                    mLoadingProgressView.setProgress(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int resLayoutId() {
        return R.layout.popup_loading_setting;
    }

    @Override
    public int setAnimationStyle() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // The base set these to true just before calling initView. Turning them off here keeps
        // taps outside from closing the overlay.
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(true);
        mLoadingProgressView = view.findViewById(R.id.mLoadingProgressV);
        mLoadingTv = view.findViewById(R.id.tv_loading);
    }

    public LoadingSettingPopupWindow(Context context) {
        super(context,true);
    }

    public void showPopupWindow() {
        // Wrapped in runOnUiThread so a background caller can show the overlay. The progress view
        // is reset before it appears.
        mActivity.runOnUiThread(() -> {
            mLoadingProgressView.reset();
            setBackgroundAlpha(0.5f);
            showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        });
    }

    public void setProgress(int progress) {
        Message message = mHandler.obtainMessage();
        message.what = LOADING_PROGRESS;
        message.arg1 = progress;
        mHandler.sendMessage(message);
        // Clearing the flag re-arms reset(), so setProgress(40) followed by two reset() calls
        // resets the view once.
        isReset = false;
    }

    public void reset() {
        if (!isReset) {
            mLoadingProgressView.reset();
            isReset = true;
        }
    }

    public void setLoadProgressLocalCallback(LoadProgressLocalCallback loadProgressLocalCallback) {
        this.loadProgressLocalCallback = loadProgressLocalCallback;
        // Needs the view found in initView. The same callback is also kept here so onDismiss can
        // call cancel().
        this.mLoadingProgressView.setLoadingProgressLocalCallback(loadProgressLocalCallback);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        // Every dismissal, including forceDismiss(), cancels the load through the callback.
        if (loadProgressLocalCallback != null)
            loadProgressLocalCallback.cancel();
    }

    @Override
    public void dismiss() {
        if (canDismiss) {
            forceDismiss();
        } else {
            // 通过 dispatchKeyEvent 执行才可以生效
            StackTraceElement[] traceElements = new Exception().getStackTrace();
            if (traceElements.length >= 2 && "dispatchKeyEvent".equals(traceElements[1].getMethodName())) {
                forceDismiss();
            }
        }
    }

    public void forceDismiss() {
        super.dismiss();
    }

    public void setLoadText(String text) {
        // Null or empty text keeps the current label.
        if (mLoadingTv != null && text != null && !TextUtils.isEmpty(text)) {
            mLoadingTv.setText(text);
        }
    }
}
