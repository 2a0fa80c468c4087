/*
 * Builds fixed folder paths under the external storage root. It also holds one static APK
 * listener, which DownloadService reads after a download.
 */
package com.android.download;

import android.os.Environment;

import com.android.download.service.ApkDownLoadListener;

import java.io.File;

/**
 * The download module's folders on the device's shared storage, and who hears of a downloaded
 * APK.
 */
public class DownloadLibrary {

    /**
     * Computed once, when the class loads. Each path ends with a separator so a file name can be
     * appended directly.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "laidian" + File.separator;

    public static final String VIDEO_PATH = ROOT_PATH + "video" + File.separator;

    public static final String MUSIC_PATH = ROOT_PATH + "music" + File.separator;

    public static final String APK_PATH = ROOT_PATH + "apk" + File.separator;

    /**
     * Holds a single listener. Setting another replaces it, and null clears it.
     */
    private static ApkDownLoadListener sApkDownLoadListener;

    public static void setApkDownLoadListener(ApkDownLoadListener listener) {
        sApkDownLoadListener = listener;
    }

    public static ApkDownLoadListener getApkDownLoadListener() {
        return sApkDownLoadListener;
    }
}
