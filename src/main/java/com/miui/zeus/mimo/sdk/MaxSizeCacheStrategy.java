/*
 * Cache-cleaning rule that keeps a file while the size passed to shouldKeep is at most the limit.
 * The file and count arguments are ignored.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class MaxSizeCacheStrategy extends CacheCleaner {
    private final long maxSize;

    public MaxSizeCacheStrategy(long maxSize) {
        // A limit of zero or below is rejected at construction.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, ""));
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean shouldKeep(File file, long size, int count) {
        return size <= maxSize;
    }
}
