package com.garbenor.laidian.utils.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * The one local caching proxy the players and the preloader stream videos through, and its
 * cache folder.
 */
public class ProxyVideoCacheManager {

    private static HttpProxyCacheServer sharedProxy;

    private ProxyVideoCacheManager() {
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sharedProxy == null) {
            sharedProxy = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .cacheDirectory(cacheDirectory(context))
                    .maxCacheSize(512L * 1024 * 1024)
                    .build();
        }
        return sharedProxy;
    }

    /**
     * Deletes every cached video; false if a file could not be deleted.
     */
    public static boolean clearAllCache(Context context) {
        File[] files = cacheDirectory(context).listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                deleted &= file.delete();
            }
        }
        return deleted;
    }

    private static File cacheDirectory(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
