/*
 * Pair of two strings that rejects null for either part.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Pair;

public class StringPair extends Pair<String, String> {
    public StringPair(String first, String second) {
        super(first, second);
        // Runs after the super call, checking the first value before the second, so a pair with
        // both values null fails on the first check.
        if (first == null) {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else if (second == null) {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
    }

    public String getFirstValue() {
        return this.first;
    }

    public String getSecondValue() {
        return this.second;
    }
}
