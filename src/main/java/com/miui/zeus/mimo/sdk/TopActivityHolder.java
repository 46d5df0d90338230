/*
 * Process-wide holder, created lazily through a nested holder class, for a weak reference to one
 * Activity, so storing an activity does not keep it from being garbage collected.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class TopActivityHolder {
    private WeakReference<Activity> activityRef;

    public static class SingletonHolder {
        private static final TopActivityHolder INSTANCE = new TopActivityHolder();

        private SingletonHolder() {
        }

        public static TopActivityHolder getInstance() {
            return INSTANCE;
        }
    }

    public static TopActivityHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    private TopActivityHolder() {
    }

    public void setActivity(Activity activity) {
        Activity oldActivity = getActivity();
        // The reference is replaced only when the stored activity is gone or is a different
        // object; passing null stores a reference to null.
        if (oldActivity == null || oldActivity != activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            // Returns null if no activity was set or the stored one has been collected.
            return weakReference.get();
        }
        return null;
    }
}
