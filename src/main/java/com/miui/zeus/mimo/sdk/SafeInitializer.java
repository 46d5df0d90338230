/*
 * Startup hook that hands the Application to MSafeHelper.init.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.miui.zeus.safe.sdk.MSafeHelper;

public class SafeInitializer implements AppInitializer {

    @Override
    public void initialize(Application application) {
        MSafeHelper.init(application);
    }

}
