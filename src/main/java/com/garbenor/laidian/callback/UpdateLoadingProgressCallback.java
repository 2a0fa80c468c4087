/*
 * Drives an update progress display through start, integer progress updates, dismiss, or an error
 * with a message.
 */
package com.garbenor.laidian.callback;

/**
 * 更新App
 */
public interface UpdateLoadingProgressCallback {
    void onStartProgress();
    void onDismissProgress();
    void onErrorProgress(String msg);
    void onProgressLoading(int progress);
}
