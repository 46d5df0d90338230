/*
 * Calls static String methods, on a class located by name at runtime, passing a Context and
 * optionally a String, then logs the result through Logger.logDebug. Both methods catch every
 * exception from lookup, invocation or the cast to String instead of letting it propagate.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import mimo_1011.strings.codec.StringDecoder;

public class ReflectiveCaller {
    private static final String logTag = StringDecoder.decode(
            new byte[]{}, "");

    // Invokes a static String method found by reflection; returns null when the lookup fails
    public static String callStringMethod(Context context, String argument) {
        String result = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(
                    new byte[]{}, ""));
            result = (String) targetClass.getMethod(StringDecoder.decode(
                    new byte[]{}, ""), Context.class, String.class).invoke(null, context, argument);
            Logger.logDebug(logTag, StringDecoder.decode(new byte[]{},
                    "") + result);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Same pattern without the String argument. The inner try keeps a logging failure from
     * discarding an obtained result, while any earlier failure returns null.
     */
    public static String callStringMethodNoArg(Context context) {
        String result;
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(
                    new byte[]{}, ""));
            result = (String) targetClass.getMethod(StringDecoder.decode(
                    new byte[]{}, ""), Context.class).invoke(null, context);
            try {
                Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, "") + result);
                return result;
            } catch (Exception e) {
                return result;
            }
        } catch (Exception e2) {
            return null;
        }
    }
}
