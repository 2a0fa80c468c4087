/*
 * An eagerly created singleton holding one VideoConfig. Every getVideoConfig call returns that
 * same object, so all callers share its state.
 */
package com.garbenor.laidian.ui.videoproduce;

import com.garbenor.laidian.network.entity.VideoConfig;

/**
 * App-wide settings for making videos.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final VideoConfig videoConfig = new VideoConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
