/*
 * Offers two actions on a VideoListBean, saving it to the system and publishing it, and each
 * action receives the bean.
 */
package com.garbenor.laidian.callback;

import com.garbenor.laidian.network.entity.VideoListBean;

public interface CreateVideoClickListener {

    void onToSystemSave(VideoListBean mVideoBean);

    void onPublishClick(VideoListBean mVideoBean);
}
