package com.miui.zeus.jni;

/**
 * Stand-in for the product's native helper library, which is outside code that can't be had.
 * It transforms nothing: a(value, flag) returns the value it is given whatever the flag, so that a receiver registered
 * with one flag and matched with the other still agree.
 */
public final class NativeUtils {
    private NativeUtils() {
    }

    public static String a(String value, boolean flag) {
        return value;
    }
}
