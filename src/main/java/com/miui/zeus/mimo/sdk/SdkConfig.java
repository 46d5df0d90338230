/*
 * Static constants: a DEBUG flag fixed at false, which javac inlines into callers, and two strings
 * decoded once at class initialization.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.text.codec.StringDecoder;

public final class SdkConfig {
    public static final boolean DEBUG = false;
    public static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_NAME = StringDecoder.decode(new byte[]{}, "");
}
