/*
 * A three-stage load lifecycle: it starts, then either completes with the resulting path or is
 * cancelled partway.
 */
package com.garbenor.laidian.callback;

public interface LoadProgressLocalCallback {
    //加载loading
    void onLoading();
    //加载完成
    void onLoadFinished(String finishedPath);
    //加载中取消了
    void cancel();
}
