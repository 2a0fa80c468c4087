/*
 * Keeps one shared VideoView, its TikTokController and the preload manager in static fields, and
 * moves that single view between containers to play each clip. getInstance stores the context and
 * builds a new VideoView on every call. initPreload must run before startPlayer, which resolves
 * the URL through the preload manager, attaches the control component and starts playback. onPause
 * mutes at once and pauses 500 ms later while remembering whether the cover view was playing, and
 * onResume restores that state and full volume. Progress reports from the player drive the
 * ProgressBar given last to startPlayer as a percentage.
 */
package com.garbenor.laidian.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.ProgressManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.garbenor.laidian.R;
import com.garbenor.laidian.utils.Utils;
import com.garbenor.laidian.utils.cache.PreloadManager;
import com.garbenor.laidian.utils.cache.ProxyVideoCacheManager;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.component.CoverVideoView;
import com.garbenor.laidian.views.controller.TikTokController;
import com.garbenor.laidian.views.render.TikTokRenderViewFactory;

public class VideoPlayerManager {

    /**
     * Created lazily in getInstance, with a check both before and after taking mLOCK.
     */
    private static VideoPlayerManager mVideoPlayerManager;
    public static VideoView videoView;
    private static TikTokController mController;
    private static PreloadManager mPreloadManager;
    private static Context mContext;
    private static CoverVideoView mCoverVideoView;
    private static ProgressBar mProgressBar;
    private static Object mLOCK = new Object(); // 构建一个对象当作锁来使用

    public static VideoPlayerManager getInstance(Context context) {
        if (mVideoPlayerManager == null) { // 第一道关卡
            synchronized (mLOCK) {
                if (mVideoPlayerManager == null) { // 第二道关卡
                    mVideoPlayerManager = new VideoPlayerManager(); // 创建单例
                }
            }
        }
        // Overwritten on every call, so initPreload and initVideoView use the context passed most
        // recently.
        mContext = context;
        // Runs on each call and replaces the static videoView and controller, so later calls act
        // on the new view, not on one already placed in a container.
        initVideoView();
        return mVideoPlayerManager;
    }

    // 释放资源
    public static void release() {
        if (videoView != null) {
            videoView.release();
        }
    }

    //重新开始
    public static void onResume() {
        // Only a cover view that was playing when onPause ran is resumed.
        if (isPlaying) {
            if (mCoverVideoView != null) {
                mCoverVideoView.onResume();
            }
        }

        if (videoView != null) {
            videoView.resume();
            // Brings back the volume that onPause set to zero.
            videoView.setVolume(1, 1);
        }
    }

    /**
     * Snapshot of the cover view's playing state taken in onPause and read by onResume and by the
     * delayed pause task.
     */
    private static boolean isPlaying;

