/*
 * A single no-argument signal telling the listener that the refresh has completed.
 */
package com.garbenor.laidian.callback;

public interface HomeRefreshCallback {
    //刷新首页视频、广告图
    void onRefreshFinished();
}
