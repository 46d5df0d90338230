package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Intent 工具类
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Narrows an implicit intent to the activity that best handles it; leaves it as it is when none does.
     */
    public static void adjustIntent(Intent intent, Context context) {
        try {
            // MATCH_DEFAULT_ONLY keeps to activities that accept CATEGORY_DEFAULT, as
            // startActivity needs for an implicit intent.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (infos != null && !infos.isEmpty()) {
                // The list comes best match first, so with several handlers the first is picked
                // and no chooser is shown.
                ActivityInfo activityInfo = infos.get(0).activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
            }
        } catch (Exception e) {
            // the intent stays implicit
        }
    }
}
