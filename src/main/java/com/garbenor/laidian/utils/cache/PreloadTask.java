/*
 * Runs on PreloadManager's single-thread executor and streams up to PRELOAD_LENGTH bytes of one
 * video from the local proxy URL, discarding them so the proxy stores that start on disk. The
 * manager calls executeOn and cancel under the task's lock. run clears both flags when it ends, so
 * the same task can be queued again later.
 */
package com.garbenor.laidian.utils.cache;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Reads the start of one video through the caching proxy, so the proxy keeps it on disk.
 */
class PreloadTask implements Runnable {

    final String mRawUrl;
    final int mPosition;
    private final HttpProxyCacheServer mCacheServer;
    private final Set<String> mPreloadedUrls;
    /**
     * Read by the worker thread in the copy loop and set from other threads, hence volatile.
     */
    private volatile boolean mIsCanceled;
    private boolean mIsExecuted;

    PreloadTask(String rawUrl, int position, HttpProxyCacheServer cacheServer, Set<String> preloadedUrls) {
        mRawUrl = rawUrl;
        mPosition = position;
        mCacheServer = cacheServer;
        mPreloadedUrls = preloadedUrls;
    }

    @Override
    public void run() {
        if (!mIsCanceled) {
            preload();
        }
        // Resetting the flags here lets resumePreload submit the task again after a cancel.
        synchronized (this) {
            mIsExecuted = false;
            mIsCanceled = false;
        }
    }

    private void preload() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mCacheServer.getProxyUrl(mRawUrl)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int read = 0;
            int length;
            while (!mIsCanceled && read < PreloadManager.PRELOAD_LENGTH && (length = in.read(buffer)) != -1) {
                read += length;
            }
            in.close();
            // Any bytes read, even a partial read that was cancelled, mark the URL, so getPlayUrl
            // routes it through the proxy.
            if (read > 0) {
                mPreloadedUrls.add(mRawUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    synchronized void cancel() {
        // A task that was never submitted has nothing to stop; flagging it would make its next run
        // skip the preload.
        if (mIsExecuted) {
            mIsCanceled = true;
        }
    }

    synchronized void executeOn(ExecutorService executorService) {
        if (mIsExecuted) return;
        mIsExecuted = true;
        executorService.submit(this);
    }
}
