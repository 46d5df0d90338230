package com.miui.zeus.landingpage.sdk;

import android.content.Context;

/**
 * Stand-in for the landing-page SDK, another product's library that is not served: starting it does nothing.
 */
public final class LandingPageSDK {
    private LandingPageSDK() {
    }

    public static void init(Context context) {
        // nothing to start
    }
}
