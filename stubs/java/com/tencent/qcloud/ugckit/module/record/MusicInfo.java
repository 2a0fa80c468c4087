// Stand-in for UGCKit's MusicInfo (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): a background music chosen for a video.
package com.tencent.qcloud.ugckit.module.record;

public class MusicInfo {
    public String path;
    public String name;
    public int position;
    public long duration;
}
