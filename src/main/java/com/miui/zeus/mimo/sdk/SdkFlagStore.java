/*
 * Persists one on/off switch in a named PreferenceStore, which is created lazily by whichever
 * method runs first. The switch counts as enabled only when the stored value equals expectedValue.
 * Disabling removes the key, so isEnabled then compares defaultValue instead.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.text.codec.StringDecoder;

public final class SdkFlagStore {

    private static final String flagKey = StringDecoder.decode(new byte[]{}, "");
    private static final String expectedValue = StringDecoder.decode(new byte[]{}, "");
    private static final String defaultValue = StringDecoder.decode(new byte[]{}, "");
    private static final String storeName = StringDecoder.decode(new byte[]{}, "");
    private static PreferenceStore store;

    private SdkFlagStore() {}

    public static boolean isEnabled() {
        if (store == null)
            store = new PreferenceStore(storeName);
        String value = store.getString(flagKey, defaultValue);
        // TextUtils.equals also handles a null from the store without throwing; null matches only
        // when expectedValue is null too.
        return TextUtils.equals(value, expectedValue);
    }

    public static void setEnabled(boolean enabled) {
        if (store == null)
            store = new PreferenceStore(storeName);
        if (enabled)
            store.putString(flagKey, expectedValue);
        else
            store.remove(flagKey);
    }
}
