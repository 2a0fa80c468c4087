// Stand-in for DKPlayer's AndroidMediaPlayer (com.dueeeke.videoplayer, no registry serves this
// package): the android.media.MediaPlayer VideoView plays through, drawing on its render view's
// surface.
package com.dueeeke.videoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

public class AndroidMediaPlayer extends AbstractPlayer {
    final MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void setSurface(Surface surface) {
        try {
            mediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            // released already: nothing left to draw
        }
    }
}
