/*
 * Drives CheckIdHelper.checkIdAsync against Robolectric's service binding. The listener's
 * onFailure queues each answer as message plus code, and awaitAnswer idles the main looper until
 * an answer arrives or ten seconds pass. In one test the binding succeeds but the binder cannot be
 * converted; in the other, binding is refused. Both expect the service-unavailable code, and
 * calling checkIdInternal on the main thread must throw.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.miui.zeus.auth.aidl.ICheckListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CheckIdHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds at most four answers; add throws if a fifth arrives before any is polled.
     */
    private final BlockingQueue<String> failures = new ArrayBlockingQueue<>(4);
    private final ICheckListener listener = new ICheckListener.Stub() {
        @Override
        public void onFailure(String message, int code) {
            // The expected strings are just the code, so they only match when the message adds
            // nothing before it.
            failures.add(message + code);
        }
    };

    // Runs the main looper, where the service connection is delivered, until the listener is answered
    private String awaitAnswer() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // idle runs whatever is queued on the main looper, including the delivery of
            // onServiceConnected.
            shadowOf(Looper.getMainLooper()).idle();
            // The 10 ms poll timeout paces the loop between idles instead of spinning.
            String failure = failures.poll(10, TimeUnit.MILLISECONDS);
            if (failure != null) {
                return failure;
            }
        }
        throw new AssertionError("the listener was never answered");
    }

    @Test
    public void boundServiceWhoseBinderCannotBeConvertedStillAnswersAndUnbinds() throws Exception {
        // The hidden Stub class and asInterface names find no converter for the binder
        CheckIdHelper.checkIdAsync(app, "imei", listener);
        assertEquals("" + CheckIdHelper.ERROR_SERVICE_UNAVAILABLE, awaitAnswer());
        // The unbind can come after the answer, so this waits up to five seconds for Robolectric
        // to record an unbound connection.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(app).getUnboundServiceConnections().isEmpty(); ) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void refusedBindingAnswersAndTheMainThreadIsRefused() throws Exception {
        // bindService is refused for the action the helper binds with, so the failure path must
        // answer the listener.
        shadowOf(app).declareActionUnbindable("");
        CheckIdHelper.checkIdAsync(app, "imei", listener);
        assertEquals("" + CheckIdHelper.ERROR_SERVICE_UNAVAILABLE, awaitAnswer());
        try {
            // Under Robolectric the test runs on the main thread, so this call must refuse and
            // throw.
            CheckIdHelper.checkIdInternal(app, "imei", listener);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
