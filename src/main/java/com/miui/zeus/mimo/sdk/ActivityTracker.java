/*
 * Keeps a process-wide list of weak references to live activities and a foreground/background
 * flag, both driven by the lifecycle callbacks that registerLifecycleCallbacks installs on the
 * Application. Created, started and resumed activities are handed to TopActivityHolder. Stopping
 * the activity held there marks the app as backgrounded, and the next resume marks it foreground
 * again; each change is announced once through AdListenerRegistry. Until
 * registerLifecycleCallbacks has run, the list stays empty and the app reads as foreground.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {
    /**
     * Weak references so tracking never keeps an activity alive; getActivities filters out cleared
     * and finished entries when it reads the list.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Starts false, so isInForeground reports true before any callback has fired.
     */
    private boolean inBackground;

    /**
     * INSTANCE is built when this holder class is first touched, which JVM class initialization
     * makes lazy and thread-safe.
     */
    public static class SingletonHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        private SingletonHolder() {
        }

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isInForeground() {
        return !inBackground;
    }

    private ActivityTracker() {
    }

    /**
     * Collects matches into a separate list and removes them afterwards, so the index loop never
     * sees the list shrink under it. An entry goes if its activity is finished according to
     * ActivityUtils or is the given activity; removeAll drops every occurrence, and WeakReference
     * equality is identity.
     */
    public void removeDestroyedActivities(final Activity activityToRemove) {
        List<WeakReference<Activity>> removed = new ArrayList<>();
        // also drops null entries from the list
        removed.add(null);
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> currentActivityRef = activities.get(i);
            if (currentActivityRef != null) {
                Activity currentActivity = currentActivityRef.get();
                if (ActivityUtils.isActivityFinished(currentActivity) || currentActivity == activityToRemove) {
                    removed.add(currentActivityRef);
                }
            }
        }
        activities.removeAll(removed);
    }

    public void registerLifecycleCallbacks(Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                TopActivityHolder.getInstance().setActivity(activity);
                // addActivity first removes any existing entry for this activity, so the list
                // holds at most one reference per activity.
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                TopActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                TopActivityHolder.getInstance().setActivity(activity);
                // Only the background-to-foreground transition notifies listeners, with false;
                // repeated resumes while already in the foreground stay silent.
                if (inBackground) {
                    inBackground = false;
                    AdListenerRegistry.getInstance().notifyListeners(inBackground);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only stopping the activity last recorded as top counts as leaving the app. For
                // example, when A opens B, B's create, start and resume set the holder to B before
                // A is stopped; A differs from B, so the flag stays foreground.
                if (activity == TopActivityHolder.getInstance().getActivity()) {
                    if (!inBackground) {
                        inBackground = true;
                        AdListenerRegistry.getInstance().notifyListeners(inBackground);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops the destroyed activity even if ActivityUtils does not yet report it
                // finished.
                removeDestroyedActivities(activity);
            }
        });
    }

    public void addActivity(Activity activity) {
        removeDestroyedActivities(activity);
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Returns a fresh list that callers may change freely; skipped stale entries stay in the
     * internal list until the next removal pass.
     */
    public List<Activity> getActivities() {
        List<Activity> ret = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> currentActivityRef = activities.get(i);
            if (currentActivityRef != null) {
                Activity currentActivity = currentActivityRef.get();
                if (currentActivity != null && !ActivityUtils.isActivityFinished(currentActivity)) {
                    ret.add(currentActivity);
                }
            }
        }
        return ret;
    }

}
