/*
 * Robolectric tests for the post-install activation reminder and the helpers around it. Each test
 * starts the SDK through SdkTestSupport, and ActivatePopupStore is cleared before and after, so
 * popup counts start from zero. installed() registers an ad with PopupManager, sends the
 * package-added broadcast and idles the main looper so the receiver and its delayed work run.
 * Other tests cover the popup styles, foreground and background tracking, toast and floating
 * views, preference stores and the default intent launcher.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.onetrack.OneTrack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ActivationReminderTest {
    /**
     * The fake ad reports this package and installed() broadcasts it, so the receiver can match
     * the two.
     */
    private static final String PACKAGE = "com.example.game";
    private Application app;
    /**
     * Callback names in call order; each test instance gets a fresh list.
     */
    private final List<String> heard = new ArrayList<>();

    /** An ad whose app was downloaded, asking to be reminded; its popup settings read 60 s (their keys are hidden). */
    static class DownloadedAd extends BaseAdInfo {
        @Override
        public String getPackageName() {
            return PACKAGE;
        }

        @Override
        public boolean isPopupActivate() {
            return true;
        }

        @Override
        public String getActionUrl() {
            return "http://example.com/open";
        }

        @Override
        public JSONObject getActivatePopupConfig() {
            try {
                return new JSONObject().put("", 60000);
            } catch (Exception e) {
                // JSONObject.put declares JSONException; rethrowing unchecked keeps the override
                // free of a throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Each callback appends its name, so a test can compare the whole sequence through
     * heard.toString().
     */
    private final ActivatePopupCallback.ActivatePopupActionListener listener =
            new ActivatePopupCallback.ActivatePopupActionListener() {
                @Override
                public void onOpenClick(View view) {
                    heard.add("open");
                }

                @Override
                public void onCancelClick(View view) {
                    heard.add("cancel");
                }

                @Override
                public void onShow() {
                    heard.add("show");
                }

                @Override
                public void onDismiss() {
                    heard.add("dismiss");
                }
            };

    @Before
    public void setUp() throws Exception {
        // startSdk returns the Application that installed() broadcasts on.
        app = SdkTestSupport.startSdk();
        // Clearing on both sides keeps one test's queued popups out of another's counts.
        ActivatePopupStore.clear();
    }

    @After
    public void tearDown() {
        ActivatePopupStore.clear();
    }

    private void installed(BaseAdInfo ad) {
        // The ad is registered before the broadcast, because the receiver handles it by package.
        PopupManager.getInstance().addAd(ad);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        // The first idle delivers the broadcast; the second advances the clock 300 ms so any work
        // posted with a delay up to that also runs.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void anInstalledAppQueuesItsReminderWhichStopsAtTheSharedHiddenPreferenceKey() throws Exception {
        BaseAdInfo ad = new DownloadedAd();
        // A start time of now marks a fresh download, unlike the two-hour-old one in the next
        // test.
        ad.setDownloadStartTime(System.currentTimeMillis());
        // Count before the install, so awaitEvents can wait for the event it adds at index before.
        final int before = SdkTestSupport.events().size();
        installed(ad);
        // removeAd returns null because the receiver already took the ad for this package.
        assertNull("the receiver took the ad", PopupManager.getInstance().removeAd(PACKAGE));
        // the queue saved the popup, then read its list under the key its count was written to (both hidden: "")
        List<OneTrack.Event> events = SdkTestSupport.awaitEvents(before);
        assertEquals(1, ActivatePopupStore.getPopupCount());
        try {
            ActivatePopupStore.getFirstPopupInfo();
            throw new AssertionError();
        } catch (ClassCastException expected) {
            // the queue's thread died here, and the crash handler reported it
        }
        // The first new event has adEvent false, so it is not one of AdEventTracker's ad events.
        assertFalse(events.get(before).adEvent);
    }

    @Test
    public void noReminderForAnOldDownloadOrAnAdThatAsksForNone() {
        BaseAdInfo old = new DownloadedAd();
        // A download started two hours ago queues no reminder.
        old.setDownloadStartTime(System.currentTimeMillis() - 2 * Constants.MILLIS_PER_HOUR);
        installed(old);
        // A plain BaseAdInfo, with no popup request, queues none either.
        BaseAdInfo silent = new BaseAdInfo();
        installed(silent);
        // Even a direct addPopup with the current time stores nothing for that ad, so the count
        // stays 0.
        PopupManager.getInstance().addPopup(silent, System.currentTimeMillis());
        assertEquals(0, ActivatePopupStore.getPopupCount());
    }

    @Test
    public void styleADialogShowsOnTheTopActivityAndStyleBFindsNoWindowManager() {
        // setup() drives the activity to resumed, which makes it the holder's top activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), TopActivityHolder.getInstance().getActivity());
        ActivatePopupInfo info = ActivatePopupInfo.create(new DownloadedAd(), System.currentTimeMillis());
        // ActivatePopupInfo.create takes the style from the ad; for DownloadedAd it maps to
        // POPUP_A.
        assertSame(ActivatePopupStyleType.POPUP_A, ActivatePopupStyleType.typeOf(info.getStyleType()));

        ActivatePopupCallback dialog = ActivatePopupStyleType.POPUP_A.create();
        dialog.show(info, listener);
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
        // Cancel then Open are clicked before the stop; the expected order below shows neither
        // click dismissed the dialog, since dismiss is heard only after both.
        findButton(content, "Cancel").performClick();
        findButton(content, "Open").performClick();
        // going to the background dismisses it
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
        assertEquals("[show, cancel, open, dismiss]", heard.toString());

        heard.clear();
        // The activity is resumed again so the second style has a top activity.
        controller.start().resume();
        // Type 1 selects the other style; across its show and dismiss no listener callback fires.
        ActivatePopupCallback bar = ActivatePopupStyleType.typeOf(1).create();
        bar.show(info, listener);
        ShadowLooper.idleMainLooper();
        bar.dismiss();
        assertTrue(heard.isEmpty());
    }

    /**
     * Depth-first search for a Button whose text equals the label; returns the first match in
     * child order, or null. contentEquals compares the CharSequence from getText without
     * converting it to a String first.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((TextView) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void activityTrackingFollowsTheResumedActivityAndTheAppsBackground() {
        // Collects each inBackground value the registry passes to listeners.
        final List<Boolean> states = new ArrayList<>();
        AdListener backgroundListener = new AdListener() {
            @Override
            public void onStateChanged(boolean inBackground) {
                states.add(inBackground);
            }
        };
        AdListenerRegistry.getInstance().addListener(backgroundListener);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The activity resumed last is the top one.
        assertSame(second.get(), TopActivityHolder.getInstance().getActivity());
        assertTrue(ActivityTracker.getInstance().getActivities().contains(first.get()));
        // first stops while second is still resumed, so the app stays in the foreground.
        first.pause().stop();
        assertTrue(states.isEmpty()); // not the top activity
        // With both stopped the app goes to the background and listeners hear true.
        second.pause().stop();
        assertFalse(ActivityTracker.getInstance().isInForeground());
        // Resuming brings the app back and listeners hear false.
        second.start().resume();
        assertTrue(ActivityTracker.getInstance().isInForeground());
        // Destroying first drops it from the tracker's list while second stays.
        first.destroy();
        AdListenerRegistry.getInstance().removeListener(backgroundListener);
        // Exactly two transitions: one to the background, one back.
        assertEquals("[true, false]", states.toString());
        assertFalse(ActivityTracker.getInstance().getActivities().contains(first.get()));
        assertTrue(ActivityTracker.getInstance().getActivities().contains(second.get()));
    }

    @Test
    public void toastFloatingViewsAndFullScreenPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new ToastPresenter().show(activity, "hint", 10, null);
            throw new AssertionError();
        } catch (StringIndexOutOfBoundsException expected) {
            // the text colour is hidden: "" is no colour
        }
        // Records which FloatingWindow callback runs: onFailed is logged as show and onDone as
        // hide.
        final List<String> window = new ArrayList<>();
        FloatingWindow floating = new FloatingWindow.Builder().withView(new View(activity)).withListener(
                new FloatingWindow.Listener() {
                    @Override
                    public void onFailed() {
                        window.add("show");
                    }

                    @Override
                    public void onDone() {
                        window.add("hide");
                    }
                }).build();
        // the window service name is hidden: no window manager, which the window reports as still showing
        floating.show();
        // show() ran onFailed once and never onDone.
        assertEquals("[show]", window.toString());
        View barView = new View(activity);
        FloatingView.create(barView, 0).show();
        // The bar view is never attached to a window after show().
        assertFalse(barView.isAttachedToWindow());

        AdPopupView popup = new AdPopupView(activity);
        // The popup's height is the status bar, screen and navigation bar heights summed, so it
        // covers the whole display.
        assertEquals(AndroidUtils.getStatusBarHeight(activity) + AndroidUtils.getScreenHeight(activity)
                + AndroidUtils.getNavigationBarHeight(activity), popup.popupWindow.getHeight());
        // Shown through the underlying PopupWindow at the decor view's origin, so isShowing can be
        // checked.
        popup.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(popup.isShowing());
        popup.dismiss();
        // Idle the looper before the check so any dismissal posted to the main thread has run.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    @Test
    public void preferenceStoresShareTheirHiddenNameAndKey() {
        // A named store round-trips ints and strings, and removeAll takes several keys at once.
        PreferenceStore store = new PreferenceStore("test");
        store.putInt("n", 3);
        store.putString("s", "v");
        assertEquals(3, store.getInt("n", 0));
        assertTrue(store.contains("s"));
        store.removeAll(new String[]{"n", "s"});
        assertTrue(store.getAll().isEmpty());
        // getStringSetSafe with null arguments yields an empty set rather than null.
        assertTrue(PreferenceStore.getStringSetSafe(null, "k", null).isEmpty());

        // every key of these stores is hidden (""): each write replaces the last
        TimestampStore.setFirstTime(1L);
        TimestampStore.setThirdTime(3L);
        // Reads 3, not 1: setThirdTime's write replaced setFirstTime's.
        assertEquals(3L, TimestampStore.getFirstTime());
        ActivatePopupStore.setLastShowTime(5L);
        assertEquals(5L, ActivatePopupStore.getLastShowTime());
        ActivatePopupStore.clear();
        SettingsHolder.setStoredValue("x");
        assertEquals("x", SettingsHolder.getStoredValue());
        // Cleared again so values written here do not reach other tests.
        ActivatePopupStore.clear();
    }

    @Test
    public void defaultIntentLauncherOpensUrlsAndIntents() {
        IntentLauncher launcher = IntentLauncherFactory.createIntentLauncher();
        // The url is started as an activity with FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when starting from a non-Activity context such as the Application.
        assertTrue(launcher.openUrl(app, "http://example.com/page"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://example.com/page", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An empty url with a package that is not installed fails, and a null intent returns false
        // instead of throwing.
        assertFalse(launcher.openUrl(app, "", "not.installed"));
        assertFalse(launcher.openIntent(app, null));
    }
}
