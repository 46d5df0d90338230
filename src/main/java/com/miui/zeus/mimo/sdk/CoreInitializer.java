/*
 * Startup hook that initializes the resource cache manager with the Application.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public final class CoreInitializer implements AppInitializer {

    @Override
    public void initialize(Application application) {
        ResourceCacheManager.init(application);
    }

}
