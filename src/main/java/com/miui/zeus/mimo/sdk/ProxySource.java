package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

/**
 * The cache a {@link ProxyCache} fills from its {@link CacheSource} and reads from.
 */
public interface ProxySource {

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    /**
     * ProxyCache calls this only from its reader thread, under its stop lock.
     */
    void append(byte[] data, int length) throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    /**
     * ProxyCache compares this with offset + length to decide whether a read must wait.
     */
    long length() throws ProxyCacheException;

    void close() throws ProxyCacheException;

    boolean isCompleted();
}
