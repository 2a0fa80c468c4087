// Stand-in for UGCKit's VideoEditerSDK (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): holds the editor and the path of the video
// being edited.
package com.tencent.qcloud.ugckit.module.effect;

import com.tencent.ugc.TXVideoEditer;

public class VideoEditerSDK {
    private static final VideoEditerSDK INSTANCE = new VideoEditerSDK();
    private TXVideoEditer editer;
    private String videoPath;

    public static VideoEditerSDK getInstance() {
        return INSTANCE;
    }

    /** Starts a new edit with a fresh editor. */
    public void initSDK() {
        editer = new TXVideoEditer();
        videoPath = null;
    }

    public TXVideoEditer getEditer() {
        return editer;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
