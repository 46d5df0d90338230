/*
 * Runs on the executor: if the static flag is unset, it sets the flag first and then performs the
 * reflective SDK init, so a later run skips the work.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public class InitRunnable implements Runnable {
    public final AppSdkInitializer initializer;
    public final Application application;

    public InitRunnable(AppSdkInitializer initializer, Application application) {
        this.initializer = initializer;
        this.application = application;
    }

    @Override
    public void run() {
        if (!AppSdkInitializer.isInitialized()) {
            AppSdkInitializer.setInitialized(true);
            AppSdkInitializer.initOnce(initializer, application);
        }
    }
}
