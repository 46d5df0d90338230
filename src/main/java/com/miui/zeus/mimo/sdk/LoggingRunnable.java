/*
 * Subclasses put their work in execute. The final run calls execute and catches every Throwable,
 * Errors included, so the executing thread never sees the failure. A caught failure is logged at
 * error level through android.util.Log, with the tag prefixed by LogUtils, the message inserted
 * into a decoded format string, and the throwable attached.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo_1011.text.codec.StringDecoder;

/**
 * 和 {@link java.lang.Runnable} 相似，在内部消化掉异常。
 */
public abstract class LoggingRunnable implements Runnable {

    //--------------------------------------------------------------------------
    // Member Variables
    //--------------------------------------------------------------------------

    private String tag;
    private String message;
    public boolean debugFlag;

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    public LoggingRunnable(String tag, String message) {
        // The two-argument form fixes debugFlag at false.
        this(tag, message, false);
    }

    public LoggingRunnable(String tag, String message, boolean debugFlag) {
        // Null tag and message become empty strings, so run never formats or logs a null for them.
        this.tag = tag == null ? "" : tag;
        this.message = message == null ? "" : message;

        this.debugFlag = debugFlag;
    }

    //--------------------------------------------------------------------------
    // Abstract Methods
    //--------------------------------------------------------------------------

    public abstract void execute() throws Exception;

    //--------------------------------------------------------------------------
    // Override Methods
    //--------------------------------------------------------------------------

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            String format = StringDecoder.decode(new byte[]{}, "");
            String errorMsg = String.format(format, message);
            // Passing the throwable as well makes Log print its stack trace after the formatted
            // message.
            Log.e(LogUtils.prefixTag(tag), errorMsg, throwable);
        }
    }

}
