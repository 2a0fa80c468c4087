// Stand-in for DKPlayer's IRenderView (com.dueeeke.videoplayer, no registry serves this package):
// the view a VideoView shows its picture in.
package com.dueeeke.videoplayer.render;

import android.graphics.Bitmap;
import android.view.View;

import com.dueeeke.videoplayer.player.AbstractPlayer;

public interface IRenderView {
    void attachToPlayer(AbstractPlayer player);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    /** One of VideoView's SCREEN_SCALE_* values. */
    void setScaleType(int scaleType);

    View getView();

    Bitmap doScreenShot();

    void release();
}
