package com.garbenor.laidian.callback

interface StringCallback {
    /**
     * result carries the string result of a successful operation.
     */
    fun onSuccess(result: String)
}
