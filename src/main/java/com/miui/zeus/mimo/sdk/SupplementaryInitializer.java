/*
 * On application start, registers the ActivityTracker singleton's lifecycle callbacks with the
 * application.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

/**
 * 跟踪宿主应用的 Activity
 */
public class SupplementaryInitializer implements AppInitializer {
    @Override
    public void initialize(Application application) {
        ActivityTracker.getInstance().registerLifecycleCallbacks(application);
    }
}
