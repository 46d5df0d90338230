/*
 * One module's start-up step, called with the Application when the library starts.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

/**
 * SDK 启动时依次执行的一个模块初始化
 */
public interface AppInitializer {
    void initialize(Application application);
}
