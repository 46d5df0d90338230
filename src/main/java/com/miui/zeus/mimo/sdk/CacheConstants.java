/*
 * Holds the cache size limit and the cache directory names as static constants.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class CacheConstants {
    /**
     * 524,288,000 bytes; the product is computed in int and stays below Integer.MAX_VALUE.
     */
    public static final long MAX_CACHE_SIZE = 500 * 1024 * 1024;
    public static final String CACHE_DIR_NAME =StringDecoder.decode(new byte[] {},"");
    public static final String CACHE_SUBDIR_NAME =StringDecoder.decode(new byte[] {},"");
}
