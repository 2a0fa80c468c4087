// Stand-in for the LiteAV UGC SDK's TXVideoEditer (com.tencent.ugc, no registry serves it): takes
// the background music settings of the video being edited. Plain stand-in: nothing is mixed, the
// video UGCKitVideoEdit makes keeps its own sound.
package com.tencent.ugc;

import java.io.File;

public class TXVideoEditer {

    /** Takes (or with null clears) the music; 0 when it is taken, -1 when the file can't be read. */
    public int setBGM(String path) {
        return path == null || new File(path).canRead() ? 0 : -1;
    }

    public void setBGMStartTime(long startTime, long endTime) {
    }

    public void setBGMLoop(boolean looping) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }
}
