/*
 * Process-wide uncaught exception handler. It reports a crash only when its stack trace mentions
 * the package of SdkEntry or of NativeUtils. It then forwards every exception to the handler that
 * was the default when the singleton was built. The instance is created at class load, so register
 * replaces whatever default existed at that point.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.jni.NativeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured once in the constructor. If no default handler was set, it is null and nothing runs
     * after reporting.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private static volatile CrashHandler instance = new CrashHandler();

    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * instance is already set at class load, so the locked branch runs only if the field has been
     * cleared.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void register() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String stackTrace = stackTraceToString(e);
        // 过滤堆栈，包含该 SDK 的包名才上报
        if (StringUtils.isNotEmpty(stackTrace)) {
            // Plain substring match on package names, so frames from subpackages of either package
            // also trigger a report.
            if (stackTrace.contains(SdkEntry.class.getPackage().getName()) || stackTrace.contains(NativeUtils.class.getPackage().getName())) {
                AdEventReporter.reportError(stackTrace);
            }
        }
        // always call it to keep default behaviour
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        return stringWriter.toString();
    }

}
