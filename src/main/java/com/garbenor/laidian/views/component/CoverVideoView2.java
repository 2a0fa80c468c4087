/*
 * Shows a video cover (a thumbnail, a play button and a loading spinner) over a player and swaps
 * them as the player's state changes. The player attaches a ControlWrapper, and the component
 * reports state through onPlayStateChanged. Touches go to a single-or-double click listener: a
 * single tap toggles playback through the wrapper, and a double tap goes to an optional callback.
 * The isPlayVisible flag set by setPlayButton gates both taps and whether the play button appears
 * on pause. Once playback starts, videoId drives the event logging.
 */
package com.garbenor.laidian.views.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.VideoDoubleCallback;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.DYLoadingView;
import com.garbenor.laidian.views.SingleOrDoubleClickListener;


/**
 * Only onPlayStateChanged and attach do work among the player callbacks; visibility, lock,
 * player-state and progress updates are ignored.
 */
public class CoverVideoView2 extends FrameLayout implements IControlComponent {

    private  SimpleDraweeView thumb;
    private  ImageView mPlayBtn;
    protected DYLoadingView mLoadingProgressBar;
    /**
     * Null until attach is called, so single taps before attachment do nothing.
     */
    private ControlWrapper mControlWrapper;
    private VideoDoubleCallback mVideoDoubleCallback;

    public CoverVideoView2(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.cover_video, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mLoadingProgressBar =  findViewById(R.id.loading);
        // isPlayVisible is already true here, because field initializers run before the
        // constructor body that follows super.
        setOnTouchListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleCallback() {
            @Override
            public void onSingleClick() {
                // While the play button is turned off, both single and double taps are ignored.
                if (!isPlayVisible) return;
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void onDoubleClick() {
                if (!isPlayVisible) return;
                if (mVideoDoubleCallback != null) {
                    mVideoDoubleCallback.onDoubleClick();
                }
            }
        }));
        // The system's touch slop in pixels sets how far a finger may move and still count as a
        // click in onTouchEvent.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup as the one-argument constructor; a change to one must be made in all three.
     */
    public CoverVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.cover_video, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mLoadingProgressBar = findViewById(R.id.loading);
        setOnTouchListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleCallback() {
            @Override
            public void onSingleClick() {
                if (!isPlayVisible) return;
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void onDoubleClick() {
                if (!isPlayVisible) return;
                if (mVideoDoubleCallback != null) {
                    mVideoDoubleCallback.onDoubleClick();
                }
            }
        }));
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public CoverVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.cover_video, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mLoadingProgressBar = findViewById(R.id.loading);
        setOnTouchListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleCallback() {
            @Override
            public void onSingleClick() {
                if (!isPlayVisible) return;
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void onDoubleClick() {
                if (!isPlayVisible) return;
                if (mVideoDoubleCallback != null) {
                    mVideoDoubleCallback.onDoubleClick();
                }
            }
        }));
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure finger travel.
     */
    private int mStartX;
    private int mStartY;

    private int mScaledTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture so that the matching ACTION_UP is delivered to
            // this view.
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Both axes must stay under the slop. With a slop of 24, a move of 10 by 5 pixels
                // performs a click, while a move of 30 by 0 does not.
                if (Math.abs(endX - mStartX) < mScaledTouchSlop
                        && Math.abs(endY - mStartY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
        }
        // ACTION_UP and any other action report the event as not consumed.
        return false;
    }


    /**
     * The url must not be null, since contains is called on it.
     */
    public void loadCoverImage(String url) {
        String coverUrl = url;
        // Files in the private bucket need a signed, time-limited download URL
        if (url.contains("files.example")) {
            // Both the http and https prefixes are removed, leaving only the object key that
            // follows the host.
            coverUrl = url.replace("http://files.example/", "");
            coverUrl = coverUrl.replace("https://files.example/", "");
            // The last argument, 60*60*1000 = 3,600,000, sets how long the returned URL stays
            // valid.
            coverUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(coverUrl, "demo-bucket", 60 * 60 * 1000);
        }
        // Other URLs are loaded into the thumbnail unchanged.
        ImageUtils.loadUri(thumb, coverUrl);
    }


    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * States other than these five leave the views as they are.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE "+hashCode());
                thumb.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.GONE);
                // Idle shows the cover and the spinner but not the play button, so the view looks
                // like it is loading.
                startProgressLoading();
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING "+hashCode());
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.GONE);
                stopProgressLoading();
                // A videoId of 0 means no id was set, so no play events are logged.
                if (videoId!=0) {
                    // Both logging calls run off the UI thread on a new thread, one thread per
                    // entry into the playing state.
                    new Thread(() -> {
                        LoggerEventUtils.getInstance().performHour(videoId,2);
                        LoggerEventUtils.getInstance().videoMusicPlay(videoId, 1, 1);
                    }).start();
                }
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED "+hashCode());
                thumb.setVisibility(View.VISIBLE);
                // On pause the spinner is left as it was, and the play button returns only if it
                // is enabled.
                if (isPlayVisible)
                    mPlayBtn.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED "+hashCode());
                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR "+hashCode());
                // On error the cover views keep their current visibility, and only a short message
                // is shown.
                Toast.makeText(getContext(), R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Starts true, so taps work and the button can show until setPlayButton(false) is called.
     */
    private boolean isPlayVisible = true;
    /**
     * Applies at once whatever the play state, so passing true during playback shows the button
     * over the video.
     */
    public void setPlayButton(boolean isPlayVisible) {
        this.isPlayVisible = isPlayVisible;
        mPlayBtn.setVisibility(this.isPlayVisible ? VISIBLE : GONE);
    }

    /**
     * Stays 0 until setVideoId is called.
     */
    private int videoId;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    /**
     * Replaces any earlier callback; null turns off double-tap handling.
     */
    public void setVideoDoubleCallback(VideoDoubleCallback mVideoDoubleCallback) {
        this.mVideoDoubleCallback = mVideoDoubleCallback;
    }

    /**
     * The null check keeps this from failing if the layout has no loading view.
     */
    public void stopProgressLoading() {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.stop();
            mLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called on idle; stopProgressLoading undoes it once playback starts.
     */
    public void startProgressLoading() {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.start();
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
