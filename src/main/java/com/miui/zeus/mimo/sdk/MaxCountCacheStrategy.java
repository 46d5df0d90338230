package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * Keeps at most {@code maxCount} files in the cache folder, the most recently used ones.
 */
public class MaxCountCacheStrategy extends CacheCleaner {
    private final int maxCount;

    public MaxCountCacheStrategy(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public boolean shouldKeep(File file, long total, int fileNumber) {
        // Total size plays no part; only the file's number is compared with maxCount.
        return fileNumber <= maxCount;
    }
}
