package com.garbenor.laidian.callback

interface StringCallback {
    /**
     * rst carries the string result of a successful operation.
     */
    fun onSuccess(rst: String)
}
