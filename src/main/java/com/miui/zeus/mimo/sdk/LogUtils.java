/*
 * Gates logcat output by a static level and writes through android.util.Log under tags built by
 * prefixTag. Plain messages go through printSegments, which splits long text into 3000-character
 * pieces. The Throwable variants write one entry, with the stack trace appended after IP-address
 * patterns are replaced. setDebugEnabled is the only way the level changes: it switches between
 * warnings-and-errors and every level.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import mimo_1011.strings.codec.StringDecoder;

public class LogUtils {
    /**
     * Long messages are cut into chunks of this many characters so that a single entry stays under
     * logcat's per-entry size limit.
     */
    private static final int MAX_SEGMENT_LENGTH = 3000;
    private static final String TAG_SEPARATOR = StringDecoder.decode(new byte[] {}, "");
    private static final String TAG_PREFIX = StringDecoder.decode(new byte[] {}, "");
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;

    /**
     * The default of 1 lets error and warn through; info, debug and verbose need
     * setDebugEnabled(true).
     */
    private static int logLevel = LEVEL_WARN;

    public static void setDebugEnabled(boolean enabled) {
        if (enabled) {
            // 1000 is above every level constant, so the check in every logging method passes.
            logLevel = 1000;
        } else {
            logLevel = LEVEL_WARN;
        }
    }

    public static String prefixTag(String tag) {
        return StringDecoder.decode(new byte[] {}, "") + tag;
    }

    public static void error(String tag, String message) {
        // logLevel is only ever 1 or 1000, so error output is never suppressed.
        if (logLevel >= LEVEL_ERROR) {
            printSegments(prefixTag(tag), message, LEVEL_ERROR);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= LEVEL_ERROR) {
            Log.e(prefixTag(tag), formatMessage(message, throwable));
        }
    }

    public static void warn(String tag, String message) {
        if (logLevel >= LEVEL_WARN) {
            printSegments(prefixTag(tag), message, LEVEL_WARN);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= LEVEL_WARN) {
            Log.w(prefixTag(tag), formatMessage(message, throwable));
        }
    }

    public static void info(String tag, String message) {
        if (logLevel >= LEVEL_INFO) {
            printSegments(prefixTag(tag), message, LEVEL_INFO);
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= LEVEL_INFO) {
            Log.i(prefixTag(tag), formatMessage(message, throwable));
        }
    }

    public static void verbose(String tag, String message) {
        if (logLevel >= LEVEL_VERBOSE) {
            printSegments(prefixTag(tag), message, LEVEL_VERBOSE);
        }
    }

    public static void verboseWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= LEVEL_VERBOSE) {
            Log.v(prefixTag(tag), formatMessage(message, throwable));
        }
    }

    public static void debug(String tag, String message) {
        if (logLevel >= LEVEL_DEBUG) {
            printSegments(prefixTag(tag), message, LEVEL_DEBUG);
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= LEVEL_DEBUG) {
            Log.d(prefixTag(tag), formatMessage(message, throwable));
        }
    }

    private static String formatMessage(String message, Throwable throwable) {
        // IP-address matches in the stack trace are replaced before logging.
        // Log.getStackTraceString gives an empty string for a null throwable, which leaves just
        // the message and a newline.
        return message + "\n" + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[] {}, ""));
    }

    private static String stripTagPrefix(String tag, String prefix) {
        // Returns null for an empty tag or prefix, and the tag unchanged when the prefix is
        // absent. Otherwise it keeps what follows one character past the start of the last match,
        // so "a.b.c" with "." gives "c".
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(prefix)) return null;
        if (!tag.contains(prefix)) return tag;
        return tag.substring(tag.lastIndexOf(prefix) + 1);
    }

    private static void printSegments(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) return;
        // Division rounds down and the loop runs segmentCount + 1 times. For 7000 characters the
        // chunks are [0,3000), [3000,6000) and [6000,7000).
        int segmentCount = message.length() / MAX_SEGMENT_LENGTH;
        for (int i = 0; i <= segmentCount; i++) {
            int start = MAX_SEGMENT_LENGTH * i;
            int end = Math.min(message.length(), MAX_SEGMENT_LENGTH * (i + 1));
            // Skips the empty final chunk when the length is an exact multiple; with 6000
            // characters, i = 2 has start and end both at 6000.
            if (start >= end) continue;

            String segment = message.substring(start, end);
            // A level with no matching case prints nothing.
            switch (level) {
                case LEVEL_ERROR:
                    Log.e(tag, segment);
                    break;
                case LEVEL_WARN:
                    Log.w(tag, segment);
                    break;
                case LEVEL_INFO:
                    Log.i(tag, segment);
                    break;
                case LEVEL_DEBUG:
                    Log.d(tag, segment);
                    break;
                case LEVEL_VERBOSE:
                    Log.v(tag, segment);
                    break;
            }
        }
    }
}
