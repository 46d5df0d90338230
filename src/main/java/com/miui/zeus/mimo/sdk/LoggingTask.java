/*
 * Same contract as LoggingRunnable: the work goes in execute, and the final run catches any
 * Throwable from it. A caught failure goes to Logger.logError with the stored tag, the message
 * placed into a decoded format string, and the throwable. Unlike LoggingRunnable, debugFlag here
 * is private and set only through the constructor.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.text.codec.StringDecoder;

/**
 * 和 {@link java.lang.Runnable} 相似，在内部消化掉异常。
 */
public abstract class LoggingTask implements Runnable {

    //--------------------------------------------------------------------------
    // Member Variables
    //--------------------------------------------------------------------------

    private String tag;
    private String message;
    private boolean debugFlag;

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    public LoggingTask(String tag, String message) {
        this(tag, message, false);
    }

    public LoggingTask(String tag, String message, boolean debugFlag) {
        // StringUtils.nullToEmpty replaces null inputs, so the format call in run never receives a
        // null message.
        this.tag = StringUtils.nullToEmpty(tag);
        this.message = StringUtils.nullToEmpty(message);

        this.debugFlag = debugFlag;
    }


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
            Logger.logError(tag, errorMsg, throwable);
        }
    }

}
