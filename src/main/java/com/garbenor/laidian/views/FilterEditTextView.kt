/*
 * AppCompatEditText that can be built from code or inflated from XML through the Kotlin
 * default-argument constructors.
 */
package com.garbenor.laidian.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class FilterEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun addTextWatchListener(){
    }

}
