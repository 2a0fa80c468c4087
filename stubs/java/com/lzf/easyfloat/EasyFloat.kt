// Stand-in for EasyFloat 1.3 (com.lzf.easyfloat, no registry serves it): shows a layout as a
// system overlay window through WindowManager, one per tag, and takes it away again.
package com.lzf.easyfloat

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.interfaces.OnDisplayHeight
import com.lzf.easyfloat.interfaces.OnInvokeView

class EasyFloat {

    companion object {
        private const val DEFAULT_TAG = "default"
        private val floats = HashMap<String, View>()

        @JvmStatic
        fun with(context: Context) = Builder(context.applicationContext)

        /** Takes the float shown under tag off the screen. */
        @JvmStatic
        @JvmOverloads
        fun dismissAppFloat(tag: String? = null) {
            val view = floats.remove(tag ?: DEFAULT_TAG) ?: return
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        }
    }

    class Builder(private val context: Context) {
        private var gravity = Gravity.START or Gravity.TOP
        private var offsetX = 0
        private var offsetY = 0
        private var widthMatch = false
        private var heightMatch = false
        private var hasEditText = false
        private var displayHeight: OnDisplayHeight? = null
        private var tag: String? = null
        private var layoutId: Int? = null
        private var invokeView: OnInvokeView? = null

        /** ALL_TIME, the one pattern here: a system overlay. */
        fun setShowPattern(showPattern: ShowPattern) = this

        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setMatchParent(widthMatch: Boolean = false, heightMatch: Boolean = false) = apply {
            this.widthMatch = widthMatch
            this.heightMatch = heightMatch
        }

        /** Whether the float takes key input; without it the window is not focusable. */
        fun hasEditText(hasEditText: Boolean) = apply { this.hasEditText = hasEditText }

        /** Floats here stay where they are shown: they are never dragged. */
        fun setDragEnable(dragEnable: Boolean) = this

        /** The height a float that matches its parent's height takes (the screen's by default). */
        fun setDisplayHeight(displayHeight: OnDisplayHeight) = apply { this.displayHeight = displayHeight }

        fun setTag(floatTag: String?) = apply { tag = floatTag }

        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        /**
         * Inflates the layout, hands it to the OnInvokeView and adds it as an overlay window.
         * Nothing shows while a float with the same tag is on screen, or without the permission
         * to draw over other apps.
         */
        fun show() {
            val layout = layoutId ?: throw IllegalArgumentException("setLayout() was not called")
            val floatTag = tag ?: DEFAULT_TAG
            if (floats.containsKey(floatTag)) {
                Log.w("EasyFloat", "a float tagged $floatTag is already shown")
                return
            }
            if (!Settings.canDrawOverlays(context)) {
                Log.w("EasyFloat", "no permission to draw over other apps")
                return
            }
            val view = LayoutInflater.from(context).inflate(layout, null)
            invokeView?.invoke(view)
            val params = WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
                format = PixelFormat.RGBA_8888
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        (if (hasEditText) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                gravity = this@Builder.gravity
                x = offsetX
                y = offsetY
                width = if (widthMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
                height = if (heightMatch) displayHeight?.getDisplayRealHeight(context) ?: WindowManager.LayoutParams.MATCH_PARENT
                else WindowManager.LayoutParams.WRAP_CONTENT
            }
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
            floats[floatTag] = view
        }
    }
}
