/*
 * Checks that WebViewLauncher starts WebViewActivity and how that page reads its intent.
 * openAdLanding stores the ad in AdInfoCache and the listener in DownloadListenerRegistry, where
 * the page finds them again. Both of these are static stores shared across tests. The first test
 * follows the launcher's own intent into the page. The second test builds intents by hand under
 * KEY and checks what the WebView loads and that destroying the page drops the listener.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mimo_1011.strings.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebViewLauncherTest {
    /**
     * The extra name under which the second test puts values when it builds WebViewActivity
     * intents directly.
     */
    private static final String KEY = StringDecoder.decode(new byte[] {}, "");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An empty listener; only its identity is checked, with assertSame.
     */
    private final BaseMimoDownloadListener listener = new BaseMimoDownloadListener() { };

    /**
     * Takes the first child of the content frame as the page's WebView (a ClassCastException if it
     * is anything else) and returns the last url the Robolectric shadow saw loaded.
     */
    private static String shownUrl(WebViewActivity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getLastLoadedUrl();
    }

    @Test
    public void launcherStartsThePageWhoseHiddenExtrasCollideSoItCloses() throws Exception {
        assertFalse(WebViewLauncher.open(app, ""));
        assertTrue(WebViewLauncher.open(app, "https://landing.test/"));
        // Gives the oldest intent recorded on the application and removes it, so the next call
        // sees the one started after it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from an Application context and not from an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        BaseAdInfo ad = BaseAdInfo.parse(new JSONObject().put("", "https://landing.test/ad"));
        // An ad info with no landing url is refused.
        assertFalse(WebViewLauncher.openAdLanding(app, "ad1", new BaseAdInfo(), "l1", listener));
        assertTrue(WebViewLauncher.openAdLanding(app, "ad1", ad, "l1", listener));
        // On success the same instances are stored under the ad id and the listener id, for the
        // page to read back.
        assertSame(ad, AdInfoCache.get("ad1"));
        assertSame(listener, DownloadListenerRegistry.getInstance().getListener("l1"));

        // Url, id and listener id all go under the hidden key "", and the last extra written there is ""
        started = shadowOf(app).getNextStartedActivity();
        // create() only runs onCreate, which is enough to see the page decide to close.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).create();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void pageShowsTheUrlOrElseTheCachedAdsLandingPageAndDropsItsListenerWhenDestroyed() throws Exception {
        // Under the hidden key the intent holds one value: it is both the url and the listener id
        DownloadListenerRegistry.getInstance().register("https://landing.test/u", listener);
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(KEY, "https://landing.test/u")).create();
        assertEquals("https://landing.test/u", shownUrl(page.get()));
        // Destroying the page unregisters the listener under the id it read from its intent, so
        // the lookup below gives null.
        page.destroy();
        assertNull(DownloadListenerRegistry.getInstance().getListener("https://landing.test/u"));

        // No url: the ad cached under the id read (also "") gives its landing page
        AdInfoCache.put("", BaseAdInfo.parse(new JSONObject().put("", "https://landing.test/ad")));
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra(KEY, "")).create();
        // With no url to show, the page loads the cached ad's landing url.
        assertEquals("https://landing.test/ad", shownUrl(page.get()));
        // Clears the static cache entry so that later tests do not see this ad.
        AdInfoCache.put("", null);
    }
}
