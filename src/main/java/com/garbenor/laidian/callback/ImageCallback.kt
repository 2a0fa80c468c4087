/*
 * Declares callbacks for one image URL, several image URLs, or an error message.
 */
package com.garbenor.laidian.callback

interface ImageCallback {
    fun getImageHttpUrl(url: String)
    fun getImagesHttpUrls(urls: List<String>)
    fun onError(error: String)
}