    //暂停
    public static void onPause() {
        if (mCoverVideoView != null) {
            isPlaying = mCoverVideoView.isPlaying();
        }
        // Muting first stops sound at once while the pause itself waits 500 ms. new Handler()
        // binds to the calling thread's looper, so this must be called on a looper thread such as
        // the main thread.
        videoView.setVolume(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    if (mCoverVideoView != null) {
                        mCoverVideoView.onPause();
                        videoView.pause();
                    }
                }
                // Pauses the view even when the cover view was not playing, so playback stops in
                // either case.
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();

                }
            }
        }, 500);
    }

    //销毁
    public static void onDestroy() {
        if (videoView != null) {
            videoView.release();
            videoView.destroyDrawingCache();
            ProxyVideoCacheManager.clearAllCache(videoView.getContext());

        }
        if (mPreloadManager != null)
            mPreloadManager.removeAllPreloadTask();

        // Dropping the cover view keeps onResume and onPause from calling into a component tied to
        // the released player.
        mCoverVideoView = null;
    }

    //返回按钮事件处理
    public static boolean onBackPressed() {
        // True when there is no view or the view did not consume the back press, telling the
        // caller to handle it itself.
        return videoView == null || !videoView.onBackPressed();
    }

    public static void initPreload() {
        // Must run before resumePreload, pausePreload or startPlayer, which use mPreloadManager
        // without a null check.
        mPreloadManager = PreloadManager.getInstance(mContext);
    }

    //预加载
    public static void resumePreload(int pos, boolean isReverse) {
        mPreloadManager.resumePreload(pos, isReverse);
    }

    //暂停预加载
    public static void pausePreload(int pos, boolean isReverse) {
        mPreloadManager.pausePreload(pos, isReverse);
    }


    //获取缓冲百分比
    public static int getVideoPlayPercent() {
        return videoView.getBufferedPercentage();
    }

    //开始播放
    public static void startPlayer(IControlComponent component, ViewGroup out, String videoUrl, ProgressBar progressBar) {
        // The component must be a CoverVideoView, or the cast throws ClassCastException.
        mCoverVideoView = (CoverVideoView) component;
        progressBar.setProgress(0);
        mProgressBar = progressBar;
        // Releasing and detaching first lets the one shared view be moved into the new container.
        videoView.release();
        Utils.removeViewFormParent(videoView);

        String currPlayUrl;
        // URLs on the storage host have their scheme and host prefix stripped to a key, which is
        // exchanged for a private-bucket download URL before the preload manager maps it to the
        // play URL.
        if (videoUrl.contains("videos.storage.example")) {
            String url = videoUrl.replace("http://videos.storage.example/", "").replace("https://videos.storage.example/", "");
            currPlayUrl = mPreloadManager.getPlayUrl(RemoteLoadFile.getDownloadUrlFromPrivateBucket(url, "laidiandaren", 3600000));
        } else {
            currPlayUrl = mPreloadManager.getPlayUrl(videoUrl);
        }
        L.i("startPlay:   url: " + currPlayUrl);
        videoView.setUrl(currPlayUrl);
        mController.addControlComponent(component, true);
        // out must contain a FrameLayout with id mVideoContainerFl; otherwise findViewById returns
        // null and addView throws NullPointerException.
        FrameLayout mContainer = out.findViewById(R.id.mVideoContainerFl);
        mContainer.addView(videoView);
        videoView.start();

    }

    //开始播放
    public static void startPlayer(IControlComponent component, ViewGroup out, String videoUrl) {
        mCoverVideoView = (CoverVideoView) component;
        videoView.release();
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
        FrameLayout mContainer = out.findViewById(R.id.mVideoContainerFl);
        mContainer.addView(videoView);
        videoView.start();

    }

    public static void setNormalVolume() {
        // No null check, so getInstance must have built the view first.
        videoView.setVolume(1, 1);
    }

    private static void initVideoView() {
        videoView = new VideoView(mContext);
        videoView.setLooping(true);
        videoView.setMinimumWidth(ScreenUtilKt.screenWidth(mContext));
        videoView.setMinimumHeight(ScreenUtilKt.screenHeight(mContext));
        // Zero specs mean UNSPECIFIED with size 0, so the view measures itself from its minimum
        // width and height.
        videoView.measure(0, 0);

        //设置竖屏画面铺满父布局
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(mContext);
        videoView.setVideoController(mController);
        videoView.setProgressManager(new ProgressManager() {
            @Override
            public void saveProgress(String url, long progress) {
                Log.d("videoProgress", "progress:  " + progress);
                if (mProgressBar != null) {
                    // Multiplies before dividing to keep integer precision: progress 30000 with
                    // duration 60000 gives 50.
                    mProgressBar.setProgress((int) (progress * 100 / videoView.getDuration()));
                }
            }

            @Override
            public long getSavedProgress(String url) {
                // Returning 0 means no saved position is restored, so each clip starts from the
                // beginning.
                return 0;
            }
        });
        // Registers the view with VideoViewManager under the tag "list".
        VideoViewManager.instance().add(videoView, "list");

    }

    /**
     * Reads the static view, so the result reflects whichever view getInstance built last.
     */
    public long getDuration() {
        return videoView.getDuration();
    }
}
