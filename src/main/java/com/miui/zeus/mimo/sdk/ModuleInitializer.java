package com.miui.zeus.mimo.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

public class ModuleInitializer {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static List<Class<? extends AppInitializer>> moduleClasses = null;

    public static void initModules(Application application) {
        List<Class<? extends AppInitializer>> moduleClasses = getModuleClasses();
        for (Class cls : moduleClasses) {
            if (cls == null) {
            } else {
                AppInitializer appInitializer = null;
                try {
                    appInitializer = (AppInitializer) cls.newInstance();
                } catch (Exception e) {
                }
                if (appInitializer == null) {
                } else {
                    try {
                        appInitializer.initialize(application);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }

    private static List<Class<? extends AppInitializer>> getModuleClasses() {
        if (moduleClasses == null) {
            ArrayList arrayList = new ArrayList();
            moduleClasses = arrayList;
            arrayList.add(ApplicationInitializer.class);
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
