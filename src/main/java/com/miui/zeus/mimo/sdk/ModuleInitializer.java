/*
 * Runs a fixed, ordered set of startup modules against the Application. initModules creates each
 * listed AppInitializer class by reflection and calls initialize on it. A module whose
 * construction or initialization throws an Exception is skipped, and the remaining modules still
 * run.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

public class ModuleInitializer {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static List<Class<? extends AppInitializer>> moduleClasses = null;

    public static void initModules(Application application) {
        for (Class<? extends AppInitializer> cls : getModuleClasses()) {
            if (cls != null) {
                AppInitializer appInitializer = null;
                try {
                    // Class.newInstance needs an accessible no-argument constructor; a failure
                    // leaves appInitializer null, so that module is skipped. Errors such as
                    // ExceptionInInitializerError are not Exceptions and propagate.
                    appInitializer = cls.newInstance();
                } catch (Exception e) {
                }
                if (appInitializer != null) {
                    try {
                        appInitializer.initialize(application);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }

    private static List<Class<? extends AppInitializer>> getModuleClasses() {
        // The ten-entry list is built once on first use and then cached. Its order is the order
        // the modules run, so moving an entry changes the startup sequence.
        if (moduleClasses == null) {
            moduleClasses = new ArrayList<>();
            moduleClasses.add(ApplicationInitializer.class);
            moduleClasses.add(DebugModeController.class);
            moduleClasses.add(SupplementaryInitializer.class);
            moduleClasses.add(SecondaryInitTask.class);
            moduleClasses.add(CoreInitializer.class);
            moduleClasses.add(ActionReceiverRegistrar.class);
            moduleClasses.add(CoreInitTask.class);
            moduleClasses.add(LandingPageInitializer.class);
            moduleClasses.add(SafeInitializer.class);
            moduleClasses.add(AppSdkInitializer.class);
        }
        return moduleClasses;
    }
}
