/*
 * Calls a static two-String method, by reflection, on a class looked up by name and returns its
 * String result. It falls back to the given default if the lookup or the call fails.
 */
package com.miui.zeus.mimo.sdk;

import java.lang.reflect.Method;

import mimo_1011.strings.codec.StringDecoder;

public final class ReflectionInvoker {
    private static final String TAG = StringDecoder.decode(new byte[] {},"");

    private ReflectionInvoker() {
    }

    public static String invokeStringMethod(String key, String defValue) {
        Class<?> cls;
        try {
            cls = Class.forName(StringDecoder.decode(new byte[] {},""));
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[] {},""), e);
            return defValue;
        }
        String methodName = StringDecoder.decode(new byte[] {},"");
        try {
            Method method = cls.getMethod(methodName, String.class, String.class);
            // A null receiver invokes the method as static. A null result is returned as is rather
            // than replaced by defValue.
            return (String) method.invoke(null, key, defValue);
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[] {},""), e);
        }

        return defValue;
    }

    /**
     * Uses an empty string as the fallback value.
     */
    public static String invokeStringMethodWithEmptyArg(String key) {
        return invokeStringMethod(key, "");
    }
}
