// Stand-in for UGCKit's UGCKitVideoEdit (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): the video editor view. Plain stand-in: it shows no
// preview and applies no edit; making the video writes a copy of the input video and reports it
// through the listener.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UGCKitVideoEdit extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IVideoEditKit.OnEditListener listener;

    public UGCKitVideoEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The editor's preview player; there is none here. */
    public void initPlayer() {
    }

    /** The edit's settings; none is applied here. */
    public void setConfig(UGCKitEditConfig config) {
    }

    public void setOnVideoEditListener(IVideoEditKit.OnEditListener listener) {
        this.listener = listener;
    }

    /** The video to edit (kept by VideoEditerSDK). */
    public void setVideoPath(String videoPath) {
        VideoEditerSDK.getInstance().setVideoPath(videoPath);
    }

    /**
     * Makes the video: onEditStart, then the output is written off the main thread and
     * onEditCompleted (or onEditCanceled when the input can't be copied) follows on it.
     */
    public void showPublishDialog() {
        if (listener != null) {
            listener.onEditStart();
        }
        String input = VideoEditerSDK.getInstance().getVideoPath();
        File dir = getContext().getExternalFilesDir(null);
        File output = new File(dir != null ? dir : getContext().getFilesDir(), "ugckit_" + System.currentTimeMillis() + ".mp4");
        new Thread(() -> {
            boolean done = input != null && copy(new File(input), output);
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (done) {
                    UGCKitResult result = new UGCKitResult();
                    result.outputPath = output.getPath();
                    listener.onEditCompleted(result);
                } else {
                    listener.onEditCanceled();
                }
            });
        }).start();
    }

    public void release() {
        listener = null;
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("UGCKitVideoEdit", "can't write " + to + ": " + e);
            return false;
        }
    }
}
