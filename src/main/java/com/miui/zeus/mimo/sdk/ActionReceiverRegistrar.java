/*
 * Registers a broadcast receiver on the application context and, when a broadcast with the
 * expected action arrives, runs EventFacade.dump on the shared executor. initialize only queues
 * work on ThreadPools.EXECUTOR, so registration happens after it returns, and the static
 * registered flag stops repeat calls from registering again.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.jni.NativeUtils;

import mimo_1011.strings.codec.StringDecoder;

public class ActionReceiverRegistrar implements AppInitializer {
    private static final String ACTION_PREFIX = StringDecoder.decode(new byte[] {},"");
    private static final String ACTION_SUFFIX = StringDecoder.decode(new byte[] {},"");
    /**
     * Set to true before the receiver is registered, so later initialize calls skip registration
     * even if the first registration threw.
     */
    private static boolean registered = false;

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setRegistered(boolean registered) {
        ActionReceiverRegistrar.registered = registered;
        return registered;
    }

    @Override
    public void initialize(final Application app) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!ActionReceiverRegistrar.isRegistered()) {
                    ActionReceiverRegistrar.setRegistered(true);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[] {},""), false));

                    // The overload that takes an export flag exists from API 33 on; older releases
                    // use the two-argument form, where a context-registered receiver is exported
                    // by default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        app.registerReceiver(new ActionReceiver(), intentFilter,Context.RECEIVER_EXPORTED);
                    } else {
                        app.registerReceiver(new ActionReceiver(), intentFilter);
                    }
                }
            }
        });
    }

    public static class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;

            String action = intent.getAction();
            // The filter action comes from NativeUtils.a with false, and this check uses true.
            // Only an exact match lets the dump run.
            if (!TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[] {},""), true))) return;

            // The dump runs off the thread that calls onReceive, and any exception is swallowed so
            // it never escapes the executor task.
            ThreadPools.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        EventFacade.dump();
                    }catch (Exception e){
                        //ignore
                    }
                }
            });
        }
    }
}
