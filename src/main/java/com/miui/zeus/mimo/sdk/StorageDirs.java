package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

import mimo_1011.text.codec.StringDecoder;

/**
 * SDK 的存储目录
 */
public final class StorageDirs {
    private static final String DOWNLOAD_DIR_TYPE = StringDecoder.decode(new byte[]{}, "");

    private StorageDirs() {
    }

    /**
     * @return the path of the sub folder of the app's files folder, created when missing, ending with a separator
     */
    public static String getFilesSubDir(Context context, String name) {
        // Ends with the separator so a file name can be appended as is, e.g. dir + "a.apk".
        return SdkFileUtils.getOrCreateDir(context, name).getAbsolutePath() + File.separator;
    }

    /**
     * @return the app's external folder that DownloadManager downloads into, null when there is none
     */
    public static String getExternalDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available.
        File dir = context.getExternalFilesDir(DOWNLOAD_DIR_TYPE);
        return dir != null ? dir.getAbsolutePath() : null;
    }
}
