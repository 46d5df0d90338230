/*
 * Shares one Gson, created at class load; a Gson instance can be used from several threads.
 */
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
