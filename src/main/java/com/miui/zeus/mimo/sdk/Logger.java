/*
 * Static logging helper that writes to android.util.Log under tags built from a prefix, the
 * caller's tag, an optional app name and the current thread. Each call reads the level gate from
 * MimoSdkInitHolder.isDebugOn: with debug on every level prints, otherwise only errors and
 * warnings. Message-only calls are split into 3000-character pieces by printChunks. Calls with a
 * Throwable append a stack trace, with IP-address-like text replaced, and log it as a single
 * entry. init sets the prefix and app name; until it runs, the static block's prefix is used and
 * no app name appears.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import mimo_1011.strings.codec.StringDecoder;

public class Logger {
    private static final int MAX_CHUNK_LENGTH = 3000;
    /**
     * Lower numbers are more severe; a call prints when its level is at or below getLogLevel().
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    private static final String MAIN_THREAD_NAME = StringDecoder.decode(new byte[] {}, "");

    private static String appName;
    private static String logPrefix;
    /**
     * Captured at class load so formatTag can recognise the main thread by its id.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();

    static {
        logPrefix = StringDecoder.decode(new byte[] {}, "");
    }

    private static int getLogLevel() {
        // 1000 exceeds every level, so debug mode enables all of them; otherwise LEVEL_WARN lets
        // only errors and warnings through.
        return MimoSdkInitHolder.isDebugOn() ? 1000 : LEVEL_WARN;
    }

    public static void logError(String tag, String msg) {
        // Both values getLogLevel returns are at least 0, so error messages print in either mode.
        if (getLogLevel() < LEVEL_ERROR) {
            return;
        }
        printChunks(formatTag(tag), msg, LEVEL_ERROR);
    }

    public static void logInfo(String tag, String msg, Throwable t) {
        if (getLogLevel() >= LEVEL_INFO) {
            Log.i(formatTag(tag), withStackTrace(msg, t));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (getLogLevel() >= LEVEL_INFO) {
            printChunks(formatTag(tag), msg, LEVEL_INFO);
        }
    }

    public static void logWarn(String tag, String msg, Throwable t) {
        if (getLogLevel() >= LEVEL_WARN) {
            Log.w(formatTag(tag), withStackTrace(msg, t));
        }
    }

    public static void logWarn(String tag, String msg) {
        if (getLogLevel() >= LEVEL_WARN) {
            printChunks(formatTag(tag), msg, LEVEL_WARN);
        }
    }

    public static void init(Context context, String logPrefix) {
        init(context, logPrefix, true);
    }

    public static void init(Context context, String logPrefix, boolean isDebuggable) {
        // appName is set only for a debuggable call with a non-null context. Otherwise any value
        // set earlier is kept.
        if (context != null && isDebuggable) {
            appName = lastSegment(context.getPackageName(), StringDecoder.decode(new byte[] {}, ""));
        }
        Logger.logPrefix = logPrefix;
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (getLogLevel() < LEVEL_ERROR) {
            return;
        }
        Log.e(formatTag(tag), withStackTrace(msg, t));
    }

    // 返回最后一个分隔符之后的部分
    private static String lastSegment(String str, String delimiter) {
        // Null for empty input. A string without the delimiter comes back whole, and "a/b/c" with
        // "/" gives "c".
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(delimiter)) {
            return null;
        }
        return (str.contains(delimiter))
                ? str.substring(str.lastIndexOf(delimiter) + 1)
                : str;
    }

    public static void logVerbose(String tag, String msg, Throwable t) {
        if (getLogLevel() >= LEVEL_VERBOSE) {
            Log.v(formatTag(tag), withStackTrace(msg, t));
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (getLogLevel() >= LEVEL_VERBOSE) {
            printChunks(formatTag(tag), msg, LEVEL_VERBOSE);
        }
    }

    public static void logDebug(String tag, Object... msg) {
        // Null arguments are skipped and the rest are joined with no separator. The String
        // overload then checks the level again.
        if (getLogLevel() < LEVEL_DEBUG || msg == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object s : msg) {
            if (s != null) {
                sb.append(s.toString());
            }
        }
        logDebug(tag, sb.toString());
    }

    public static void logDebug(String tag, String msg) {
        if (getLogLevel() >= LEVEL_DEBUG) {
            printChunks(formatTag(tag), msg, LEVEL_DEBUG);
        }
    }

    public static void logDebug(String tag, String msg, Throwable t) {
        if (getLogLevel() >= LEVEL_DEBUG) {
            Log.d(formatTag(tag), withStackTrace(msg, t));
        }
    }

    private static void printChunks(String tag, String msg, int level) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Splits long messages so each logcat entry stays short. For example, 7000 chars gives
        // lastChunkIndex 2 and pieces 0-3000, 3000-6000 and 6000-7000. For exactly 6000 chars the
        // third piece is empty, and the start >= end check skips it.
        int lastChunkIndex = msg.length() / MAX_CHUNK_LENGTH;

        for (int i = 0; i <= lastChunkIndex; i++) {
            int start = MAX_CHUNK_LENGTH * i;
            int end = Math.min(msg.length(), MAX_CHUNK_LENGTH * (i + 1));
            if (start >= end) {
                continue;
            }
            String chunk = msg.substring(start, end);
            switch (level) {
                case LEVEL_DEBUG:
                    Log.d(tag, chunk);
                    break;
                case LEVEL_ERROR:
                    Log.e(tag, chunk);
                    break;
                case LEVEL_INFO:
                    Log.i(tag, chunk);
                    break;
                case LEVEL_VERBOSE:
                    Log.v(tag, chunk);
                    break;
                case LEVEL_WARN:
                    Log.w(tag, chunk);
                    break;
                // Any level outside the five constants prints nothing.
                default:
                    break;
            }
        }
    }

    public static String formatTag(String tag) {
        String threadName;
        // The main thread gets a fixed name. Other threads use their name, or their id when the
        // name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = MAIN_THREAD_NAME;
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadName = String.valueOf(Thread.currentThread().getId());
        } else {
            threadName = Thread.currentThread().getName();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(logPrefix).append(StringDecoder.decode(new byte[] {}, "")).append(tag).append(StringDecoder.decode(new byte[] {}, ""));
        // The app-name part is added only after init has set it.
        if (!TextUtils.isEmpty(appName)) {
            builder.append(appName).append(StringDecoder.decode(new byte[] {}, ""));
        }
        builder.append(StringDecoder.decode(new byte[] {}, "")).append(threadName).append(StringDecoder.decode(new byte[] {}, ""));
        return builder.toString();
    }

    private static String withStackTrace(String message, Throwable t) {
        // These entries are not chunked, so a long trace goes to Log in one call.
        return message + "\n" + getStackTrace(t);
    }

    /**
     * Log.getStackTraceString returns an empty string for a null throwable, so the result is then
     * empty too.
     */
    public static String getStackTrace(Throwable e) {
        // 将堆栈信息中的 IP 地址替换掉
        return Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(e)).replaceAll(StringDecoder.decode(new byte[] {}, ""));
    }

}
