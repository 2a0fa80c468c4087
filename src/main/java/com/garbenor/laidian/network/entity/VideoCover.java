/*
 * Wraps one video-cover frame as a list item for an adapter that picks its row layout from
 * ItemType.
 */
package com.garbenor.laidian.network.entity;

import android.graphics.Bitmap;

import cn.sinata.xldutils.abs.adapter.ItemType;

public class VideoCover implements ItemType {
    public Bitmap bitmap;
    public boolean isSelect;


    public VideoCover(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getItemViewType() {
        // Every cover reports view type 1, so all covers share one row layout.
        return 1;
    }
}
