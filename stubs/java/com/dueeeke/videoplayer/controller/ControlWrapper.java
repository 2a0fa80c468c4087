// Stand-in for DKPlayer's ControlWrapper (com.dueeeke.videoplayer, no registry serves this
// package): what a control component may do to the player it is attached to.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {
    private final VideoView mVideoView;

    public ControlWrapper(VideoView videoView) {
        mVideoView = videoView;
    }

    public void start() {
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }
}
