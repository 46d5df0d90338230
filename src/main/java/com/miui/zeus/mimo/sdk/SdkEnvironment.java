/*
 * Holds process-wide SDK state: the application context, a random session id, a main-thread
 * handler and a background handler on a lazily started HandlerThread. init must run before
 * getWorkHandler, which reads the package name from the stored context. Repeated init calls keep
 * the first context and session id but run module initialization again.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import mimo_1011.strings.decoder.StringDecoder;

import java.util.UUID;

public final class SdkEnvironment {

    private static Handler workHandler;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context appContext;

    private static String sessionId;

    private SdkEnvironment() {
    }

    public static void init(Context appContext) {
        if (SdkEnvironment.appContext == null) {
            SdkEnvironment.appContext = appContext.getApplicationContext();
        }
        if (TextUtils.isEmpty(SdkEnvironment.sessionId)) {
            SdkEnvironment.sessionId = UUID.randomUUID().toString();
        }
        // The cast requires the application context to be an Application instance.
        ModuleInitializer.initModules((Application) SdkEnvironment.appContext);
    }

    public static Handler getWorkHandler() {
        if (workHandler == null) {
            // Checked again under the class lock so concurrent first callers start a single
            // HandlerThread.
            synchronized (SdkEnvironment.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(
                            StringDecoder.decode(new byte[]{}, "") + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    // getLooper waits until the started thread has prepared its looper.
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
