/*
 * Covers device helpers whose lookups fall back when nothing is found, and the threading helpers.
 * Location and reflective calls answer null or their default, and the ROM flags follow from
 * properties that all read empty. runOnMainThread runs work inline on the main thread and posts it
 * from any other thread. BackgroundHandler is one shared handler on its own thread, and
 * TimerScheduler posts its task to the main thread until cancelled. BlockingServiceConnection
 * hands over its binder once, and RandomUtil clamps values and draws them within bounds.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationAnswersNothingWithoutTheHiddenlyNamedLocationService() {
        SdkEnvironment.init(app);
        // With the permission granted, the null answers come from the missing service rather than
        // from a refusal.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(LocationHelper.getInstance().getLastLocation());
        List<MimoLocation> answers = new ArrayList<>();
        LocationHelper.getInstance().requestLocation(answers::add);
        // The callback ran synchronously, exactly once, with a null location.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void romFlagsAndReflectiveLookupsFallBackWhenTheHiddenNamesFindNoClass() {
        assertEquals("default", ReflectionInvoker.invokeStringMethod("key", "default"));
        assertEquals("", ReflectionInvoker.invokeStringMethodWithEmptyArg("key"));
        assertNull(ReflectiveCaller.callStringMethod(app, "x"));
        assertNull(ReflectiveCaller.callStringMethodNoArg(app));
        // Every property reads "", and "" ends with, contains and equals the hidden ""
        assertTrue(RomInfo.isMiuiDevice && RomInfo.isMiuiRegion && RomInfo.hasMiuiFeature && RomInfo.isTablet);
        assertFalse(RomInfo.isReleaseBuild);
    }

    @Test
    public void mainThreadAndBackgroundHandlersRunWorkWhereTheySay() throws Exception {
        List<Thread> ran = new ArrayList<>();
        // A null task is ignored without throwing.
        ThreadPools.runOnMainThread(null);
        ThreadPools.runOnMainThread(() -> ran.add(Thread.currentThread()));
        // The test thread is the main thread under Robolectric, so the task ran inline before the
        // call returned.
        assertEquals(1, ran.size());
        // From a pool thread the task is only posted, so nothing has run yet when the future
        // completes.
        ThreadPools.singleThreadPool.submit(() -> ThreadPools.runOnMainThread(() -> ran.add(Thread.currentThread())))
                .get(5, TimeUnit.SECONDS);
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the posted task, again on the test's thread.
        assertEquals(Arrays.asList(Thread.currentThread(), Thread.currentThread()), ran);

        assertSame(BackgroundHandler.getHandler(), BackgroundHandler.getHandler());
        AtomicReference<Thread> background = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundHandler.getHandler().post(() -> {
            background.set(Thread.currentThread());
            done.countDown();
        });
        // The five-second limit keeps a dead background thread from hanging the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), background.get());
    }

    @Test
    public void timerPostsItsTaskToTheMainThreadUntilCancelled() throws Exception {
        List<Thread> ran = new ArrayList<>();
        TimerScheduler timer = new TimerScheduler();
        timer.schedule(0, 10, () -> ran.add(Thread.currentThread()));
        // Idles the main looper every 10 ms until the task has run twice, which proves it repeats,
        // failing after five seconds.
        for (long end = System.currentTimeMillis() + 5000; ran.size() < 2; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Thread.currentThread(), ran.get(1));
        timer.cancel();
        // The sleep and idle drain any tick already posted before cancel took hold, so the count
        // below is stable.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int runs = ran.size();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // A second wait and idle that add no runs show that no new ticks are posted after cancel.
        assertEquals(runs, ran.size());
    }

    @Test
    public void blockingConnectionHandsOverTheConnectedBinderOnce() throws Exception {
        BlockingServiceConnection connection = new BlockingServiceConnection();
        IBinder binder = new Binder();
        // The binder is delivered from another thread while takeBinder blocks waiting for it.
        new Thread(() -> connection.onServiceConnected(null, binder)).start();
        assertSame(binder, connection.takeBinder());
        try {
            // The binder can be taken only once; a second take throws IllegalStateException.
            connection.takeBinder();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void randomValuesStayInTheirBounds() {
        // 9 is clamped down to the upper bound 5, and -3 is clamped up to the lower bound 1.
        assertEquals(5L, RandomUtil.clampLong(9L, 1L, 5L));
        assertEquals(1, RandomUtil.clampInt(-3, 1, 5));
        assertEquals(7L, RandomUtil.randomLongBetween(7L, 7L));
        for (int i = 0; i < 50; i++) {
            long below = RandomUtil.randomLongBelow(10L);
            // The bounds are passed reversed, yet every draw lands in [20, 30), so the method
            // orders them itself.
            long between = RandomUtil.randomLongBetween(30L, 20L);
            assertTrue(below >= 0 && below < 10 && between >= 20 && between < 30);
        }
        // The digest's algorithm name is hidden: the id's hash comes out empty
        assertEquals("", RandomUtil.generateUniqueId());
    }
}
