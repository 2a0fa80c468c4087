/*
 * A started service that handles only APK requests. It takes the file name from the URL's last
 * path segment and downloads the file with DownLoadManager. On success it posts to the main thread
 * to notify DownloadLibrary's listener, then stops for that start id. Failures are logged and also
 * stop the service.
 */
package com.android.download.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.download.DownloadLibrary;
import com.android.download.http.DownLoadManager;
import com.android.download.http.DownloadListener;
import com.android.download.utils.Logger;

/**
 * Downloads what its intent names: extra "type" 3 is an APK at extra "url", saved under
 * DownloadLibrary.APK_PATH and handed to DownloadLibrary's APK listener.
 */
public class DownloadService extends Service {

    public static final int TYPE_APK = 3;

    private static final String TAG = "DownloadService";

    /**
     * Listener calls arrive on the download thread; this handler moves the follow-up work onto the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it runs only as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || intent.getIntExtra("type", 0) != TYPE_APK || intent.getStringExtra("url") == null) {
            // stopSelf(startId) stops the service only if no later start request has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        String name = Uri.parse(url).getLastPathSegment();
        // Example: a URL ending in /files/app.apk is saved as APK_PATH + "app.apk", and a URL with
        // no path segment is saved as update.apk.
        final String path = DownloadLibrary.APK_PATH + (name == null || name.isEmpty() ? "update.apk" : name);
        DownLoadManager.downLoadFile(url, path, new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinishDownload(boolean isHasLocation) {
                mainHandler.post(() -> {
                    ApkDownLoadListener listener = DownloadLibrary.getApkDownLoadListener();
                    if (listener != null) {
                        listener.downLoadSuccess(path);
                    }
                    // Stops after the listener has run, in the same posted task.
                    stopSelf(startId);
                });
            }

            @Override
            public void onFail(String errorInfo) {
                Logger.e(TAG, errorInfo);
                // The stop is posted to the main thread, just like the success path.
                mainHandler.post(() -> stopSelf(startId));
            }
        });
        // NOT_STICKY means the request is not redelivered if the process is killed.
        return START_NOT_STICKY;
    }
}
