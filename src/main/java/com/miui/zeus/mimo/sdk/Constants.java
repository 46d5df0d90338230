/*
 * Millisecond counts as int: a second is 1000, a minute 60000 and an hour 3600000.
 */
package com.miui.zeus.mimo.sdk;

/**
 * 时间常量
 */
public final class Constants {
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    private Constants() {
    }
}
