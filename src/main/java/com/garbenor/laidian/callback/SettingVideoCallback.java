/*
 * Two actions on a video item, setting and more, and each is given the item's position and its
 * bean.
 */
package com.garbenor.laidian.callback;

import com.garbenor.laidian.network.entity.VideoListBean;

public interface SettingVideoCallback {

    void onSettingVideoCallback(int position, VideoListBean mVideoBean);

    void onSettingMoreCallback(int position, VideoListBean mVideoBean);
}
