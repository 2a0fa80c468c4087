// Stand-in for DKPlayer's VideoView (com.dueeeke.videoplayer, no registry serves this package):
// plays a url through android.media.MediaPlayer on the render view its factory makes, with the
// controller laid over it, and reports each state to the controller.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.dueeeke.videoplayer.util.L;

public class VideoView extends FrameLayout {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final long PROGRESS_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AndroidMediaPlayer mPlayer;
    private IRenderView mRenderView;
    private RenderViewFactory mRenderViewFactory;
    private BaseVideoController mVideoController;
    private ProgressManager mProgressManager;
    private String mUrl;
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mBufferedPercentage;
    private int mPlayState = STATE_IDLE;

    /** While playing, hands the position to the progress manager each second. */
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            saveProgress();
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.mediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mPlayer != null) {
            mPlayer.mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        mRenderViewFactory = renderViewFactory;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setProgressManager(ProgressManager progressManager) {
        mProgressManager = progressManager;
    }

    /** Starts the url from the beginning (or where the progress manager left it), or goes on after a pause. */
    public void start() {
        if (isInPlaybackState()) {
            resume();
            return;
        }
        if (mPlayState == STATE_PREPARING || mUrl == null) {
            return;
        }
        // Unlike DKPlayer, which marks such a start as aborted (its STATE_START_ABORT) so the
        // controller can show its warning, this stub only returns and leaves the play state as it
        // was.
        if (mVideoController != null && mVideoController.showNetWarning()) {
            return;
        }
        releasePlayer();
        mPlayer = new AndroidMediaPlayer();
        MediaPlayer mediaPlayer = mPlayer.mediaPlayer;
        mediaPlayer.setLooping(mLooping);
        mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            L.e("play error " + what + "/" + extra + ": " + mUrl);
            setPlayState(STATE_ERROR);
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgressTick);
            if (mProgressManager != null) {
                mProgressManager.saveProgress(mUrl, 0);
            }
            setPlayState(STATE_PLAYBACK_COMPLETED);
        });
        // Unlike DKPlayer, this stub reports no buffering states to the controller; MediaPlayer's
        // buffering updates only the stored percentage.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercentage = percent);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mRenderView != null) {
                mRenderView.setVideoSize(width, height);
            }
        });

        RenderViewFactory factory = mRenderViewFactory;
        mRenderView = factory != null ? factory.createRenderView(getContext()) : new TextureRenderView(getContext());
        mRenderView.attachToPlayer(mPlayer);
        addView(mRenderView.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        try {
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            L.e("can't play " + mUrl + ": " + e);
            setPlayState(STATE_ERROR);
        }
    }

    private void onPrepared() {
        setPlayState(STATE_PREPARED);
        long saved = mProgressManager != null ? mProgressManager.getSavedProgress(mUrl) : 0;
        if (saved > 0) {
            mPlayer.mediaPlayer.seekTo((int) saved);
        }
        // Unlike DKPlayer, which asks for audio focus when playback starts, this stub never
        // requests it.
        mPlayer.mediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (isInPlaybackState() && mPlayer.mediaPlayer.isPlaying()) {
            mPlayer.mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            saveProgress();
        }
    }

    /** Goes on after a pause; does nothing otherwise. */
    public void resume() {
        if (isInPlaybackState() && !mPlayer.mediaPlayer.isPlaying()) {
            mPlayer.mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Stops and frees the player and its render view; the view is idle until the next start(). */
    public void release() {
        if (mPlayState == STATE_IDLE) {
            return;
        }
        if (isInPlaybackState()) {
            saveProgress();
        }
        releasePlayer();
        setPlayState(STATE_IDLE);
        if (mVideoController != null) {
            mVideoController.removePrivateComponents();
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.mediaPlayer.release();
            mPlayer = null;
        }
        if (mRenderView != null) {
            removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
        mBufferedPercentage = 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.mediaPlayer.isPlaying();
    }

    /** Milliseconds; 0 before the video is prepared. */
    public long getDuration() {
        return isInPlaybackState() ? mPlayer.mediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return mPlayer != null ? mBufferedPercentage : 0;
    }

    /** True when the player used the back press (to leave full screen); this view has no full screen. */
    public boolean onBackPressed() {
        return false;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && (mPlayState == STATE_PREPARED || mPlayState == STATE_PLAYING
                || mPlayState == STATE_PAUSED || mPlayState == STATE_PLAYBACK_COMPLETED);
    }

    private void saveProgress() {
        long duration = getDuration();
        if (mProgressManager != null && duration > 0) {
            mProgressManager.saveProgress(mUrl, mPlayer.mediaPlayer.getCurrentPosition());
        }
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        mHandler.removeCallbacks(mProgressTick);
        if (playState == STATE_PLAYING) {
            mHandler.postDelayed(mProgressTick, PROGRESS_INTERVAL);
        }
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }
}
