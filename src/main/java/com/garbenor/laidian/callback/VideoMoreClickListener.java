/*
 * Both actions receive the selected VideoListBean, so implementers decide what saving or changing
 * music means for it.
 */
package com.garbenor.laidian.callback;

import com.garbenor.laidian.network.entity.VideoListBean;

public interface VideoMoreClickListener {
    //解析、存到本地
    void onToSystemSave(VideoListBean mVideoBean);

    //更换音乐
    void onChangeMusicClick(VideoListBean mVideoBean);
}
