/*
 * Uploads local images and videos to remote object storage through RemoteLoadFile and hands the
 * resulting addresses to callbacks. Each method builds an object key from a type folder, today's
 * date as yyyyMMdd, an MD5 of the path without its extension, and the extension. It then picks a
 * multipart or single upload by file size. Paths starting with http are treated as already remote
 * and passed back unchanged. The first three methods report through Coroutines.main or
 * Dispatchers.Main, while loadVideoAndCoverImage blocks its caller and reports on the calling
 * thread.
 */
package com.garbenor.laidian.utils

import com.garbenor.laidian.callback.ImageCallback
import com.garbenor.laidian.callback.OnLoadingFileUCloudCallback
import com.garbenor.laidian.callback.UpdateLoadingProgressCallback
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile
import java.io.File
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object OBSImageLoaderUtils {

    /**
     * 异步批量上传图片
     */
    fun loadImage(images: MutableList<String>, imageCallback: ImageCallback, loadingProgress: UpdateLoadingProgressCallback) {
        // Collects finished addresses in the order the entries are processed; the consumer below
        // is the only writer.
        val urls = arrayListOf<String>()

        Coroutines.io {
            runBlocking {
                // A rendezvous channel has no buffer, so each send waits until the consumer takes
                // the previous path, and entries are handled one at a time in list order.
                val channel = Channel<String>()

                // The producer closes the channel after the last send, which ends the consumer's
                // for loop; with an empty list the loop never runs and no callback fires.
                launch {
                    images.forEach {
                        channel.send(it)
                    }
                    channel.close()
                }

                async {
                    for (data in channel) {
                        // Any string starting with https also starts with http, so both kinds skip
                        // the upload.
                        if (!data.startsWith("http") && !data.startsWith("https")) {
                            val file = File(data)
                            if (!file.exists()) {
                                file.mkdirs()
                            }

                            //设置文件
                            val localFilePath = file.absolutePath
                            // The path must contain a dot, since lastIndexOf returns -1 otherwise
                            // and substring(0, -1) throws outside the try. For /sdcard/pic.jpg,
                            // fileName is /sdcard/pic and extension is .jpg.
                            val dotIndex = localFilePath.lastIndexOf(".")
                            val fileName = localFilePath.substring(0, dotIndex)
                            val extension = localFilePath.substring(dotIndex)
                            // If building the key throws, the fallback hashes the whole path and
                            // always uses .jpg.
                            var objectKey = try {
                                "image/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + extension
                            } catch (e: Exception) {
                                "image/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(localFilePath) + ".jpg"
                            }

                            // Integer division gives whole MiB. A 3000 MiB file gives 3000 / 1024
                            // = 2 > 1 and goes multipart, while 1500 MiB gives 1 and goes single,
                            // so multipart starts at 2048 MiB.
                            val filesize = file.length() / 1024 / 1024
                            val fileUrl = if (filesize / 1024 > 1) {//大文件分片上传
                                RemoteLoadFile.getInstance().multiUploadPart(file, objectKey, "laidiandaren", loadingProgress)
                            } else {//单文件上传
                                RemoteLoadFile.getInstance().singleUpload(file, objectKey, "laidiandaren", loadingProgress)
                            }
                            // An empty key returned by the upload is reported as a failure, and
                            // the batch then never reaches getImagesHttpUrls.
                            if (fileUrl.isEmpty()) {
                                // onError can fire once for each failed entry in the same batch.
                                Coroutines.main { imageCallback.onError("图片上传失败") }
                                continue
                            }

                            // The key returned by the upload is appended to a fixed base address.
                            urls.add(StringBuffer().append("http://laidiandaren.cn-gd.ufileos.com/").append(fileUrl).toString())
                        } else {
                            urls.add(data)
                        }
                        // The count is read here, on the consumer, so the main-thread check
                        // compares the size at this entry rather than a later one.
                        val uploaded = urls.size
                        Coroutines.main {
                            // This runs after each entry, and the callback fires once, when the
                            // last entry brings urls up to images.size. Entries starting with
                            // http are added as they are, without an upload.
                            if (uploaded == images.size) {
                                imageCallback.getImagesHttpUrls(urls)
                            }
                        }
                    }
                }
            }
        }
    }

    fun loadImage(imagePath: String, imageCallback: ImageCallback, callback: UpdateLoadingProgressCallback?) {
        Coroutines.io {

            // Stays empty for a remote path; for a local one it holds the key returned by the
            // upload, and empty means failure.
            var keyName = ""
            // A path starting with http is passed back unchanged, on Main like an uploaded one.
            if (!imagePath.startsWith("http") && !imagePath.startsWith("https")) {
                val file = File(imagePath)
                if (!file.exists()) {
                    file.mkdirs()
                }

                //设置文件
                val localFilePath = file.absolutePath
                val dotIndex = localFilePath.lastIndexOf(".")
                val fileName = localFilePath.substring(0, dotIndex)
                val extension = localFilePath.substring(dotIndex)
                var objectKey = try {
                    "image/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + extension
                } catch (e: Exception) {
                    "image/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(localFilePath) + ".jpg"
                }

                val filesize = file.length() / 1024 / 1024
                // Same threshold as the batch method: multipart only from 2048 MiB.
                keyName = if (filesize / 1024 > 1) {
                    RemoteLoadFile.getInstance().multiUploadPart(file, objectKey, "laidiandaren", callback)
                } else {
                    RemoteLoadFile.getInstance().singleUpload(file, objectKey, "laidiandaren", callback)
                }
                // Switching to Main delivers exactly one of getImageHttpUrl or onError per call.
                withContext(Dispatchers.Main) {
                    if (keyName.isNotEmpty()) {
                        imageCallback.getImageHttpUrl(StringBuffer().append("http://laidiandaren.cn-gd.ufileos.com/").append(keyName).toString())
                    } else {
                        imageCallback.onError("图片上传失败")
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    imageCallback.getImageHttpUrl(imagePath)
                }
            }
        }
    }

    fun loadVideo(path: String, imageCallback: ImageCallback, updateLoadingProgressCallback: UpdateLoadingProgressCallback) {
        Coroutines.io {
            if (!path.startsWith("http") && !path.startsWith("https")) {
                val file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // Unlike the image methods, the key is split from path as given, not from
                // absolutePath, so the dot rule applies to the raw string.
                val dotIndex = path.lastIndexOf(".")
                val fileName = path.substring(0, dotIndex)
                val extension = path.substring(dotIndex)
                // The fallback appends compress.mp4 directly after the hash, with no dot between
                // them.
                var objectKey = try {
                    "video/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + extension
                } catch (e: Exception) {
                    "video/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + "compress.mp4"
                }

                val filesize = file.length() / 1024 / 1024
                // objectKey is reused to hold the key returned by the upload, so an empty result
                // is checked below instead of the local key.
                objectKey = if (filesize / 1024 > 1) {
                    RemoteLoadFile.getInstance().multiUploadPart(file, objectKey, "laidiandaren", updateLoadingProgressCallback)
                } else {
                    RemoteLoadFile.getInstance().singleUpload(file, objectKey, "laidiandaren", updateLoadingProgressCallback)
                }
                withContext(Dispatchers.Main) {
                    if (objectKey.isNotEmpty()) {
                        // The address comes from RemoteLoadFile.objectUrl with the same name
                        // argument, not from the fixed base used for images.
                        imageCallback.getImageHttpUrl(RemoteLoadFile.objectUrl("laidiandaren", objectKey))
                    } else {
                        imageCallback.onError("视频上传失败")
                    }
                }

            } else {
                // A remote path is passed back unchanged, on Main like an uploaded one.
                withContext(Dispatchers.Main) {
                    imageCallback.getImageHttpUrl(path)
                }
            }
        }
    }


    fun loadVideoAndCoverImage(videoPath: String, imagePath: String, imageCallback: OnLoadingFileUCloudCallback, callback: UpdateLoadingProgressCallback) {

        var videoUrl = ""
        var imageUrl = ""

        // runBlocking holds the calling thread until both child launches finish, so the URLs are
        // set before the checks below.
        runBlocking(Dispatchers.IO) {
            // The cover image and the video run as separate launches on IO and may upload at the
            // same time; each writes only its own variable.
            launch {
                if (!imagePath.startsWith("http") && !imagePath.startsWith("https")) {
                    val file = File(imagePath)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val dotIndex = imagePath.lastIndexOf(".")
                    val fileName = imagePath.substring(0, dotIndex)
                    val extension = imagePath.substring(dotIndex)
                    var objectKey = try {
                        "image/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + extension
                    } catch (e: Exception) {
                        "image/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(imagePath) + ".jpg"
                    }
                    val filesize = file.length() / 1024 / 1024
                    // The base address is prepended to whatever the upload returns, so a local
                    // path always leaves imageUrl non-empty.
                    objectKey = if (filesize / 1024 > 1) {
                        "http://laidiandaren.cn-gd.ufileos.com/" + RemoteLoadFile.getInstance().multiUploadPart(file, objectKey, "laidiandaren", callback)
                    } else {
                        "http://laidiandaren.cn-gd.ufileos.com/" + RemoteLoadFile.getInstance().singleUpload(file, objectKey, "laidiandaren", callback)
                    }
                    imageUrl = objectKey
                }
            }
            launch {
                if (!videoPath.startsWith("http") && !videoPath.startsWith("https")) {
                    val file = File(videoPath)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val dotIndex = videoPath.lastIndexOf(".")
                    val fileName = videoPath.substring(0, dotIndex)
                    val extension = videoPath.substring(dotIndex)
                    var objectKey = try {
                        "video/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + extension
                    } catch (e: Exception) {
                        "video/" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/" + MD5.getStringMD5(fileName) + ".mp4"
                    }
                    val filesize = file.length() / 1024 / 1024
                    objectKey = if (filesize / 1024 > 1) {
                        "http://laidiandaren.cn-gd.ufileos.com/" + RemoteLoadFile.getInstance().multiUploadPart(file, objectKey, "laidiandaren", callback)
                    } else {
                        "http://laidiandaren.cn-gd.ufileos.com/" + RemoteLoadFile.getInstance().singleUpload(file, objectKey, "laidiandaren", callback)
                    }
                    videoUrl = objectKey
                }
            }
        }

        // Only a remote path leaves the URL empty, so that path is passed back as given.
        if ("".equals(videoUrl)) {
            videoUrl = videoPath
        }

        if ("".equals(imageUrl)) {
            imageUrl = imagePath
        }
        // Called on the thread that called this method, after both uploads finish.
        imageCallback.onSuccess(videoUrl, imageUrl)
    }
}
