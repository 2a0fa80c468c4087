/*
 * Video view for the launch ad that takes the full size its parent offers, ignoring the video's
 * aspect ratio.
 */
package com.garbenor.laidian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 启动页广告视频，铺满整个控件。
 */
public class AdsVideoView extends VideoView {
    public AdsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a preferred size of zero, an EXACTLY or AT_MOST spec yields the spec's size and
        // UNSPECIFIED yields 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
