/*
 * Declares the two callbacks of an update prompt: update now, or cancel.
 */
package com.garbenor.laidian.callback

interface UpdateVersionListener {
    /**
     * 立即更新
     */
    fun onUpdateVersion()

    /**
     * 取消更新
     */
    fun onCancel()
}
