/*
 * A single no-argument method, so implementers react without learning where the tap happened.
 */
package com.garbenor.laidian.callback;

/**
 * 视频双击回调
 */
public interface VideoDoubleCallback {
    void onDoubleClick();
}
