/*
 * Declares a callback that receives edited text along with an integer type.
 */
package com.garbenor.laidian.callback

interface EditInputListener {
    fun onEditText(text: String, type: Int)
}
