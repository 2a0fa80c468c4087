// Stand-in for UGCKit's UGCKitEditConfig (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): how the edited video is made. Plain stand-in: the video
// is written as it came in, so these are only taken.
package com.tencent.qcloud.ugckit.module.editer;

public class UGCKitEditConfig {
    public boolean isPublish;
    public int videoBitrate;
    public int resolution;
    public boolean isCoverGenerate;
    public boolean isSaveToDCIM;
}
