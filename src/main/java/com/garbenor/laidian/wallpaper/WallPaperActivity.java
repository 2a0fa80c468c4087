/*
 * Shows a looping video wallpaper over the lock screen and lets the user toggle its sound. The
 * button handler flips the static flag, stores it under IS_VOLUME (which WallPaperSurfaceView
 * reads when playback starts), passes it to the surface view and relabels the button. Resume,
 * pause and stop events all add to one counter, and a stop closes the activity once the counter
 * has passed four.
 */
package com.garbenor.laidian.wallpaper;

import android.view.WindowManager;
import android.widget.TextView;

import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.R;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;

public class WallPaperActivity extends TransparentStatusBarActivity {
    private int count;

    public static final String IS_VOLUME = "is_volume";
    public static boolean isScreenOn = true;
    //默认没有声音
    private static boolean isVolume = false;

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_wall_paper;
    }


    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Counting restarts here, so the first resume makes it 1, pause 2 and stop 3, which keeps
        // the activity open; the next resume, pause and stop reach 6 and finish it.
        count = 0;
        TextView mSetVolumeTV = findViewById(R.id.mSetVolumeTv);
        WallPaperSurfaceView mWallPaperSurfaceView = findViewById(R.id.mWallPaperSurfaceView);

        //默认没有声音
        isVolume = SPUtils.Companion.instance().getBoolean(IS_VOLUME, false);
        mSetVolumeTV.setText(isVolume ? "设置静音\uD83D\uDD07" : "设置有声音\uD83D\uDD0A");

        mSetVolumeTV.setOnClickListener(view -> {
            isVolume = !isVolume;

            // Persisting before updating the player means a later play() reads the new choice even
            // if the surface is recreated.
            SPUtils.Companion.instance().put(IS_VOLUME, isVolume).apply();
            mWallPaperSurfaceView.setVolume(isVolume);

            mSetVolumeTV.setText(isVolume ? "设置静音\uD83D\uDD07" : "设置有声音\uD83D\uDD0A");
        });
    }

    @Override
    public void initClick() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        count++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        count++;

    }

    @Override
    protected void onStop() {
        super.onStop();
        count++;
        if (count > 4) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
