package com.miui.zeus.mimo.sdk.action;

import android.content.Context;

/**
 * Stand-in for the client of another app's service that opens an installed app on the SDK's behalf; that app is
 * not on this machine. It never opens anything: open() answers false, and the caller opens the app itself.
 */
public class RemoteInstallProxy {
    public RemoteInstallProxy(Context context) {
    }

    public boolean open(String proxyData, String url, String packageName) {
        return false;
    }
}
