/*
 * Each call returns a new DefaultIntentLauncher; nothing is cached.
 */
package com.miui.zeus.mimo.sdk;

public class IntentLauncherFactory {
    private IntentLauncherFactory() {
    }

    public static IntentLauncher createIntentLauncher() {
        return new DefaultIntentLauncher();
    }
}
