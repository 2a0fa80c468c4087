package com.garbenor.laidian;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.tencent.qcloud.ugckit.UGCKit;

import org.litepal.LitePal;

import cn.sinata.xldutils.xldUtils;

public class LaiDianApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        xldUtils.init(this);
        Fresco.initialize(this);
        UGCKit.init(this);
        MobSDK.init(this);
        LitePal.initialize(this);
    }
}
