package com.garbenor.laidian.utils.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preloads the start of the list's videos into the proxy cache, one at a time. While the list
 * scrolls the tasks behind the scroll direction are cancelled; when it settles the ones ahead are
 * run. A video preloaded this way plays through the proxy, the rest straight from their URL.
 */
public class PreloadManager {

    /** Bytes read ahead for each video. */
    static final int PRELOAD_LENGTH = 512 * 1024;

    private static PreloadManager sPreloadManager;

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Map<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private final Set<String> mPreloadedUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final HttpProxyCacheServer mHttpProxyCacheServer;
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mHttpProxyCacheServer = ProxyVideoCacheManager.getProxy(context);
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context.getApplicationContext());
        }
        return sPreloadManager;
    }

    public void addPreloadTask(String rawUrl, int position) {
        if (mPreloadTasks.containsKey(rawUrl) || isPreloaded(rawUrl)) return;
        PreloadTask task = new PreloadTask(rawUrl, position, mHttpProxyCacheServer, mPreloadedUrls);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    public void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
        mPreloadTasks.clear();
    }

    /**
     * The list stopped at position: runs the tasks ahead of it (above it when scrolling back).
     */
    public void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            boolean ahead = isReverseScroll ? task.mPosition < position : task.mPosition > position;
            if (ahead && !isPreloaded(task.mRawUrl)) {
                task.executeOn(mExecutorService);
            }
        }
    }

    /**
     * The list moves away from position: cancels the tasks behind it (below it when scrolling
     * back) and holds new ones until resumePreload.
     */
    public void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            boolean behind = isReverseScroll ? task.mPosition >= position : task.mPosition <= position;
            if (behind) {
                task.cancel();
            }
        }
    }

    /**
     * The URL to play: through the proxy when the video was (partly) cached, else rawUrl. Its
     * preload stops, leaving the bandwidth to the player.
     */
    public String getPlayUrl(String rawUrl) {
        PreloadTask task = mPreloadTasks.get(rawUrl);
        if (task != null) {
            task.cancel();
        }
        return isPreloaded(rawUrl) ? mHttpProxyCacheServer.getProxyUrl(rawUrl) : rawUrl;
    }

    private boolean isPreloaded(String rawUrl) {
        return mPreloadedUrls.contains(rawUrl) || mHttpProxyCacheServer.isCached(rawUrl);
    }
}
