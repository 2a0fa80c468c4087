/*
 * Ends a picture-to-video merge with either the output path or an error message.
 */
package com.garbenor.laidian.callback;

public interface PictureMergeVideoCallback {
    void onMergeFinished(String path);

    void onMergeError(String msg);
}
