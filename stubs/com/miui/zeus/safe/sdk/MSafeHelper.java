package com.miui.zeus.safe.sdk;

import android.content.Context;

/**
 * Stand-in for the security SDK, another product's library that is not served. It keeps the context it is
 * started with and does nothing else.
 */
public final class MSafeHelper {
    private static Context appContext;

    private MSafeHelper() {
    }

    public static void init(Context context) {
        appContext = context;
    }
}
