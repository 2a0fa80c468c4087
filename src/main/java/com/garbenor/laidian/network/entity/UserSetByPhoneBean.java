/*
 * Holds a single video URL string and nothing else.
 */
package com.garbenor.laidian.network.entity;

/**
 * 通过电话号码获取视频设置  获取的视频链接
 */
public class UserSetByPhoneBean {

    public String setVideoUrl;
}
