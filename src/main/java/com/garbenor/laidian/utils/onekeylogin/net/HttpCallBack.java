/*
 * Lifecycle listener for an HTTP request: start, progress, typed result, cancel, or failure with a
 * status code.
 */
package com.garbenor.laidian.utils.onekeylogin.net;

public interface HttpCallBack<T> {
    void onStart(String url);

    void onLoading(long count, long current);

    void onSuccess(T result);

    void onCancel();

    void onFailure(int httpCode, Throwable ex);
}
