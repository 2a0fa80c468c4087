package com.garbenor.laidian;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.ugckit.UGCKit;

import org.litepal.LitePal;

import cn.sinata.xldutils.xldUtils;

public class LaiDianApplication extends Application {

    static {
        // 布局里没有放头部、底部的列表（SmartRefreshLayout）下拉刷新、上拉加载更多时用的头部和底部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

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
