package com.garbenor.laidian.network.entity.event;

import com.garbenor.laidian.network.entity.VideoListBean;

/**
 * EventBus message. configType says what happened: 2 go to the feed, 3 a video was produced
 * (with that video), 4 the guide count was reached, 7 a video was liked in the detail list.
 */
public class EventBusSubscribe {

    private final int configType;

    private VideoListBean videoListBean;

    public EventBusSubscribe(int configType) {
        this.configType = configType;
    }

    public EventBusSubscribe(int configType, VideoListBean videoListBean) {
        this.configType = configType;
        this.videoListBean = videoListBean;
    }

    public int getConfigType() {
        return configType;
    }

    public VideoListBean getVideoListBean() {
        return videoListBean;
    }
}
