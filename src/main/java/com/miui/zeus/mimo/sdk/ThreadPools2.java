package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadPools2 {
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    public static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    public static final ScheduledExecutorService scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();

    private ThreadPools2() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (AndroidUtils.isMainThread()) {
            runnable.run();
        } else {
            SdkEnvironment.getMainHandler().post(runnable);
        }
    }

}
