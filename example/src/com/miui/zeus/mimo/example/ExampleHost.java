/*
 * Starts the example host under Robolectric and prints what library start-up set going. The
 * configured application calls SdkEnvironment.init before the activity is built. The test then
 * polls two static flags, set from other threads, for up to five seconds. After a short extra
 * pause and a drain of the main looper, it gathers the registered receivers and the tracked
 * activities and prints one line per initializer. It makes no assertions, so only an exception
 * makes it fail.
 */
package com.miui.zeus.mimo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.miui.zeus.mimo.sdk.ActionReceiverRegistrar;
import com.miui.zeus.mimo.sdk.ActivityTracker;
import com.miui.zeus.mimo.sdk.AppSdkInitializer;
import com.miui.zeus.mimo.sdk.CrashHandler;
import com.miui.zeus.mimo.sdk.DebugModeController;
import com.miui.zeus.mimo.sdk.ResourceCacheManager;
import com.miui.zeus.mimo.sdk.TopActivityHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the example host app in Robolectric: the application starts the library, then its activity opens,
 * and this prints what start-up set going. Start it with
 * {@code mvn -B -q test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it is the shown activity
        // when the report is built.
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The five-second deadline ends the loop even if a flag never turns true; the report then
        // prints false for it instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!(AppSdkInitializer.isInitialized() && ActionReceiverRegistrar.isRegistered())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This gives start-up work that has no flag to poll some time to finish before its effects
        // are read below.
        Thread.sleep(200);
        // Runs the tasks posted to the main looper so far, so work the library posted there shows
        // up in the report.
        ShadowLooper.idleMainLooper();

        List<String> receivers = new ArrayList<>();
        // Receivers are recorded by simple class name, so the AppInstallReceiver check below is a
        // plain name match.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            receivers.add(receiver.getClass().getSimpleName());
        }
        Collections.sort(receivers); // registered from several threads: their order varies
        List<String> activities = new ArrayList<>();
        for (Activity seen : ActivityTracker.getInstance().getActivities()) {
            activities.add(seen.getClass().getSimpleName());
        }
        System.out.println("host application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("initializers, in ModuleInitializer's order:");
        System.out.println("  ApplicationInitializer   crash handler installed: "
                + (Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance()));
        System.out.println("  DebugModeController      debug receiver registered: " + DebugModeController.isReceiverRegistered()
                + ", debug on: " + MimoSdkInitHolder.isDebugOn());
        // If no top activity was recorded, getActivity() returns null and this line throws, which
        // fails the test.
        System.out.println("  SupplementaryInitializer top activity: "
                + TopActivityHolder.getInstance().getActivity().getClass().getSimpleName());
        System.out.println("  SecondaryInitTask        app-install receiver registered: "
                + receivers.contains("AppInstallReceiver"));
        // Only checks that getInstance returned an object; the state of the cache is not
        // inspected.
        System.out.println("  CoreInitializer          resource cache opened: " + (ResourceCacheManager.getInstance() != null));
        System.out.println("  ActionReceiverRegistrar  diagnosis receiver registered: " + ActionReceiverRegistrar.isRegistered());
        System.out.println("  AppSdkInitializer        reflective start done: " + AppSdkInitializer.isInitialized());
        System.out.println("receivers registered: " + receivers);
        System.out.println("activities seen by ActivityTracker: " + activities);
        System.out.println("activity shown: " + activity.getClass().getSimpleName());
    }
}
