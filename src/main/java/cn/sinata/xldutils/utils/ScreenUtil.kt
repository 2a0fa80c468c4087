/*
 * Pixel helpers. dp uses the system density and rounds half up, so dp(15) at density 1.5 gives
 * 22.5 + 0.5 = 23.
 */
package cn.sinata.xldutils.utils

import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.Fragment

fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.screenHeight(): Int = resources.displayMetrics.heightPixels

fun Fragment.screenWidth(): Int = requireContext().screenWidth()
