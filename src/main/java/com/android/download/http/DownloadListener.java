package com.android.download.http;

/**
 * Called from the download's own thread.
 */
public interface DownloadListener {

    void onStartDownload();

    /**
     * @param progress percent downloaded, 0 to 100
     */
    void onProgress(int progress);

    /**
     * @param isHasLocation true when the file is at the local path
     */
    void onFinishDownload(boolean isHasLocation);

    void onFail(String errorInfo);
}
