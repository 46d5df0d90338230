package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.OneTrack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the SDK in the test's application as a host does, and waits for the work it hands to its threads.
 * Robolectric keeps static state between tests: the SDK's start-once flags are reset first.
 */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    static Application startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All three resets come before init, so init starts from no previous test's state.
        // Reordering them after init would let an earlier test's flags decide what this start
        // does.
        ReflectUtils.setStaticField(SdkEnvironment.class, "appContext", null);
        DebugModeController.setReceiverRegistered(false);
        ActionReceiverRegistrar.setRegistered(false);
        SdkEnvironment.init(app);
        return app;
    }

    static List<OneTrack.Event> events() {
        return AdTrackerImpl.getTracker(AdTrackerImpl.getInstance()).getEvents();
    }

    /** Waits until the analytics stand-in holds more than {@code count} events and returns them. */
    static List<OneTrack.Event> awaitEvents(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events().size() > count;
            }
        });
        return events();
    }

    /**
     * Polls every 20 ms for up to 10 s and idles the main looper on each pass, so work posted
     * there can run. The condition is checked before the deadline, so one that is already true
     * returns at once without idling. Exceptions from the condition propagate to the test.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lets the SDK's worker threads finish what they were handed. */
    static void settle() throws Exception {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }
}
