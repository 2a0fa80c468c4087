// Stand-in for DKPlayer's VideoViewManager (com.dueeeke.videoplayer, no registry serves this
// package): keeps one VideoView per tag.
package com.dueeeke.videoplayer.player;

import java.util.HashMap;
import java.util.Map;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private final Map<String, VideoView> mVideoViews = new HashMap<>();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    /** Registers videoView under tag; a different view held under that tag is released first. */
    public void add(VideoView videoView, String tag) {
        VideoView old = mVideoViews.put(tag, videoView);
        if (old != null && old != videoView) {
            old.release();
        }
    }

    /** Releases the view held under tag and forgets it. */
    public void releaseByTag(String tag) {
        VideoView videoView = mVideoViews.remove(tag);
        if (videoView != null) {
            videoView.release();
        }
    }
}
