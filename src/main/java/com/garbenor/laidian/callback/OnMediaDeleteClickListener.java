/*
 * Reports a delete click with the clicked view, its MediaFile and its list position.
 */
package com.garbenor.laidian.callback;

import android.view.View;

import com.garbenor.laidian.utils.video.model.MediaFile;

public interface OnMediaDeleteClickListener {
    void onDeleteClickListener(View view, MediaFile file, int position);
}
