/*
 * Static argument checks that throw NullPointerException or IllegalArgumentException; the null
 * checks return their argument, so they can wrap an assignment in one expression.
 */
package com.miui.zeus.mimo.sdk;

/**
 * Argument checks of the video caching proxy.
 */
public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Checks in order and throws at the first null; a null array itself also throws
     * NullPointerException from the loop.
     */
    public static void checkNotNullAll(Object... references) {
        for (Object reference : references) {
            checkNotNull(reference);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
