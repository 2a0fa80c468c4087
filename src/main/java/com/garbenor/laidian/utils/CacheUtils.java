/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize walks both
 * trees recursively, adds up the file lengths and formats the byte total. clearAllCache deletes
 * everything inside both folders but keeps the folders themselves.
 */
package com.garbenor.laidian.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are deleted first, so a subfolder is already empty when its own delete
            // runs.
            deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Two decimals and a unit from KB up, e.g. "0.00 KB", "1.50 MB".
     */
    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Bytes are turned into KB first, so anything under 1 KB still shows KB: 512 bytes gives
        // "0.50 KB". 1,572,864 bytes is 1536 KB, which is divided once more to give "1.50 MB".
        double value = size / 1024;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + units[unit];
    }
}
