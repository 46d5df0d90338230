/*
 * Cache-cleaning rule that keeps a file only while the given total size and file count are both
 * within their limits.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class FileSizeCountLimiter extends CacheCleaner {
    private final long maxSize;
    private final int maxCount;

    public FileSizeCountLimiter(int maxCount, long maxSize) {
        // Both limits must be positive, and zero or a negative value throws
        // IllegalArgumentException.
        if (maxCount <= 0) {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        if (maxSize <= 0) {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    @Override
    public boolean shouldKeep(File file, long totalSize, int fileCount) {
        // The bounds are inclusive: with maxCount 10, a count of 10 keeps the file and 11 does
        // not.
        return totalSize <= maxSize && fileCount <= maxCount;
    }
}
