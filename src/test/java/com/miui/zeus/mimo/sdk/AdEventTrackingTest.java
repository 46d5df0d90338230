/*
 * Robolectric tests for ad event reporting: AdEventTracker's track variants, AdEventReporter's
 * non-ad reports, the ad info cache, the listener registry and the url helpers. Tests read the
 * analytics events SdkTestSupport captures: they note the count before an action and wait with
 * awaitEvents for the new ones, so events logged by earlier tests do not matter. MonitoredAd gives
 * each event type its own monitor url, so each event can be matched to the getter it came from.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.xiaomi.onetrack.OneTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackingTest {
    private Application app;

    /** An ad as the server sends it, with its own monitor urls per event. */
    static class MonitoredAd extends BaseAdInfo {
        @Override
        public List<String> getViewMonitorUrls() {
            return Collections.singletonList("http://m.test/view");
        }

        @Override
        public List<String> getPlayMonitorUrls() {
            return Collections.singletonList("http://m.test/play");
        }

        @Override
        public List<String> getStopMonitorUrls() {
            return Collections.singletonList("http://m.test/stop");
        }

        @Override
        public List<String> getFinishMonitorUrls() {
            return Collections.singletonList("http://m.test/finish");
        }

        @Override
        public List<String> getClickMonitorUrls() {
            // One short url and one empty one: the empty url is dropped, and the macros fill the
            // other.
            return Arrays.asList("ab", "");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.startSdk();
    }

    @Test
    public void eachAdEventReachesTheAnalyticsWithItsOwnMonitorUrls() throws Exception {
        BaseAdInfo ad = new MonitoredAd();
        // Events are appended in order, so index before + n is the n-th event this test causes.
        int before = SdkTestSupport.events().size();
        AdEventTracker.track(AdEvent.VIEW, ad);
        List<OneTrack.Event> events = SdkTestSupport.awaitEvents(before);
        // Each call waits for its own event before the next call, which keeps the indexes aligned
        // with the calls.
        AdEventTracker.track(AdEvent.VIDEO_START, ad, ReportParams.create(3));
        events = SdkTestSupport.awaitEvents(before + 1);
        AdEventTracker.trackVerified(AdEvent.VIDEO_PAUSE, ad, ReportParams.create(3L));
        events = SdkTestSupport.awaitEvents(before + 2);
        // A null ReportParams is accepted.
        AdEventTracker.trackWithClickContext(AdEvent.VIDEO_FINISH, ad, null);
        events = SdkTestSupport.awaitEvents(before + 3);
        // VIEW, VIDEO_START, VIDEO_PAUSE and VIDEO_FINISH take the view, play, stop and finish
        // urls in turn.
        assertEquals(Collections.singletonList("http://m.test/view"), events.get(before).monitorUrls);
        assertEquals(Collections.singletonList("http://m.test/play"), events.get(before + 1).monitorUrls);
        assertEquals(Collections.singletonList("http://m.test/stop"), events.get(before + 2).monitorUrls);
        assertEquals(Collections.singletonList("http://m.test/finish"), events.get(before + 3).monitorUrls);
        // Tracker events have adEvent true, unlike the reporter's events in a later test.
        assertTrue(events.get(before).adEvent);

        // a click fills the size macros from the click context; the empty url is dropped. The macros' names are
        // hidden (""), so each value lands between every two characters: 16 macros double "ab" 16 times.
        ClickMonitorInfo monitorInfo = new ClickMonitorInfo();
        // A default AdEventContext supplies the macro values.
        monitorInfo.clickContext = new AdEventContext();
        AdEventTracker.trackWithClickContext(AdEvent.CLICK, ad, ReportParams.create(monitorInfo));
        events = SdkTestSupport.awaitEvents(before + 4);
        List<String> clickUrls = events.get(before + 4).monitorUrls;
        assertEquals(1, clickUrls.size());
        String url = clickUrls.get(0);
        assertEquals(3 * 65536 - 1, url.length());
        // Every inserted value is the digit 0, so removing the zeros restores the original url.
        assertEquals("ab", url.replace("0", ""));
    }

    @Test
    public void anAdWithoutMonitorUrlsIsTrackedWithoutThem() throws Exception {
        int before = SdkTestSupport.events().size();
        // Parsing an empty JSON object gives an ad with no monitor urls, and its event carries
        // null rather than an empty list.
        AdEventTracker.track(AdEvent.VIEW, BaseAdInfo.parse(new org.json.JSONObject("{}")));
        assertNull(SdkTestSupport.awaitEvents(before).get(before).monitorUrls);
    }

    @Test
    public void configTimingCrashAndWarningEventsAreTrackedOncePerCall() throws Exception {
        int before = SdkTestSupport.events().size();
        AdEventReporter.reportAdEvent(new MonitoredAd(), "load", "ok", System.currentTimeMillis());
        AdEventReporter.reportConfigTime("up", null, "config", System.currentTimeMillis());
        AdEventReporter.reportTimedEvent("timed", "msg", System.currentTimeMillis());
        AdEventReporter.reportError("crash");
        AdEventReporter.reportWarning("warning");
        // awaitEvents(before + 4) waits until index before + 4 exists, meaning all five reports;
        // settle then gives any extra event time to appear, so the exact count shows one event per
        // call.
        List<OneTrack.Event> events = SdkTestSupport.awaitEvents(before + 4);
        SdkTestSupport.settle();
        assertEquals(before + 5, SdkTestSupport.events().size());
        for (OneTrack.Event event : events.subList(before, before + 5)) {
            // None of the reporter's events is flagged as an ad event.
            assertFalse(event.adEvent);
        }

        // an empty crash or warning is dropped
        AdEventReporter.reportError("");
        AdEventReporter.reportWarning(null);
        SdkTestSupport.settle();
        // The count is unchanged after settling, so neither empty report was logged.
        assertEquals(before + 5, SdkTestSupport.events().size());
    }

    @Test
    public void adInfoCacheKeepsTheNewestAdsAndDropsTheOldest() {
        BaseAdInfo[] ads = new BaseAdInfo[25];
        for (int i = 0; i < ads.length; i++) {
            ads[i] = new BaseAdInfo();
            AdInfoCache.put("ad" + i, ads[i]);
        }
        // the 20th put dropped the ten oldest; five came after
        assertEquals(15, AdInfoCache.entries.size());
        // ad9 is the newest key evicted and ad10 the oldest one kept.
        assertNull(AdInfoCache.get("ad9"));
        assertSame(ads[10], AdInfoCache.get("ad10"));
        assertSame(ads[24], AdInfoCache.get("ad24"));

        // Putting null under a key removes the entry, leaving 14.
        AdInfoCache.put("ad10", null);
        assertNull(AdInfoCache.get("ad10"));
        assertEquals(14, AdInfoCache.entries.size());
    }

    @Test
    public void listenerRegistryDispatchesToLiveListeners() {
        final StringBuilder got = new StringBuilder();
        MessageListener listener = new MessageListener() {
            @Override
            public void onMessage(String message) {
                got.append(message);
            }
        };
        ListenerRegistry.getInstance().addListener(listener);
        // Dispatch is synchronous: the listener has run by the time dispatch returns.
        ListenerRegistry.getInstance().dispatch("hello");
        assertEquals("hello", got.toString());
    }

    @Test
    public void urlHelpers() {
        // hidden parts of the pattern leave "key" -> "key" + value
        assertEquals("http://h/p?x9=1", UrlUtils.replaceParams("http://h/p?x=1", Collections.singletonMap("x", "9")));
        // An empty url comes back empty.
        assertEquals("", UrlUtils.replaceParams("", Collections.singletonMap("x", "9")));
        // hasQueryParam is true when any listed name is in the query; a url with no query has
        // none.
        assertTrue(UrlUtils.hasQueryParam("http://h/p?a=1&b=2", Arrays.asList("z", "b")));
        assertFalse(UrlUtils.hasQueryParam("http://h/p?a=1", Collections.singletonList("b")));
        assertFalse(UrlUtils.hasQueryParam("http://h/p", Collections.singletonList("a")));
        // A scheme with a host counts as a valid intent uri; a bare word does not.
        assertTrue(UrlUtils.isValidIntentUri("market://details?id=x"));
        assertFalse(UrlUtils.isValidIntentUri("no-host"));
        // no host is tracked (their names are hidden): the urls come back as they are
        List<String> urls = Arrays.asList("http://h/p?c=1", "x");
        // The returned list equals the input; null in gives null out.
        assertEquals(urls, UrlUtils.resolveUrls(urls, "id"));
        assertNull(UrlUtils.resolveUrls(null, "id"));

        // A url without a config parameter resolves to itself, while an empty url resolves to
        // null.
        AdUrlHolder plain = new AdUrlHolder("http://h/p?a=1");
        assertNull(plain.getAdConfig());
        assertEquals("http://h/p?a=1", plain.getResolvedUrl());
        assertNull(new AdUrlHolder("").getResolvedUrl());
        // the config's keys are hidden (""): a url carrying an empty-named parameter carries a config
        AdUrlHolder withConfig = new AdUrlHolder("http://h/p?=com.example&a=1");
        assertEquals("com.example", withConfig.getAdConfig().packageName);
        // The config parameter is stripped from the resolved url and the others are kept.
        assertEquals("http://h/p?a=1", withConfig.getResolvedUrl());
    }
}
