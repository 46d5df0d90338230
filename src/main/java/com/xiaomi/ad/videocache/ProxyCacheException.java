package com.xiaomi.ad.videocache;

/**
 * Thrown when the video caching proxy cannot read its source or write its cache.
 */
public class ProxyCacheException extends Exception {

    /**
     * Takes a message only. Use the other constructor to keep the cause.
     */
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
