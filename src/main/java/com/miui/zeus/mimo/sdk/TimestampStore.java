/*
 * Persists three long timestamps in one lazily created PreferenceStore; the setters write and the
 * getters read the same three keys.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public final class TimestampStore {
    private static final String PREFS_NAME = StringDecoder.decode(new byte[] {}, "");
    public static final String KEY_STATE = StringDecoder.decode(new byte[] {}, "");
    private static final String KEY_FIRST_TIME = StringDecoder.decode(new byte[] {}, "");
    private static final String KEY_SECOND_TIME = StringDecoder.decode(new byte[] {}, "");
    private static final String KEY_THIRD_TIME = StringDecoder.decode(new byte[] {}, "");

    public static void setFirstTime(long timestamp) {
        getPrefs().putLong(KEY_FIRST_TIME, timestamp);
    }

    public static void setThirdTime(long timestamp) {
        getPrefs().putLong(KEY_THIRD_TIME, timestamp);
    }

    public static void setSecondTime(long timestamp) {
        getPrefs().putLong(KEY_SECOND_TIME, timestamp);
    }

    private static PreferenceStore prefs;

    /**
     * Created on first use, then reused by every getter and setter.
     */
    private static PreferenceStore getPrefs() {
        if (prefs == null) {
            prefs = new PreferenceStore(PREFS_NAME);
        }
        return prefs;
    }

    public static long getFirstTime() {
        // Returns 0 when nothing has been stored under the key, so 0 cannot be told apart from a
        // stored zero timestamp; the other getters work the same way.
        return getPrefs().getLong(KEY_FIRST_TIME, 0);
    }

    public static long getThirdTime() {
        return getPrefs().getLong(KEY_THIRD_TIME, 0);
    }

    public static long getSecondTime() {
        return getPrefs().getLong(KEY_SECOND_TIME, 0);
    }
}
