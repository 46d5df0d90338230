/*
 * Chooses the base URL for a new MimoAdServer: the staging constant when
 * MimoSdkInitHolder.isStagingOn() is true, otherwise the production one. A fresh server object is
 * built on every call.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import mimo_1011.strings.codec.StringDecoder;

public class ServerConfig {
    public static final double SDK_VERSION = 2.3d;
    private static final String testUrl = StringDecoder.decode(
            new byte[]{}, "");
    private static final String debugUrl = StringDecoder.decode(
            new byte[]{}, "");
    private static final String stagingUrl = StringDecoder.decode(
            new byte[]{}, "");
    private static final String productionUrl = StringDecoder.decode(
            new byte[]{}, "");

    public static MimoAdServer createAdServer() {
        return MimoSdkInitHolder.isStagingOn() ? new MimoAdServer(stagingUrl) : new MimoAdServer(productionUrl);
    }
}
