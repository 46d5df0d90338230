/*
 * Static SDK settings: a mutable debug flag, a fixed staging flag and a version name decoded at
 * class load.
 */
package com.miui.zeus.mimo.sdk.utils;

import mimo_1011.text.codec.StringDecoder;

/**
 * SDK 初始化时的开关与版本
 */
public final class MimoSdkInitHolder {
    private static final String VERSION_NAME = StringDecoder.decode(new byte[]{}, "");
    /**
     * volatile, so a value written by setDebugOnSetting is seen by readers on other threads
     * without locking.
     */
    private static volatile boolean debugOn;
    /**
     * A compile-time false, so isStagingOn never returns true.
     */
    private static final boolean STAGING_ON = false;

    private MimoSdkInitHolder() {
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebugOnSetting(boolean on) {
        debugOn = on;
    }

    public static boolean isStagingOn() {
        return STAGING_ON;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
