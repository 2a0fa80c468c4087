// Stand-in for UGCKit's TCStaticFilterViewInfoManager (com.tencent.qcloud.ugckit, a source module
// of Tencent's short-video SDK, no registry serves it): the edit's filters, kept for a draft. Plain
// stand-in: this editor adds none, so there is nothing to keep.
package com.tencent.qcloud.ugckit.module.effect.filter;

public class TCStaticFilterViewInfoManager {
    private static final TCStaticFilterViewInfoManager INSTANCE = new TCStaticFilterViewInfoManager();

    public static TCStaticFilterViewInfoManager getInstance() {
        return INSTANCE;
    }
}
