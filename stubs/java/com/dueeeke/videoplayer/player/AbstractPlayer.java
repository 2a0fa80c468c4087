// Stand-in for DKPlayer's player abstraction (com.dueeeke.videoplayer, no registry serves this
// package): what a render view hands its surface to.
package com.dueeeke.videoplayer.player;

import android.view.Surface;

public abstract class AbstractPlayer {
    public abstract void setSurface(Surface surface);
}
