/*
 * Lets broadcasts switch the SDK's debug setting on and off at runtime. initialize copies the
 * stored flag from SdkFlagStore into MimoSdkInitHolder. It then registers one DebugToggleReceiver
 * for four actions on a ThreadPools.EXECUTOR thread, guarded by the static receiverRegistered
 * flag. On a matching broadcast the receiver writes the new value to both SdkFlagStore and
 * MimoSdkInitHolder, then logs it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import mimo_1011.strings.codec.StringDecoder;

public class DebugModeController implements AppInitializer {
    private static final String logTag = StringDecoder.decode(
            new byte[]{}, "");
    /**
     * Process-wide and shared by every instance; once true, later initialize calls skip
     * registering another receiver.
     */
    private static boolean receiverRegistered = false;
    private static final String debugOnAction = StringDecoder.decode(
            new byte[]{}, "");
    private static final String debugOnAltAction = StringDecoder.decode(
            new byte[]{}, "");
    private static final String debugOffAction = StringDecoder.decode(
            new byte[]{}, "");
    private static final String debugOffAltAction = StringDecoder.decode(
            new byte[]{}, "");

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static boolean setReceiverRegistered(boolean enabled) {
        receiverRegistered = enabled;
        return enabled;
    }

    @Override
    public void initialize(final Application application) {
        // Runs on the calling thread, so the holder reflects the persisted flag right away,
        // independent of the executor task.
        MimoSdkInitHolder.setDebugOnSetting(SdkFlagStore.isEnabled());
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Register the toggle receiver only once
                if (!DebugModeController.isReceiverRegistered()) {
                    DebugModeController.setReceiverRegistered(true);
                    IntentFilter intentFilter = new IntentFilter();
                    // Two actions are built with NativeUtils.a and true, and two with false.
                    // onReceive rebuilds the same strings: the true pair turns debug on and the
                    // false pair turns it off.
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false));
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false));
                    // Android 13 and higher require an exported or not-exported flag for runtime
                    // receivers of non-system broadcasts; RECEIVER_EXPORTED lets broadcasts from
                    // other apps reach this receiver.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        application.registerReceiver(new DebugToggleReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        application.registerReceiver(new DebugToggleReceiver(), intentFilter);
                    }
                }
            }
        });
    }

    /**
     * The private constructor means only DebugModeController creates this receiver, once per
     * registration.
     */
    public static final class DebugToggleReceiver extends BroadcastReceiver {
        private DebugToggleReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored, and an action matching neither pair changes
            // nothing.
            if (context != null && intent != null) {
                String action = intent.getAction();
                // Both writes are made so the persisted flag and the in-memory setting stay in
                // step.
                if (TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false)) || TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false))) {
                    SdkFlagStore.setEnabled(false);
                    MimoSdkInitHolder.setDebugOnSetting(false);
                    Log.i(DebugModeController.getLogTag(), StringDecoder.decode(
                            new byte[]{}, ""));
                } else if (TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true)) || TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true))) {
                    SdkFlagStore.setEnabled(true);
                    MimoSdkInitHolder.setDebugOnSetting(true);
                    Log.i(DebugModeController.getLogTag(), StringDecoder.decode(
                            new byte[]{}, ""));
                }
            }
        }
    }
}
