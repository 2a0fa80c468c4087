/*
 * Overlay component for the player's controller that switches between the cover image and the
 * playing video and routes taps. The controller hands over its ControlWrapper through attach() and
 * reports each state change to onPlayStateChanged: idle and paused show the cover, and playing
 * hides it, starts the music-name marquee and, for a nonzero videoId, logs the play on a
 * background thread. A single tap toggles playback through the wrapper, and a double tap goes to
 * the VideoDoubleCallback. The cover comes from a remote URL via loadCoverImage or from a local
 * file via setImageURI.
 */
package com.garbenor.laidian.views.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.VideoDoubleCallback;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.SingleOrDoubleClickListener;

import java.io.File;

/**
 * Full-screen overlay of the detail list and the produce screen, with the player placed in its
 * own bottom-most rl_video_container. Like CoverVideoView it shows the cover until playback
 * starts, scrolls the music name while playing, toggles play on a single tap and hands a double
 * tap to the callback.
 */
public class CoverVideoView1 extends FrameLayout implements IControlComponent {

    private SimpleDraweeView thumb;
    private ImageView mPlayBtn;
    private TextView mMusicNameMarqueeV;
    /**
     * Null until attach() runs, and single taps do nothing before then.
     */
    private ControlWrapper mControlWrapper;
    private VideoDoubleCallback mVideoDoubleCallback;
    private int videoId;

    public CoverVideoView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is attached to this view, so the findViewById calls below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.cover_video1, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mMusicNameMarqueeV = findViewById(R.id.tv_music_name);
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
    }

    /** Claims the gesture so the tap listener sees it through to the end. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // The whole overlay is the component's view, so it returns itself.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                // Idle shows the cover without the play button.
                thumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                mMusicNameMarqueeV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A TextView scrolls its marquee only while selected, so this starts the
                // scrolling.
                mMusicNameMarqueeV.setSelected(true);
                // 0 means no video id: nothing is logged.
                if (videoId != 0) {
                    // Both logging calls run in order on one new thread, off the UI thread.
                    new Thread(() -> {
                        LoggerEventUtils.getInstance().performHour(videoId, 2);
                        LoggerEventUtils.getInstance().videoMusicPlay(videoId, 1, 1);
                    }).start();
                }
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(VISIBLE);
                // Clearing ellipsize stops the scrolling; the selection is left as it is.
                mMusicNameMarqueeV.setEllipsize(null);
                break;
            case VideoView.STATE_ERROR:
                // An error only shows a toast; cover and button keep their current visibility.
                Toast.makeText(getContext(), R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show();
                break;
            default:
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

    /**
     * url must not be null. A cover in the private bucket is loaded through a signed download URL.
     */
    public void loadCoverImage(String url) {
        String finalUrl = url;
        // For the private bucket, the http or https host prefix is stripped to leave the object
        // key, which goes with the bucket name and a lifetime of 3600000 to build the signed URL;
        // other URLs load unchanged.
        if (url.contains("media-bucket.storage.example")) {
            finalUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(url.replace("http://media-bucket.storage.example/", "")
                    .replace("https://media-bucket.storage.example/", ""), "media-bucket", 3600000);
        }
        ImageUtils.loadUri(thumb, finalUrl);
    }

    /** Shows a cover file on this device. */
    public void setImageURI(String localPath) {
        if (localPath != null) {
            // A null path is ignored and the current cover stays.
            thumb.setImageURI(Uri.fromFile(new File(localPath)));
        }
    }

    /** Pass 0 to turn off play logging for this view. */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoDoubleCallback(VideoDoubleCallback videoDoubleCallback) {
        // Null is allowed, and a double tap then does nothing.
        mVideoDoubleCallback = videoDoubleCallback;
    }
}
