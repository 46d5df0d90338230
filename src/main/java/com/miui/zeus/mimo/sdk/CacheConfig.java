/*
 * Bundles the cache directory, the file naming, the size limiting, the download records and the
 * request headers that a proxy cache works with. It only stores what it is given, with no null
 * checks.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * The parts an {@link HttpProxyCache} caches with.
 */
public class CacheConfig {
    public final File cacheDirectory;
    public final FileNameGenerator fileNameGenerator;
    public final FileCleaner sizeLimiter;
    public final RecordStore recordStore;
    public final HeaderProvider headerInjector;

    public CacheConfig(File cacheDirectory, FileNameGenerator fileNameGenerator, FileCleaner sizeLimiter,
                       RecordStore recordStore, HeaderProvider headerInjector) {
        this.cacheDirectory = cacheDirectory;
        this.fileNameGenerator = fileNameGenerator;
        this.sizeLimiter = sizeLimiter;
        this.recordStore = recordStore;
        this.headerInjector = headerInjector;
    }
}
