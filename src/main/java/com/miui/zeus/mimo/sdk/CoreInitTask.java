/*
 * Start-up step that starts the PopupManager singleton's queue, using nothing from the
 * application.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

/**
 * 继续上次运行留下的激活提醒
 */
public class CoreInitTask implements AppInitializer {
    @Override
    public void initialize(Application application) {
        PopupManager.getInstance().startQueue();
    }
}
