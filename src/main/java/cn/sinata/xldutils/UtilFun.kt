/*
 * Each function hands its argument to the extension function of the same name and adds no checks
 * or logic of its own.
 */
package cn.sinata.xldutils

import android.content.Context
import android.view.View
import android.widget.EditText
import io.reactivex.Flowable

/**
 * UtilKt.kt 中扩展函数的普通函数写法。
 */
fun <T> defaultScheduler(flowable: Flowable<T>): Flowable<T> = flowable.defaultScheduler()

/**
 * The parameter stays nullable, so the extension decides what happens on null.
 */
fun visible(view: View?) = view.visible()

fun getDeviceBrand(context: Context): String = context.getDeviceBrand()

fun getDeviceModel(context: Context): String = context.getDeviceModel()

fun hideSoftKeyboard(view: View) = view.hideSoftKeyboard()

fun showSoftKeyboard(editText: EditText) = editText.showSoftKeyboard()
