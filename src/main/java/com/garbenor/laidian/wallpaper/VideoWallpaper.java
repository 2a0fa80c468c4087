/*
 * Plays the video whose path setToWallPaper saved in private preferences. Each engine reads that
 * path again whenever it starts playback, so a newly chosen video takes over the next time the
 * wallpaper is shown. Each engine holds one MediaPlayer. play releases any old player, builds a
 * new one and prepares it asynchronously. The prepared flag tells onVisibilityChanged whether
 * start is allowed yet. Hiding the wallpaper pauses playback. Surface loss and engine destruction
 * release the player.
 */
package com.garbenor.laidian.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper that plays the chosen video looped and muted on the home screen.
 */
public class VideoWallpaper extends WallpaperService {

    private static final String PREFS = "video_wallpaper";
    private static final String KEY_PATH = "video_path";

    /**
     * The request code the chooser's result comes back to the activity with.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Keeps the video's path for the engine, then opens the system chooser on this wallpaper.
     */
    public void setToWallPaper(Activity activity, String videoPath) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PATH, videoPath).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaper.class));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;
        private String playingPath;
        private boolean prepared;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            play(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (!visible) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
            } else if (playingPath == null || !playingPath.equals(storedPath())) {
                play(getSurfaceHolder());
            } else if (prepared) {
                mediaPlayer.start();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player renders into this surface, so it is let go before the surface goes.
            release();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            release();
            super.onDestroy();
        }

        private String storedPath() {
            return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PATH, null);
        }

        private void play(SurfaceHolder holder) {
            // Releasing first keeps one player per engine and clears prepared for the new
            // preparation.
            release();
            playingPath = storedPath();
            if (playingPath == null) return;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(playingPath);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.setOnPreparedListener(mp -> {
                    prepared = true;
                    // Preparation can finish after the wallpaper has been hidden, so playback
                    // starts only if it is visible.
                    if (isVisible()) mp.start();
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }

        private void release() {
            prepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
