/*
 * Starts SDK setup on a background executor, guarded by a static flag: initialize hands an
 * InitRunnable to the shared pool, and that runnable checks and sets the flag before calling
 * initSdkReflectively. That method looks up a public static method on SdkEntry, by name, that
 * takes one Context, and invokes it with the Application.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

import mimo_1011.strings.codec.StringDecoder;

public class AppSdkInitializer implements AppInitializer {
    private static boolean initialized = false;

    private static final String initMethodName = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void initialize(Application app) {
        ThreadPools.EXECUTOR.execute(new InitRunnable(this, app));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private void initSdkReflectively(Application app) {
        try {
            // Returns early when SdkEntry exposes no public methods, so the lookup by name only
            // runs on a class that has some.
            Method[] methods = SdkEntry.class.getMethods();
            if (methods == null) {
                return;
            }
            if (methods.length <= 0) {
                return;
            }
            Method method = SdkEntry.class.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class);
            // The receiver is null, so the target must be static; any failure, including a missing
            // method, is swallowed.
            method.invoke(null, app);
        } catch (Exception e) {
        }
    }

    public static boolean setInitialized(boolean initialized) {
        AppSdkInitializer.initialized = initialized;
        return initialized;
    }

    public static void initOnce(AppSdkInitializer self, Application app) {
        self.initSdkReflectively(app);
    }
}
