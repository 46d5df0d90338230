/*
 * Registers, on the application, a receiver for package-added broadcasts so installed apps can be
 * acted on.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听应用安装：广告下载的应用装好后提醒打开
 */
public class SecondaryInitTask implements AppInitializer {
    private static final String PACKAGE_SCHEME = "package";

    @Override
    public void initialize(Application application) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI; without this scheme the filter
        // matches none of them.
        filter.addDataScheme(PACKAGE_SCHEME);
        // API 33 added the export flag to registerReceiver; this passes RECEIVER_EXPORTED, and
        // older releases use the form without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new AppInstallReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(new AppInstallReceiver(), filter);
        }
    }
}
