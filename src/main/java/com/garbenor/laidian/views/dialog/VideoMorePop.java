/*
 * Bottom action sheet for one video. showPopupWindow stores the VideoListBean, which the
 * change-music and save-to-system buttons later pass to the optional VideoMoreClickListener. Every
 * button dismisses the sheet.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.VideoMoreClickListener;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.network.entity.VideoListBean;

public class VideoMorePop extends BasePopupWindow {

    private VideoMoreClickListener mVideoMoreClickListener;
    private VideoListBean mVideoListBean;

    public VideoMorePop(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_video_more;
    }

    @Override
    public int setAnimationStyle() {
        return R.style.Animation_Design_BottomSheetDialog;
    }

    @Override
    public void initView(View view) {
        ImageView changeMusicIv = view.findViewById(R.id.mChangeMusicIv);
        ImageView loadLocalIv = view.findViewById(R.id.mLoadLocalIv);
        TextView cancelTv = view.findViewById(R.id.mCancelTv);
        changeMusicIv.setOnClickListener(v -> {
            // The global Constant.SAVE_PRODUCE is set to 2 before the listener runs, so code that
            // reads it during or after onChangeMusicClick sees 2.
            Constant.SAVE_PRODUCE = 2;
            if (mVideoMoreClickListener != null) mVideoMoreClickListener.onChangeMusicClick(mVideoListBean);
            dismiss();
        });
        loadLocalIv.setOnClickListener(v -> {
            if (mVideoMoreClickListener != null) mVideoMoreClickListener.onToSystemSave(mVideoListBean);
            dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void showPopupWindow(VideoListBean videoListBean) {
        // The bean is kept until the next show, so each tap passes the bean from the most recent
        // show.
        mVideoListBean = videoListBean;
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnVideoMoreClickListener(VideoMoreClickListener videoMoreClickListener) {
        mVideoMoreClickListener = videoMoreClickListener;
    }
}
