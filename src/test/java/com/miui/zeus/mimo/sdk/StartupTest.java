/*
 * Boots the SDK before each test and checks what start-up wires into the Robolectric application:
 * the crash handler, activity tracking, broadcast receivers, the cache manager and the background
 * initializer. setUp clears the initializer's done flag, starts the SDK and polls until the
 * debug-toggle receiver and the action receiver are each registered once. The tests then drive the
 * pieces directly: crash reports recorded as analytics events, a debug broadcast, the loggers'
 * debug gating, task wrappers that log instead of throwing, and the reflective hook.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppSdkInitializer.setInitialized(false);
        app = SdkTestSupport.startSdk();
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return receivers(DebugModeController.DebugToggleReceiver.class) == 1
                        && receivers(ActionReceiverRegistrar.ActionReceiver.class) == 1;
            }
        });
    }

    /**
     * Counts registered receivers that are instances of the given class, so a duplicate
     * registration would show up as 2.
     */
    private int receivers(Class<?> type) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.getBroadcastReceiver())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void sdkStartRunsEveryInitializerOnce() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(MimoSdkInitHolder.isDebugOn()); // the flag store's hidden value equals its hidden default
        // setup() runs the activity through its start-up lifecycle; the holder then returns this
        // activity without being told about it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, TopActivityHolder.getInstance().getActivity());
        assertEquals(1, receivers(AppInstallReceiver.class));
        assertTrue(shadowOf(app).getRegisteredReceivers().get(0).getIntentFilter() != null);
        assertNotNull(ResourceCacheManager.getInstance());
        // The initializer's work finishes on another thread, so its flag is polled rather than
        // read once.
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppSdkInitializer.isInitialized();
            }
        });
    }

    @Test
    public void aCrashFromTheLibraryIsReportedThenHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is the default only while the CrashHandler is built, and both
        // exceptions still reach it, so the handler keeps whatever default exists at construction
        // as the one to hand on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        Constructor<CrashHandler> constructor = CrashHandler.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Building through the private constructor gives a separate instance from the one start-up
        // installed.
        CrashHandler handler = constructor.newInstance();
        Thread.setDefaultUncaughtExceptionHandler(previous);

        int before = SdkTestSupport.events().size();
        Throwable ours = new IllegalStateException("ours");
        // ours is created in this test class, so its stack frames name a class in the SDK's
        // package, and it yields one new event.
        handler.uncaughtException(Thread.currentThread(), ours);
        assertEquals(before + 1, SdkTestSupport.awaitEvents(before).size());

        Throwable foreign = new IllegalStateException("foreign");
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("org.other.Host", "run", "Host.java", 1)});
        handler.uncaughtException(Thread.currentThread(), foreign);
        SdkTestSupport.settle();
        // After the worker threads have had time to run, the count is still only one higher, so
        // the foreign crash was not reported, yet both crashes were handed on.
        assertEquals(before + 1, SdkTestSupport.events().size());
        assertEquals(2, handedOn.size());
    }

    @Test
    public void theDebugBroadcastTurnsDebugOffWhateverItAsks() throws Exception {
        MimoSdkInitHolder.setDebugOnSetting(true);
        // every action name is hidden (""): a broadcast reaches the switch and the dump receiver, and "off" is
        // matched first
        app.sendBroadcast(new Intent(""));
        // Delivers the broadcast to the registered receivers on the main looper; settle then gives
        // any work they pass to threads time to finish.
        ShadowLooper.idleMainLooper();
        SdkTestSupport.settle();
        assertFalse(MimoSdkInitHolder.isDebugOn());
        assertTrue(SdkFlagStore.isEnabled()); // removing the flag leaves the hidden default, which matches
    }

    @Test
    public void loggingFollowsTheDebugSettingAndTasksSwallowTheirFailures() throws Exception {
        ShadowLog.clear();
        MimoSdkInitHolder.setDebugOnSetting(false);
        Logger.logInfo("t", "quiet");
        Logger.logWarn("t", "loud");
        MimoSdkInitHolder.setDebugOnSetting(true);
        Logger.logDebug("t", "a", 1, null);
        LogUtils.setDebugEnabled(false);
        LogUtils.info("t", "quiet");
        LogUtils.error("t", "err");
        LogUtils.setDebugEnabled(true);
        LogUtils.debug("t", "dbg");
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            messages.add(item.msg);
        }
        // With debug off, info is hidden but warn is not; Logger.logDebug joins its arguments as
        // a1 and leaves out the null; LogUtils keeps its own switch, which hides info but not
        // error.
        assertEquals("[loud, a1, err, dbg]", messages.toString());

        ShadowLog.clear();
        new LoggingTask("t", "m") {
            @Override
            public void execute() {
                throw new IllegalStateException("task");
            }
        }.run();
        new LoggingRunnable("t", "m") {
            @Override
            public void execute() {
                throw new IllegalStateException("runnable");
            }
        }.run();
        // Each wrapper catches the exception from execute and logs it once, so two entries appear
        // and nothing reaches the test.
        assertEquals(2, ShadowLog.getLogs().size());
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(1).type);
        assertEquals("runnable", ShadowLog.getLogs().get(1).throwable.getMessage());
    }

    @Test
    public void appContextAndTheReflectiveHook() throws Exception {
        AppContext.init(app);
        assertSame(app, AppContext.getContext());
        assertNotNull(AppContext.getBackgroundHandler().getLooper());
        // every method name the hook answers is hidden (""): it answers nothing
        Callable<?> hooked = (Callable<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Callable.class}, new ProxyInvocationHandler());
        assertNull(hooked.call());
        // the entry method is hidden too: the reflective start finds none, and is done once
        assertTrue(AppSdkInitializer.isInitialized());
    }
}
