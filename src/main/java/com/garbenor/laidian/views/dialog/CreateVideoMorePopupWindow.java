/*
 * Bottom sheet popup with a publish action, a save-to-system action and cancel, all tied to one
 * VideoListBean. showPopupWindow records the bean, dims the activity and shows the sheet at the
 * bottom. Each action forwards that bean to the optional CreateVideoClickListener and then
 * dismisses.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.CreateVideoClickListener;
import com.garbenor.laidian.network.entity.VideoListBean;

/**
 * 去创作视频更多PopupWindow
 */
public class CreateVideoMorePopupWindow extends BasePopupWindow {
    /**
     * Holds whatever bean was passed to the latest showPopupWindow call, null included. It is not
     * cleared on dismiss.
     */
    private VideoListBean mVideoListBean;
    private CreateVideoClickListener mVideoMoreClickListener;

    public CreateVideoMorePopupWindow(Context context) {
        super(context, false);
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_music_more;
    }

    @Override
    public int setAnimationStyle() {
        return R.style.Animation_Design_BottomSheetDialog;
    }

    @Override
    public void initView(View view) {
        ImageView publishMusicIv = view.findViewById(R.id.mPublishMusicIv);
        ImageView loadLocalIv = view.findViewById(R.id.mLoadLocalIv);
        TextView cancelTv = view.findViewById(R.id.mCancelTv);
        publishMusicIv.setOnClickListener(v -> {
            if (mVideoMoreClickListener != null) {
                mVideoMoreClickListener.onPublishClick(mVideoListBean);
            }
            dismiss();
        });
        loadLocalIv.setOnClickListener(v -> {
            if (mVideoMoreClickListener != null) {
                mVideoMoreClickListener.onToSystemSave(mVideoListBean);
            }
            dismiss();
        });
        cancelTv.setOnClickListener(v -> dismiss());
    }

    public void showPopupWindow(VideoListBean videoListBean) {
        // Stored before showing so the click handlers, which read the field at click time, receive
        // the bean for this opening.
        this.mVideoListBean = videoListBean;
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnVideoMoreClickListener(CreateVideoClickListener mVideoMoreClickListener) {
        this.mVideoMoreClickListener = mVideoMoreClickListener;
    }


}
