/*
 * A SurfaceView that creates a MediaPlayer when its surface appears and plays url on it in a loop.
 * The player is released when the surface goes away or onDestroy is called.
 */
package com.garbenor.laidian.service

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup

/**
 * Plays the call video looped on its own surface, filling its parent. It is muted: the ringtone
 * is already the video's sound.
 */
class CallPhoneSurfaceView(
    private val url: String,
    context: Context,
    attrs: AttributeSet?
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    private var mediaPlayer: MediaPlayer? = null
    private var isPaused = false

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(url)
            player.setDisplay(holder)
            player.isLooping = true
            player.setVolume(0f, 0f)
            // The player starts only once it is prepared, and only if onPause has not been called
            // meanwhile, so a page paused during preparation stays still.
            player.setOnPreparedListener { if (!isPaused) it.start() }
            // Preparation runs asynchronously so loading the video does not block the UI thread.
            // An error from the setup calls above is only logged.
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        release()
    }

    fun onPause() {
        isPaused = true
        mediaPlayer?.let {
            if (it.isPlaying) it.pause()
        }
    }

    fun onDestroy() {
        // Removing the callback first keeps a later surfaceCreated from building a new player
        // after the view is done.
        holder.removeCallback(this)
        release()
    }

    private fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
