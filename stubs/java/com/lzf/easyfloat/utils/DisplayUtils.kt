// Stand-in for EasyFloat's DisplayUtils (com.lzf.easyfloat, no registry serves it): screen sizes
// and dp conversion.
package com.lzf.easyfloat.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayUtils {

    fun dp2px(context: Context, value: Float): Int =
        (value * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = realMetrics(context).widthPixels

    /** The whole screen's height, navigation bar included. */
    fun getScreenHeight(context: Context): Int = realMetrics(context).heightPixels

    /** The screen's height less the navigation bar's. */
    fun rejectedNavHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBar = if (id != 0) context.resources.getDimensionPixelSize(id) else 0
        return getScreenHeight(context) - navigationBar
    }

    private fun realMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics
    }
}
