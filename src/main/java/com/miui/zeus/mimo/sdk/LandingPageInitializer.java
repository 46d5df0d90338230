/*
 * Starts the landing page SDK with the given Application when this initializer runs.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageInitializer implements AppInitializer {
    @Override
    public void initialize(Application context) {
        LandingPageSDK.init(context);
    }
}
