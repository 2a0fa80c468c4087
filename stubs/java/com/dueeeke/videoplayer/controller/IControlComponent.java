// Stand-in for DKPlayer's IControlComponent (com.dueeeke.videoplayer, no registry serves this
// package): a piece of player UI that a controller tells of the player's states.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** One of VideoView's STATE_* values. */
    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
