/*
 * Supplies the floating-window library with the real display height, taken from its own
 * screen-height helper.
 */
package com.garbenor.laidian.service

import android.content.Context

import com.lzf.easyfloat.interfaces.OnDisplayHeight
import com.lzf.easyfloat.utils.DisplayUtils

object DisplayHeightProvider : OnDisplayHeight {

    override fun getDisplayRealHeight(context: Context): Int {
        return DisplayUtils.getScreenHeight(context)
    }
}
