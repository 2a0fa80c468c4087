/*
 * An input filter that blocks a typed single space.
 */
package com.garbenor.laidian.utils

import android.text.InputFilter
import android.text.Spanned

class DisableSpaceInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Only input that is exactly one space becomes empty; pasted text that contains spaces
        // passes through, because null keeps the input unchanged.
        return if(source?.toString() == " "){
            ""
        }else{
            null
        }
    }

}
