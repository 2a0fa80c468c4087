// Stand-in for UGCKit's TCMotionViewInfoManager (com.tencent.qcloud.ugckit, a source module of
// Tencent's short-video SDK, no registry serves it): the edit's motion effects, kept for a draft.
// Plain stand-in: this editor adds none, so there is nothing to keep.
package com.tencent.qcloud.ugckit.module.effect.motion;

public class TCMotionViewInfoManager {
    private static final TCMotionViewInfoManager INSTANCE = new TCMotionViewInfoManager();

    public static TCMotionViewInfoManager getInstance() {
        return INSTANCE;
    }
}
