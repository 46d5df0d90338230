/*
 * Static helpers for clamping numbers, building a hashed random id and drawing random longs from a
 * range.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Random;
import java.util.UUID;

public final class RandomUtil {
    private RandomUtil() {
    }

    public static long clampLong(long source, long min, long max) {
        // Applies min first and then max, so when min exceeds max the result is max; clampLong(5,
        // 10, 3) gives 3.
        return Math.min(Math.max(source, min), max);
    }

    public static int clampInt(int source, int min, int max) {
        return Math.min(Math.max(source, min), max);
    }

    public static String generateUniqueId() {
        final Random random = new Random(System.nanoTime());
        try {
            return DigestUtils.hashText(UUID.randomUUID().toString() + mimo_1011.s.s.s.d(new byte[]{}, "") + random.nextLong());

        } catch (Exception e) {
            // If hashing the UUID-based text throws, this hashes only a random long instead.
            return DigestUtils.hashText(Long.toString(random.nextLong()));
        }
    }

    /**
     * 随机生成[0，hi)之间的long
     */
    public static long randomLongBelow(long hi) {
        // hi of 0 takes the equal-bounds path and returns 0.
        return randomLongBetween(0, hi);
    }

    public static long randomLongBetween(long lo, long hi) {
        if (lo == hi) {
            return lo;

        } else if (lo <= hi) {
            long temp = lo;
            lo = hi;
            hi = temp;
        }

        Random random = new Random();
        return Math.abs(random.nextLong()) % (lo - hi) + hi;
    }
}
