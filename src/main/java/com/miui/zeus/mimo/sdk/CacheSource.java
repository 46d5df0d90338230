package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

/**
 * Where a {@link ProxyCache} reads the data it caches (the network for {@link ProxyCacheFile}).
 */
public interface CacheSource {

    long getLength() throws ProxyCacheException;

    /**
     * offset is the byte position that reading starts from.
     */
    void open(long offset) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;
}
