/*
 * A control overlay for a video player that shows a cover image, a play button, a spinning music
 * icon, a scrolling music title and a loading indicator, and updates them as the player reports
 * playback states through IControlComponent. The player passes a ControlWrapper to attach; single
 * taps toggle playback through it, double taps go to an optional VideoDoubleCallback, and onPause,
 * onResume and isPlaying delegate to it. onPlayStateChanged decides which views are visible and,
 * once a non-zero id has been set with setVideoId, logs play events. loadCoverImage rewrites
 * storage-host URLs through RemoteLoadFile before loading them into the cover.
 */
package com.garbenor.laidian.views.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.VideoDoubleCallback;
import com.garbenor.laidian.manager.VideoPlayerManager;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.DYLoadingView;
import com.garbenor.laidian.views.SingleOrDoubleClickListener;

import java.util.Objects;

/**
 * Each constructor inflates the same layout into this view, looks up the child views and installs
 * the tap listener, so the three bodies must be kept in step.
 */
public class CoverVideoView extends FrameLayout implements IControlComponent {

    private ImageView mPlayBtn;
    private ImageView mMusicIconIv;
    private TextView  mMusicNameMarqueeV;
    private ImageView mCollectVideoIv;
    /**
     * Protected so subclasses can reach it; the start and stop helpers check it for null because
     * the lookup finds nothing if the layout lacks the id.
     */
    protected DYLoadingView mLoadingProgressBar;

    /**
     * Cover image, shown while idle or paused and hidden while playing.
     */
    private SimpleDraweeView thumb;

    /**
     * Set only by attach; stays null until the player attaches this component, which the tap
     * handler guards against but onPause, onResume and isPlaying do not.
     */
    private ControlWrapper        mControlWrapper;
    /**
     * Optional; a double tap with no callback set does nothing.
     */
    private VideoDoubleCallback   mVideoDoubleCallback;
    //记录触摸事件的down事件的坐标
    private int                   mStartX;
    private int                   mStartY;
    /**
     * Largest movement, in pixels, that onTouchEvent still treats as a tap; read from the system
     * settings for this context.
     */
    private int                   mScaledTouchSlop;
    /**
     * Zero means no id was given, and onPlayStateChanged then skips event logging.
     */
    private int                   videoId;

