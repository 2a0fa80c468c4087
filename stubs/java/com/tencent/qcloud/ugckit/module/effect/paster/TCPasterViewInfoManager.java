// Stand-in for UGCKit's TCPasterViewInfoManager (com.tencent.qcloud.ugckit, a source module of
// Tencent's short-video SDK, no registry serves it): the edit's stickers, kept for a draft. Plain
// stand-in: this editor adds none, so there is nothing to keep.
package com.tencent.qcloud.ugckit.module.effect.paster;

public class TCPasterViewInfoManager {
    private static final TCPasterViewInfoManager INSTANCE = new TCPasterViewInfoManager();

    public static TCPasterViewInfoManager getInstance() {
        return INSTANCE;
    }
}
