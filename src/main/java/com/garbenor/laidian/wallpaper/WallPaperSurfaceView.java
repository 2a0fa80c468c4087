/*
 * A SurfaceView that plays a video wallpaper in a loop and closes its WallPaperActivity when
 * touched. Each new surface gets a MediaPlayer, and play() then loads database record 1 on a
 * background thread. It configures the player with the stored sound choice and this holder,
 * prepares it synchronously and starts it. Destroying the surface releases the player, and that
 * player field is shared by the main-thread callbacks and the loading thread. Once the video size
 * is known, changeVideoSize resizes and vertically centres the view inside its RelativeLayout
 * parent.
 */
package com.garbenor.laidian.wallpaper;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sinata.xldutils.utils.SPUtils;

import com.lzf.easyfloat.utils.DisplayUtils;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.WallPaperEntity;

public class WallPaperSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private float fixedWidth, fixedHeight;
    String tag = "BackgroundSurfaceView";
    public MediaPlayer mediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private WallPaperActivity wallPaperActivity;

    public WallPaperSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating this view under any other context type throws ClassCastException.
        wallPaperActivity = (WallPaperActivity) context;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSurfaceHolder.removeCallback(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, starting with the first down, wakes the screen and finishes the
        // activity before the default handling runs.
        wakeUpScreen();
        wallPaperActivity.finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("dev", "surfaceCreated.....");
        mediaPlayer = new MediaPlayer();
        // Fires once the player knows the video dimensions, so resizing waits until after prepare.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            changeVideoSize();
        });
        play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback stays until the view leaves its window, so a recreated surface (screen
        // off, then on) starts playback again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    public void setMeasure(float w, float h) {
        fixedWidth = w;
        fixedHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only the width is overridden, truncated to whole pixels; height always follows the
        // parent's spec, and zero keeps the spec width.
        if (fixedWidth > 0) {
            width = (int) fixedWidth;
        }

        setMeasuredDimension(width, height);
    }

    public void changeVideoSize() {
        //得到视频的宽度和长度
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        //得到屏幕的宽度和长度
        int windowWidth = getWidth();
        int windowHeight = getHeight();

        //按比例缩放Surface的尺寸以适应屏幕
        float max = Math.max((float) videoWidth / (float) windowWidth, (float) videoHeight / (float) windowHeight);
        int width, height;
        if (videoWidth > videoHeight) {
            width = (int) Math.ceil((float) videoWidth / max);
            height = (int) Math.ceil((float) videoHeight / max);
        } else {
            // A portrait or square video fills the full height and scales width with integer math,
            // e.g. 720x1280 in 1080x1920 gives 1080x1920.
            width = videoWidth * windowHeight / videoHeight;
            height = windowHeight;
        }

        //设置SurfaceView相对于父View垂直居中
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        // CENTER_VERTICAL is a yes/no rule, so the parent id matters only as a nonzero value.
        lp.addRule(RelativeLayout.CENTER_VERTICAL, ((ViewGroup) getParent()).getId());
        setLayoutParams(lp);
    }

    public void setScaleVideoView() {
        float dw = DisplayUtils.INSTANCE.getScreenWidth(getContext());
        int dh = DisplayUtils.INSTANCE.getScreenHeight(getContext());

        int vw = mediaPlayer.getVideoWidth();
        int vh = mediaPlayer.getVideoHeight();


        float max;
        // Both branches size the surface dh tall and vw*max wide; a 1920x1080 video on a 1080x1920
        // screen takes the second branch, with max about 1.778, giving roughly 3413x1920.
        if (dw / mediaPlayer.getVideoWidth() > dh / (mediaPlayer.getVideoHeight() * 1.0f)) {
            //横向填满
            max = dw / (vw * 1.0f);
            getHolder().setFixedSize((int) (vw * max), dh);
            setMeasure(vw * max, dh);
            requestLayout();
        } else {
            //纵向填满
            max = dh / (mediaPlayer.getVideoHeight() * 1.0f);
            getHolder().setFixedSize((int) (vw * max), dh);
            setMeasure(vw * max, dh);
            requestLayout();
        }

    }

    private void play() {

        // The database lookup and the blocking prepare() run off the main thread.
        new Thread(() -> {
            WallPaperEntity wallPaperEntity = LaiDianDatabase.getInstance(wallPaperActivity.getApplicationContext()).getWallPaperDao().queryWallPaperData(1);
            // With no record, nothing plays and the activity closes.
            if (wallPaperEntity == null) {
                wallPaperActivity.finish();
                return;
            }

            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Returns a reused player to its idle state so setDataSource is accepted.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);

                mediaPlayer.setDataSource(wallPaperEntity.getVideoUrl());

                //默认没有声音
                boolean isVolume = SPUtils.Companion.instance().getBoolean(WallPaperActivity.IS_VOLUME, false);
                if (isVolume) {
                    this.mediaPlayer.setVolume(0.5f, 0.5f);
                } else {
                    this.mediaPlayer.setVolume(0, 0);
                }

                // Attaching the holder before prepare routes decoded frames to this surface.
                mediaPlayer.setDisplay(mSurfaceHolder);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);

                mediaPlayer.start();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }).start();


    }

    public void setVolume(boolean isVolume) {
        // Before a surface exists this does nothing; play() later applies the stored choice.
        if (mediaPlayer == null) {
            return;
        }

        if (isVolume) {
            mediaPlayer.setVolume(0.5f, 0.5f);
        } else {
            mediaPlayer.setVolume(0, 0);

        }
    }

    public void onResume() {
        if (mediaPlayer != null) {
            // Runs the full reset, load and prepare again rather than just resuming the paused
            // player.
            play();
        }
    }

    public void onPause() {

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void wakeUpScreen() {
        KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // Keyguard dismissal needs API 26 or later; older devices only get the wake-up below.
        if (km != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            km.requestDismissKeyguard(wallPaperActivity, null);
        }
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and ON_AFTER_RELEASE
        // keeps it lit for a while after the immediate release.
        mWakelock.acquire(10 * 60 * 1000L /*10 minutes*/);
        mWakelock.release();
    }
}
