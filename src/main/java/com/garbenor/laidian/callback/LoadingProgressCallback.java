/*
 * A pair of show and hide calls through which a caller toggles a loading indicator.
 */
package com.garbenor.laidian.callback;

public interface LoadingProgressCallback {
    //加载loading
    void LDShowLoading();

    //隐藏loading
    void LDHideLoading();
}
