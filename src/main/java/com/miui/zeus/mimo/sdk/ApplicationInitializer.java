/*
 * Registers the SDK's crash handler when the application is initialized.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public class ApplicationInitializer implements AppInitializer {
    @Override
    public void initialize(Application application) {
        CrashHandler.getInstance().register();
    }
}
