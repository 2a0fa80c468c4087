package com.garbenor.laidian.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sinata.xldutils.fragment.BaseFragment;
import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.garbenor.laidian.manager.VideoPlayerManager;

/**
 * Base of a video page in a ViewPager that passes setUserVisibleHint: once its view exists,
 * lazyLoad() runs each time the page is shown again and stopLoad() each time it is left. It makes
 * sure the shared feed player exists before the page uses it, and shows a loading dialog with a
 * message.
 */
public abstract class BaseVideoFragment extends BaseFragment {

    private Dialog mLoadingDialog;
    private TextView mLoadingTv;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the first page of an activity builds the shared player; building it again would
        // drop the one a sibling page is playing. A new main screen gets its own.
        if (VideoPlayerManager.videoView == null || VideoPlayerManager.videoView.getContext() != context) {
            VideoPlayerManager.getInstance(context);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) return;
        if (isVisibleToUser) {
            // The page left has just called stopLoad, and VideoPlayerManager.onPause pauses the shared
            // player 500 ms later: this page starts it after that.
            getView().postDelayed(() -> {
                if (getUserVisibleHint()) lazyLoad();
            }, 500);
        } else {
            stopLoad();
        }
    }

    /** The page is shown again. */
    protected abstract void lazyLoad();

    /** The page is no longer shown. */
    protected abstract void stopLoad();

    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }

    public void showDialog(String msg, boolean cancelable) {
        if (mActivity == null || mActivity.isFinishing()) return;
        if (mLoadingDialog == null) {
            LinearLayout box = new LinearLayout(mActivity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = ScreenUtilKt.dp(16);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(ScreenUtilKt.dp(8));
            box.setBackground(background);
            box.addView(new ProgressBar(mActivity));
            mLoadingTv = new TextView(mActivity);
            mLoadingTv.setTextColor(Color.WHITE);
            box.addView(mLoadingTv);
            mLoadingDialog = new Dialog(mActivity);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(box);
            if (mLoadingDialog.getWindow() != null) {
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        mLoadingTv.setText(msg);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
