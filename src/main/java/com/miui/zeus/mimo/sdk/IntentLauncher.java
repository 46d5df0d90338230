/*
 * Contract for opening a url, optionally in a named package, or a ready intent; each call reports
 * its outcome as a boolean.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 打开链接或应用
 */
public interface IntentLauncher {
    boolean openUrl(Context context, String url);

    /**
     * Same as the two-argument form, with the package that should handle the url.
     */
    boolean openUrl(Context context, String url, String packageName);

    boolean openIntent(Context context, Intent intent);
}
