package com.garbenor.laidian.views.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Controller without a layout of its own: the cover views added to it as private components
 * carry all the player's UI. It never holds playback back for a mobile-network warning.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
