package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

/**
 * Stand-in for the client of another app's shared disk cache service, which this machine does not have.
 * It finds nothing there: every lookup and delete answers "not there" (0 would mean present).
 */
public class MsaDiskLruCacheProxyService {
    private static final int NOT_FOUND = -1;

    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int query(String fileName) {
        return NOT_FOUND;
    }

    public int delete(String fileName) {
        return NOT_FOUND;
    }
}
