/*
 * Tests a source string against seven fixed constants. matchesFirstOrLast accepts only the first
 * and last constant, and matchesAny accepts any of the seven.
 */
package com.miui.zeus.mimo.sdk;

public class SourceMatcher {
    public static final String SOURCE_FIRST = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SOURCE_SECOND = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SOURCE_THIRD = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SOURCE_FOURTH = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SOURCE_FIFTH = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SOURCE_SIXTH = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String SOURCE_LAST = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * The source is only an argument to equals and is never dereferenced here.
     */
    public static boolean matchesFirstOrLast(String source) {
        return SOURCE_FIRST.equals(source) || SOURCE_LAST.equals(source);
    }

    /**
     * The first six checks short-circuit to true. Otherwise the result rests on the last constant
     * alone.
     */
    public static boolean matchesAny(String source) {
        if (SOURCE_FIRST.equals(source) || SOURCE_SECOND.equals(source) || SOURCE_THIRD.equals(source) || SOURCE_FOURTH.equals(source) || SOURCE_FIFTH.equals(source) || SOURCE_SIXTH.equals(source)) {
            return true;
        }
        return SOURCE_LAST.equals(source);
    }
}
