/*
 * Small top-level Kotlin extension helpers for debug logging, RxJava thread switching,
 * null-tolerant view visibility, file extensions, Fresco bitmap fetching, device info, request
 * maps and the soft keyboard. The functions share no state and need no call order. The keyboard
 * helpers get their InputMethodManager through getSystemServiceAs, a reified cast over
 * Context.getSystemService.
 */
package cn.sinata.xldutils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import cn.sinata.xldutils.utils.toImageUri

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Logs at error level only while xldUtils.DEBUG is true; a null msg prints as "null" after the
 * dashes.
 */
fun sysErr(msg: Any?) {
    if (xldUtils.DEBUG) {
        Log.e("callTalent", "--------$msg")
    }
}

fun <T> Flowable<T>.ioScheduler() = subscribeOn(Schedulers.io())

/**
 * Upstream work runs on the io pool, and results are delivered on the Android main thread.
 */
fun <T> Flowable<T>.defaultScheduler() = subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun View?.visible() {
    if (this == null) return
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View?.hide() {
    if (this == null) return
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * Both INVISIBLE and GONE become VISIBLE, but VISIBLE becomes GONE, so a toggle pair can turn
 * INVISIBLE into GONE.
 */
fun View?.toggle() {
    if (this == null) return
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun View?.gone() {
    if (this == null) return
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View?.invisible() {
    if (this == null) return
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * Takes the text after the last dot, e.g. "a.tar.gz" gives "gz" and "note." gives "". A null, a
 * directory or a missing file gives "".
 */
fun File?.suffix(): String {
    if (this == null) return ""
    if (!isFile) return ""
    return name.let {
        var s = ""
        if (it.contains(".")) {
            s = it.substring(it.lastIndexOf(".") + 1)
        }
        s
    }
}

/**
 * onFinish gets the decoded bitmap, or null on failure; with CallerThreadExecutor it runs on
 * whichever thread delivers the result, not necessarily the main thread.
 */
fun Any.downLoadByFresco(url: String?, onFinish: (Bitmap?) -> Unit) {
    Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(url.toImageUri()).build(), null).subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            onFinish(bitmap)
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            onFinish(null)
        }
    }, CallerThreadExecutor.getInstance())
}

fun Context.getDeviceBrand(): String = Build.BRAND

fun Context.getDeviceModel(): String = Build.MODEL

/**
 * The block runs with the new map as receiver, e.g. createRequestBody { put("id", 1) } returns
 * {id=1}.
 */
fun Any.createRequestBody(block: HashMap<String, Any?>.() -> Unit): HashMap<String, Any?> {
    return HashMap<String, Any?>().also(block)
}

fun View.hideSoftKeyboard() {
    context.getInputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

fun EditText.showSoftKeyboard() {
    if (requestFocus()) {
        context.getInputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun Context.getInputMethodManager() = getSystemServiceAs<InputMethodManager>(Context.INPUT_METHOD_SERVICE)

/**
 * 类型推断获取系统服务
 */
inline fun <reified T> Context.getSystemServiceAs(serviceName: String): T {
    // With T reified and inlined, the cast is checked, so a mismatched service type throws
    // ClassCastException.
    return getSystemService(serviceName) as T
}
