package com.miui.zeus.mimo.example;

import android.app.Application;

import com.miui.zeus.mimo.sdk.SdkEnvironment;

/**
 * The example host app: it starts the library when it is created, as a host does.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Started from onCreate, so the library is starting before any activity opens.
        SdkEnvironment.init(this);
    }
}
