package com.android.download.service;

public interface ApkDownLoadListener {

    /**
     * Called on the main thread with the downloaded APK's path.
     */
    void downLoadSuccess(String localPath);
}
