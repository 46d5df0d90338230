/*
 * Holds the SDK's application Context, a main-thread Handler and a lazily built background
 * Handler. init must run first, because getContext and getBackgroundHandler throw
 * IllegalStateException until a context is stored. getMainHandler works at any time, since the
 * main handler is created when the class loads.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import mimo_1011.text.codec.StringDecoder;

public final class AppContext {
    private static Context appContext;
    private static Handler backgroundHandler;
    private static Handler mainHandler;

    static {
        AppContext.mainHandler = new Handler(Looper.getMainLooper());
    }

    private AppContext() {
    }

    /**
     * Stores the application context rather than the passed one, so no Activity is kept. A null
     * context, or one without an application context, leaves the earlier value in place. Debug
     * logging is switched on at every call.
     */
    public static void init(final Context appContext) {
        if (appContext != null && appContext.getApplicationContext() != null) {
            AppContext.appContext = appContext.getApplicationContext();
        }
        LogUtils.setDebugEnabled(true);
    }

    public static Context getContext() {
        checkInitialized();
        return AppContext.appContext;
    }

    /**
     * Double-checked locking builds a single HandlerThread, named from a decoded prefix plus the
     * package name, and later calls reuse it.
     */
    public static Handler getBackgroundHandler() {
        checkInitialized();
        if (AppContext.backgroundHandler == null) {
            synchronized (AppContext.class) {
                if (AppContext.backgroundHandler == null) {
                    final HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, "") + AppContext.appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    AppContext.backgroundHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return AppContext.backgroundHandler;
    }

    public static Handler getMainHandler() {
        return AppContext.mainHandler;
    }

    private static void checkInitialized() {
        if (AppContext.appContext == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
