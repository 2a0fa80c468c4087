// Stand-in for DKPlayer's ProgressManager (com.dueeeke.videoplayer, no registry serves this
// package): VideoView hands it the playing position of its url and asks it where to start.
package com.dueeeke.videoplayer.player;

public abstract class ProgressManager {
    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