    public CoverVideoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mMusicIconIv = findViewById(R.id.mMusicIconIv);
        mMusicNameMarqueeV = findViewById(R.id.tv_music_name);
        mCollectVideoIv = findViewById(R.id.iv_collect_video);
        mLoadingProgressBar = findViewById(R.id.loading);
        // A single tap toggles play or pause; a double tap is passed on and does not touch
        // playback here.
        setOnTouchListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleCallback() {
            @Override
            public void onSingleClick() {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void onDoubleClick() {
                if (mVideoDoubleCallback != null) {
                    mVideoDoubleCallback.onDoubleClick();
                }
            }
        }));
        // Must be read in every constructor, or the slop stays 0 and no up event can count as a
        // tap.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CoverVideoView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mMusicIconIv = findViewById(R.id.mMusicIconIv);
        mMusicNameMarqueeV = findViewById(R.id.tv_music_name);
        mCollectVideoIv = findViewById(R.id.iv_collect_video);
        mLoadingProgressBar = findViewById(R.id.loading);
        setOnTouchListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleCallback() {
            @Override
            public void onSingleClick() {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void onDoubleClick() {
                if (mVideoDoubleCallback != null) {
                    mVideoDoubleCallback.onDoubleClick();
                }
            }
        }));
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    public CoverVideoView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mMusicIconIv = findViewById(R.id.mMusicIconIv);
        mMusicNameMarqueeV = findViewById(R.id.tv_music_name);
        mCollectVideoIv = findViewById(R.id.iv_collect_video);
        mLoadingProgressBar = findViewById(R.id.loading);
        setOnTouchListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleCallback() {
            @Override
            public void onSingleClick() {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void onDoubleClick() {
                if (mVideoDoubleCallback != null) {
                    mVideoDoubleCallback.onDoubleClick();
                }
            }
        }));
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * Each state sets the view visibility itself, so the result does not depend on the previous
     * state; states not listed leave the views unchanged.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                // Idle shows the cover and the loading indicator and hides the play button until
                // playback starts.
                thumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                startProgressLoading();
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                // Playing hides the cover and button, sets normal volume, starts the icon rotation
                // and title marquee, and hides the loader.
                VideoPlayerManager.setNormalVolume();//播放音量修改为正常
                mMusicIconIv.startAnimation(AnimationUtils.loadAnimation(mMusicIconIv.getContext(),
                        R.anim.music_rotate_anim));
                mMusicNameMarqueeV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                stopProgressLoading();
                // Logging runs on a new thread so the state callback does not wait for it; the two
                // calls use their own fixed codes.
                if (videoId != 0) {
                    new Thread(() -> {
                        LoggerEventUtils.getInstance().performHour(videoId, 2);
                        LoggerEventUtils.getInstance().videoMusicPlay(videoId, 1, 1);
                    }).start();
                }
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                // Paused shows the play button over the cover and stops the icon rotation and the
                // marquee; the loader is not touched.
                mPlayBtn.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
                mMusicIconIv.clearAnimation();
                mMusicNameMarqueeV.setEllipsize(null);
                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR " + hashCode());
                // On error only a short toast appears; the views keep their previous state.
                Toast.makeText(getContext(), R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show();
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only for the down event, so this view keeps receiving the gesture, then
        // returns false for the rest.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int deltaX = (int) event.getX() - mStartX;
                int deltaY = (int) event.getY() - mStartY;
                // The move must stay under the slop on both axes. With slop 24 and down at
                // (100,200), an up at (110,215) gives deltas 10 and 15 and clicks; an up at
                // (100,240) gives deltaY 40 and does not.
                if (Math.abs(deltaX) < mScaledTouchSlop && Math.abs(deltaY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    /**
     * url must not be null, since contains is called on it first.
     */
    public void loadCoverImage(String url) {
        String final_url;
        // For the storage host, the scheme and host prefix are removed to leave the object path,
        // and a download URL for the media-bucket bucket is built from it; any other URL is loaded
        // as given.
        if (url.contains("media-bucket.storage.example")) {
            final_url = url.replace("http://media-bucket.storage.example/", "")
                    .replace("https://media-bucket.storage.example/", "");
            final_url = RemoteLoadFile.getDownloadUrlFromPrivateBucket(final_url, "media-bucket", 216000000);
        } else {
            final_url = url;
        }

        // Throws NullPointerException if RemoteLoadFile returned null, rather than loading
        // nothing.
        ImageUtils.loadUri(thumb, Objects.requireNonNull(final_url));
    }

    public void setVideoDoubleCallback(VideoDoubleCallback videoDoubleCallback) {
        mVideoDoubleCallback = videoDoubleCallback;
    }

    /**
     * Needs attach to have been called first, as the wrapper is used without a null check; the
     * same holds for onResume and isPlaying.
     */
    public void onPause() {
        mControlWrapper.pause();
    }

    public void onResume() {
        mControlWrapper.start();
    }

    public boolean isPlaying() {
        return mControlWrapper.isPlaying();
    }

    /**
     * Set it before playback starts, since the id is read when the playing state arrives.
     */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Stops the animation and hides the indicator; called when playback reaches the playing state.
     */
    public void stopProgressLoading() {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.stop();//停止动画
            mLoadingProgressBar.setVisibility(GONE);//隐藏视图
        }
    }

    /**
     * Starts the animation and shows the indicator; called on the idle state while the video is
     * loading.
     */
    public void startProgressLoading() {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.start();//开始动画
            mLoadingProgressBar.setVisibility(VISIBLE);//显示视图
        }
    }

}
