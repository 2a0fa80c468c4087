// Stand-in for UGCKit's TCBubbleViewInfoManager (com.tencent.qcloud.ugckit, a source module of
// Tencent's short-video SDK, no registry serves it): the edit's subtitle bubbles, kept for a draft.
// Plain stand-in: this editor adds none, so there is nothing to keep.
package com.tencent.qcloud.ugckit.module.effect.bubble;

public class TCBubbleViewInfoManager {
    private static final TCBubbleViewInfoManager INSTANCE = new TCBubbleViewInfoManager();

    public static TCBubbleViewInfoManager getInstance() {
        return INSTANCE;
    }
}
