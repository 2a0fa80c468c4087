/*
 * Downloads a video into the local folder DownloadLibrary.VIDEO_PATH and reports the result
 * through LoadVideoUrlCallback. A URL on the bucket host is first turned into a download URL by
 * RemoteLoadFile. The local file name is taken from the URL itself. Before any download starts,
 * the name is checked so that its canonical path stays inside the video folder. DownLoadManager's
 * listener then forwards a finished download or an error to the callback.
 */
package com.garbenor.laidian.utils

import com.android.download.DownloadLibrary
import com.android.download.http.DownLoadManager
import com.android.download.http.DownloadListener
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile
import java.io.File
import java.io.IOException

object LoadLocalVideoUtils {
    fun downLoadVideoFile(url: String, phoneNum: String, loadVideoUrlCallback: LoadVideoUrlCallback) {
        var downloadUrl = url
        if (url.contains("video-bucket.storage.example")) {
            // The bucket-relative key, "video-bucket" and 3,600,000 are passed on, and the result
            // replaces the original URL for downloading only.
            downloadUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(url.replace("http://video-bucket.storage.example/", "").replace("https://video-bucket.storage.example/", ""), "video-bucket", 1000 * 60 * 60)
        }

        var file = url.replace("http://video-bucket.storage.example/", "").replace("https://video-bucket.storage.example/", "")
        // strip the query string from the file name
        val split = file.split("\\?".toRegex())
        file = split[0]
        val localPath = DownloadLibrary.VIDEO_PATH + file
        // A name such as "../x.mp4" resolves outside VIDEO_PATH, so it fails right away and no
        // download is attempted.
        if (!isInsideFolder(DownloadLibrary.VIDEO_PATH, localPath)) {
            loadVideoUrlCallback.onLoadVideoFailed("invalid file path")
            return
        }
        DownLoadManager.downLoadFile(downloadUrl, localPath, object : DownloadListener {
            override fun onStartDownload() {}
            override fun onFinishDownload(isHasLocation: Boolean) {
                // A finish with isHasLocation false fires neither callback.
                if (isHasLocation) {
                    loadVideoUrlCallback.onLoadVideoSuccess(phoneNum, localPath)
                }
            }

            override fun onProgress(progress: Int) {}
            override fun onFail(errorInfo: String) {
                loadVideoUrlCallback.onLoadVideoFailed(errorInfo)
            }
        })
    }

    private fun isInsideFolder(base: String, path: String): Boolean {
        return try {
            val basePath = File(base).canonicalPath
            val targetPath = File(path).canonicalPath
            // The trailing separator stops base "videos" from matching the sibling "videos2/x". A
            // target equal to the base folder itself also fails. An IOException during
            // canonicalisation counts as outside.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            targetPath.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Results for downLoadVideoFile. On success, phoneNum is passed back unchanged with the local
     * path.
     */
    interface LoadVideoUrlCallback {
        fun onLoadVideoFailed(error: String?)
        fun onLoadVideoSuccess(phoneNum: String?, videoUrl: String?)
    }
}
