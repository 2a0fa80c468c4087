/*
 * Runs each download as a task on a cached thread pool. The body is streamed into localPath plus
 * ".part". Only after that stream closes is the old target deleted and the part file renamed over
 * it. Listener calls come from the worker thread: start, then progress on each new percent, then
 * finish or fail.
 */
package com.android.download.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a file over HTTP on a background thread, reporting start, progress in percent, the
 * end or the failure to its listener.
 */
public class DownLoadManager {

    /**
     * A cached pool reuses idle threads and otherwise starts a new thread for each concurrent
     * download, with no upper limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Saves url's body at localPath (its folders are made). The file appears there only once it
     * is complete.
     */
    public static void downLoadFile(final String url, final String localPath, final DownloadListener listener) {
        EXECUTOR.execute(() -> download(url, localPath, listener));
    }

    private static void download(String url, String localPath, DownloadListener listener) {
        File target = new File(localPath);
        // Data is written here first, so a half-finished download never sits at localPath.
        File part = new File(localPath + ".part");
        HttpURLConnection connection = null;
        try {
            listener.onStartDownload();
            File parent = target.getParentFile();
            // Fails the download when the folder is missing and cannot be created.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 15 s to connect and 30 s between reads. Either one
            // ends in onFail.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 2xx fails, so a 404 gives "HTTP 404". A 3xx that
            // HttpURLConnection did not follow also fails here.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // This is -1 when the server sends no length, and then no percentage can be computed.
            long total = connection.getContentLengthLong();
            long done = 0;
            // Starts at -1 so that the first computed percent is reported, even if it is 0.
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Computed in long, multiplying before dividing. For example, 3,000,000 of
                        // 8,000,000 bytes gives 300,000,000 / 8,000,000 = 37.
                        int percent = (int) (done * 100 / total);
                        // Reports only when the whole percent changes, not on every chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            }
            // With an unknown length there was no progress so far, so a single 100 is sent after
            // the body ends.
            if (total <= 0) {
                listener.onProgress(100);
            }
            // Grouping is (exists && !delete) || !renameTo. An old file that cannot be deleted
            // fails before the rename; otherwise the rename runs and must succeed.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            // The value is always true here, because reaching this line means the file is at
            // localPath.
            listener.onFinishDownload(true);
        } catch (Exception e) {
            // Only the .part file is removed. The target is left in whatever state it has at this
            // point.
            part.delete();
            // Some exceptions have no message, so toString at least gives the class name.
            listener.onFail(e.getMessage() == null ? e.toString() : e.getMessage());
        } finally {
            if (connection != null) {
                // Runs after both success and failure, so the connection is released either way.
                connection.disconnect();
            }
        }
    }
}
