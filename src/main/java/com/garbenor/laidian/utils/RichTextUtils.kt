/*
 * Renders an HTML string into a TextView with the HtmlText library. HtmlText asks the image loader
 * for each image, and the loader fetches it as a bitmap with Glide. Glide then hands the bitmap,
 * or a failure, back to HtmlText's callback. The same ic_img_default drawable serves as both the
 * placeholder and the error image. Image width is capped at the screen width.
 */
package com.garbenor.laidian.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.tools.ScreenUtils
import com.garbenor.laidian.R
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText
import me.wcy.htmltext.OnTagClickListener

object RichTextUtils {

    /**
     * Text is set through into(textView). Images arrive later, as each Glide load finishes after
     * this call has returned.
     */
    fun initRichText(context: Context, htmlText: String, textView: TextView){
        HtmlText.from(htmlText)
            .setImageLoader(object : HtmlImageLoader {
                override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                    // Each image URL gets its own Glide request, bound to the given context.
                    Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                callback.onLoadComplete(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // The base failure handling runs first, and then HtmlText is told
                                // the image could not be loaded.
                                super.onLoadFailed(errorDrawable)
                                callback.onLoadFailed()
                            }
                        })
                }

                override fun getDefaultDrawable(): Drawable {
                    // Same drawable as getErrorDrawable, so a loading image and a failed one look
                    // alike.
                    return context.getResources().getDrawable(R.mipmap.ic_img_default)
                }

                override fun getErrorDrawable(): Drawable {
                    return context.getResources().getDrawable(R.mipmap.ic_img_default)
                }

                override fun getMaxWidth(): Int {
                    // The cap is the value ScreenUtils gives for the context, not the TextView's
                    // measured width, so its padding is not subtracted.
                    return ScreenUtils.getScreenWidth(context)
                }

                override fun fitWidth(): Boolean {
                    return true
                }
            })
            .setOnTagClickListener(object : OnTagClickListener {
                // Image taps reach this handler and cause no action.
                override fun onImageClick(context: Context?, imageUrls: List<String?>?, position: Int) {

                }

                // Link taps likewise produce no navigation or other action.
                override fun onLinkClick(context: Context?, url: String?) {

                }
            })
            .into(textView)
    }
}
