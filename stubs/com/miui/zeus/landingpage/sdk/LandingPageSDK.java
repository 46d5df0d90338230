package com.miui.zeus.landingpage.sdk;

import android.content.Context;

/**
 * Stand-in for the landing-page SDK, another product's library that is not served. It keeps the context it is
 * started with and does nothing else.
 */
public final class LandingPageSDK {
    private static Context appContext;

    private LandingPageSDK() {
    }

    public static void init(Context context) {
        appContext = context;
    }
}
