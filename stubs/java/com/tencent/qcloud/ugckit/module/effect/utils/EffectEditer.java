// Stand-in for UGCKit's EffectEditer (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): the edit's effects, kept for a draft. Plain stand-in:
// this editor adds none, so there is nothing to keep.
package com.tencent.qcloud.ugckit.module.effect.utils;

public class EffectEditer {
    private static final EffectEditer INSTANCE = new EffectEditer();

    public static EffectEditer getInstance() {
        return INSTANCE;
    }
}
