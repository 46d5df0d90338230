/*
 * Resolves named directories inside the app's internal files directory, creating them and any
 * missing parents on request. getDefaultDir does this for one fixed name.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

import mimo_1011.text.codec.StringDecoder;

/**
 * Utility methods for file operations in the SDK.
 */
public final class SdkFileUtils {

    private static final String DEFAULT_DIR_NAME = StringDecoder.decode(new byte[]{}, "");

    public static File getOrCreateDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned File may not exist if creation
            // failed.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDefaultDir(Context context) {
        return getOrCreateDir(context, DEFAULT_DIR_NAME);
    }
}
