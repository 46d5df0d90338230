package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * Told how much of a url the proxy holds in its cache file.
 */
public interface CacheListener {

    /**
     * CacheEntry forwards each call to every listener it holds.
     */
    void onPercentChanged(File cacheFile, String url, int percent);
}
