package com.garbenor.laidian;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.qcloud.ugckit.UGCKit;

import org.litepal.LitePal;

import cn.sinata.xldutils.utils.ScreenUtilKt;
import cn.sinata.xldutils.xldUtils;

public class LaiDianApplication extends Application {

    static {
        // The app's refresh lists declare no header or footer; SmartRefreshLayout refreshes and loads
        // more only with one, so every list gets a plain label for each (the footer's tells when no more comes).
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(label(context, "正在刷新...")));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(label(context, "正在加载...")) {
            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                ((TextView) getView()).setText(noMoreData ? "没有更多了" : "正在加载...");
                return true;
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, ScreenUtilKt.dp(16), 0, ScreenUtilKt.dp(16));
        label.setTextColor(0xFF999999);
        label.setText(text);
        return label;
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
