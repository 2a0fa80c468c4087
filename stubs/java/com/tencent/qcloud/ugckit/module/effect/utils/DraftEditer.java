// Stand-in for UGCKit's DraftEditer (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): the edit's state kept for a draft: its background music.
package com.tencent.qcloud.ugckit.module.effect.utils;

import com.tencent.qcloud.ugckit.module.record.MusicInfo;

public class DraftEditer {
    private static final DraftEditer INSTANCE = new DraftEditer();
    private String bgmPath;
    private String bgmName;
    private int bgmPos;
    private long bgmDuration;

    public static DraftEditer getInstance() {
        return INSTANCE;
    }

    public void saveRecordMusicInfo(MusicInfo musicInfo) {
        bgmPath = musicInfo.path;
        bgmName = musicInfo.name;
        bgmPos = musicInfo.position;
        bgmDuration = musicInfo.duration;
    }

    public String getBgmName() {
        return bgmName;
    }
}
