package com.garbenor.laidian.utils

import android.os.SystemClock

object ClickUtils {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    /** True when the last click was less than half a second ago. */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL
        lastClickTime = now
        return fast
    }
}
