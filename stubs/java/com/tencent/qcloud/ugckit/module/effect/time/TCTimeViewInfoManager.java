// Stand-in for UGCKit's TCTimeViewInfoManager (com.tencent.qcloud.ugckit, a source module of
// Tencent's short-video SDK, no registry serves it): the edit's time effects, kept for a draft.
// Plain stand-in: this editor adds none, so there is nothing to keep.
package com.tencent.qcloud.ugckit.module.effect.time;

public class TCTimeViewInfoManager {
    private static final TCTimeViewInfoManager INSTANCE = new TCTimeViewInfoManager();

    public static TCTimeViewInfoManager getInstance() {
        return INSTANCE;
    }
}
