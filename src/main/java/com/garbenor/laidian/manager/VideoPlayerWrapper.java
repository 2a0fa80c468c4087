/*
 * Gives each wrapper instance its own VideoView, TikTokController and preload manager instead of
 * sharing static ones. initVideoView must be called first, because startPlayer and the getters use
 * the view without a null check. startPlayer releases and detaches the view, resolves the URL,
 * attaches the control component and inserts the view at index 0 of the given container before
 * starting. Progress reports update the SeekBar passed last, and onPause records whether the view
 * was playing so onResume resumes only in that case.
 */
package com.garbenor.laidian.manager;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.ProgressManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.garbenor.laidian.utils.Utils;
import com.garbenor.laidian.utils.cache.PreloadManager;
import com.garbenor.laidian.utils.cache.ProxyVideoCacheManager;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.controller.TikTokController;
import com.garbenor.laidian.views.render.TikTokRenderViewFactory;

public class VideoPlayerWrapper {

    private TikTokController mController;
    private VideoView videoView;
    private PreloadManager mPreloadManager;
    /**
     * The bar passed last to this wrapper's startPlayer; it receives this wrapper's progress.
     */
    private SeekBar mProgressBar;

    /**
     * Builds a new view on each call; isList picks the VideoViewManager tag it is registered
     * under.
     */
    public void initVideoView(Context context, boolean isList) {
        videoView = new VideoView(context);
        videoView.setLooping(true);

        //设置竖屏画面铺满父布局
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(context);
        videoView.setVideoController(mController);

        //预加载
        mPreloadManager = PreloadManager.getInstance(context);

        videoView.setProgressManager(new ProgressManager() {
            @Override
            public void saveProgress(String url, long progress) {
                Log.d("videoProgress","progress:  "+progress);
                if (mProgressBar != null) {
                    // Same percentage as in VideoPlayerManager: progress 15000 of duration 60000
                    // gives 25.
                    mProgressBar.setProgress((int) (progress * 100 / videoView.getDuration()));
                }
            }

            @Override
            public long getSavedProgress(String url) {
                // Always 0, so no saved position is restored.
                return 0;
            }
        });

        // "list" for list use, "seamless" otherwise.
        if (isList) {
            VideoViewManager.instance().add(videoView, "list");
        } else {
            VideoViewManager.instance().add(videoView, "seamless");
        }
    }


    public void startPlayer(IControlComponent component, ViewGroup out, String videoUrl) {
        if (videoView != null) {
            videoView.release();
        }
        // Detaching first lets the same view be added to a new container in this call.
        Utils.removeViewFormParent(videoView);

        String currPlayUrl;
        // In this overload, a private-bucket URL is played as returned and does not go through
        // mPreloadManager.getPlayUrl; only other URLs are mapped by the preload manager.
        if (videoUrl.contains("videos.storage.example")) {
            String url = videoUrl.replace("http://videos.storage.example/", "").replace("https://videos.storage.example/", "");
            currPlayUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(url, "laidiandaren", 3600000);
        } else {
            currPlayUrl = mPreloadManager.getPlayUrl(videoUrl);
        }
        L.i("startPlay:   url: " + currPlayUrl);
        videoView.setUrl(currPlayUrl);
        mController.addControlComponent(component, true);
        // Index 0 places the video beneath the container's other children so they draw on top of
        // it.
        out.addView(videoView, 0);
        videoView.start();

    }


    public void startPlayer(IControlComponent component, ViewGroup out, String videoUrl, SeekBar progressBar) {
        // Resets the bar before the new clip; saveProgress then updates this stored bar.
        progressBar.setProgress(0);
        mProgressBar = progressBar;
        if (videoView != null) {
            videoView.release();
        }
        Utils.removeViewFormParent(videoView);

        String currPlayUrl;
        if (videoUrl.contains("videos.storage.example")) {
            String url = videoUrl.replace("http://videos.storage.example/", "").replace("https://videos.storage.example/", "");
            currPlayUrl = mPreloadManager.getPlayUrl(RemoteLoadFile.getDownloadUrlFromPrivateBucket(url, "laidiandaren", 3600000));
        } else {
            currPlayUrl = mPreloadManager.getPlayUrl(videoUrl);
        }
        L.i("startPlay:   url: " + currPlayUrl);
        videoView.setUrl(currPlayUrl);
        mController.addControlComponent(component, true);
        out.addView(videoView, 0);
        videoView.start();

    }



    //释放资源
    public void release(){
        if (videoView != null) {
            videoView.release();

        }
    }

    //重新开始
    public void onResume() {
        // isPlaying starts false, so calling onResume before any onPause does nothing.
        if (videoView != null&&isPlaying) {
            videoView.resume();
        }
    }
    private boolean isPlaying;


    public long getDuration(){
        return videoView.getDuration();
    }



    public int getVideoPlayPercent() {
        return videoView.getBufferedPercentage();
    }

    //暂停
    public void onPause() {
        // Read before pause(), since afterwards the view would always report not playing.
        isPlaying=videoView != null && videoView.isPlaying();
        if (videoView != null) {
            videoView.pause();
        }
    }

    //销毁
    public void onDestroy() {
        if (videoView != null) {
            videoView.release();
            videoView.destroyDrawingCache();
            // Clears the proxy cache with the view's context after the player is released.
            ProxyVideoCacheManager.clearAllCache(videoView.getContext());

        }
        if (mPreloadManager != null)
            mPreloadManager.removeAllPreloadTask();
    }

    //返回按钮处理
    public boolean onBackPressed() {
        // True when there is no view or the view did not consume the back press.
        return videoView == null || !videoView.onBackPressed();
    }
}
