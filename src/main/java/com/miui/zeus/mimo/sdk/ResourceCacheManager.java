package com.miui.zeus.mimo.sdk;

import android.content.Context;

import mimo_1011.strings.codec.StringDecoder;

public class ResourceCacheManager extends ResourceCacheManager2 {

    private static volatile ResourceCacheManager instance;

    private ResourceCacheManager(CacheStorage cacheStorage, AdEventDispatcher downloader) {
        super(cacheStorage, downloader);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    DiskCache diskCache = DiskCache.open(StorageDirs.getFilesSubDir(
                            context,
                            StringDecoder.decode(new byte[]{}, "")),
                            500 * 1024 * 1024L);
                    AdEventDispatcher downloader = new FileDownloader();
                    instance = new ResourceCacheManager(diskCache, downloader);
                }
            }
        }
    }

    public static ResourceCacheManager getInstance() {
        return instance;
    }
}
