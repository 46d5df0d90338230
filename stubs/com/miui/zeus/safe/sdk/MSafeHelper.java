package com.miui.zeus.safe.sdk;

import android.content.Context;

/**
 * Stand-in for the security SDK, another product's library that is not served: starting it does nothing.
 */
public final class MSafeHelper {
    private MSafeHelper() {
    }

    public static void init(Context context) {
        // nothing to start
    }
}
