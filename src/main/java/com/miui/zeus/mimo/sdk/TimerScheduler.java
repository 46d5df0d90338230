/*
 * Runs a task repeatedly on the main thread: a java.util.Timer fires a TimerTask after a delay and
 * then every interval, and each firing posts the task to SdkEnvironment's main handler. schedule
 * cancels any earlier run first, so each instance has at most one active schedule; cancel stops
 * the timer and removes the last posted runnable from the main queue.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    /**
     * A timer for scheduling
     * - {@link Timer} is used for time task scheduling
     */
    private Timer timer;

    /**
     * countdown task for timer scheduling
     */
    private TimerTask timerTask;

    /**
     * runnable posted to the main thread handler
     */
    private Runnable pendingRunnable;

    /**
     * 停止定时任务
     */
    public void cancel() {
        // A cancelled Timer cannot be reused, so it is dropped and the next schedule creates a new
        // one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (pendingRunnable != null) {
            // The field is not cleared, so a later cancel removes the same runnable again, which
            // has no further effect.
            SdkEnvironment.getMainHandler().removeCallbacks(pendingRunnable);
        }
    }

    /**
     * delay and interval are in milliseconds, as Timer.schedule takes them; a negative delay or an
     * interval of 0 or less makes Timer throw IllegalArgumentException.
     */
    public void schedule(final long delay, final long interval, final Runnable task) {
        cancel();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            // A new TimerTask is built each time because cancel has just dropped the old one and a
            // TimerTask cannot be scheduled twice.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (task != null) {
                        postOnMainThread(task);
                    }
                }
            };
        }
        if (timer != null) {
            timer.schedule(timerTask, delay, interval);
        }
    }

    private void postOnMainThread(Runnable task) {
        // Stored so that cancel can remove it from the main handler's queue.
        this.pendingRunnable = task;
        SdkEnvironment.getMainHandler().post(this.pendingRunnable);
    }
}
