/*
 * Static access to one string setting kept in a PreferenceStore that opens when the class loads; a
 * read returns an empty string when nothing is stored.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class SettingsHolder {
    private static final PreferenceStore store;

    static {
        store = new PreferenceStore(StringDecoder.decode(new byte[]{}, ""));
    }

    public static String getStoredValue() {
        return store.getString(KEY, "");
    }

    public static void setStoredValue(String value) {
        store.putString(KEY, value);
    }

    private static final String KEY = StringDecoder.decode(new byte[]{}, "");
}
