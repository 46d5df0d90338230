/*
 * Shared executors for SDK background work. They are: a bounded worker pool EXECUTOR, a single
 * low-priority SCHEDULER thread, and three plain JDK executors. runOnMainThread runs a task at
 * once when already on the main thread, or posts it to the main Handler otherwise. All are created
 * when the class loads, and none is shut down in this class.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mimo_1011.text.codec.StringDecoder;

public class ThreadPools {

    private ThreadPools() { }

    public static final ExecutorService EXECUTOR;
    public static final ScheduledExecutorService SCHEDULER;

    private final static int KEEP_ALIVE_SECONDS = 1; // 线程池中的线程存活时间
    /**
     * Priority 7, above normal, so pool workers are favoured over default-priority threads.
     */
    private static final int WORKER_PRIORITY = Thread.NORM_PRIORITY + 2;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Never below 4. A 2-core device gets 4, giving 5 core and 9 maximum threads; an 8-core device
     * gets 8, giving 9 and 17.
     */
    private static final int BASE_THREADS = CPU_COUNT < 4 ? 4 : CPU_COUNT;
    private static final int CORE_POOL_SIZE = BASE_THREADS + 1; // 核心线程数
    private static final int MAX_POOL_SIZE = (BASE_THREADS * 2) + 1; // 最大线程数
    private static final ThreadFactory WORKER_THREAD_FACTORY = new ThreadFactory() {
        // Starts at 1, so worker names end in 1, 2, 3 and so on across the life of the process.
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, "") + counter.getAndIncrement());
            thread.setPriority(WORKER_PRIORITY);
            return thread;
        }
    };

    // 创建线程池
    static {
        // Extra threads beyond CORE_POOL_SIZE start only once the 256-slot queue is full, and they
        // exit after 1 idle second. When the queue is full and all MAX_POOL_SIZE threads are busy,
        // DiscardPolicy drops the task without an exception. A Future returned by submit for a
        // dropped task never completes.
        EXECUTOR = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                WORKER_THREAD_FACTORY,
                new ThreadPoolExecutor.DiscardPolicy());
    }


    private static final ThreadFactory SCHEDULER_THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, ""));
            // One thread at minimum priority, so scheduled tasks run one at a time in order.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    static {
        SCHEDULER = Executors.newSingleThreadScheduledExecutor(SCHEDULER_THREAD_FACTORY);
    }

    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    public static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    public static final ScheduledExecutorService scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the call blocks until the task finishes; from any other thread it
        // returns immediately after posting. A null runnable is ignored.
        if (AndroidUtils.isMainThread()) {
            runnable.run();
        } else {
            SdkEnvironment.getMainHandler().post(runnable);
        }
    }

}
