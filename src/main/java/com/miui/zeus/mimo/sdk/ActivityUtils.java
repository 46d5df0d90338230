package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Activity 工具类
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * @return true when the activity is null, finishing or destroyed
     */
    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as finished, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * @return the activity the view's context belongs to, null when there is none
     */
    public static Activity getActivity(View view) {
        Context context = view != null ? view.getContext() : null;
        // Walks the chain of wrapped base contexts until an Activity turns up. Returns null for a
        // null view or a chain without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
