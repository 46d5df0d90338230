/*
 * Routes SDK runtime events to the AdTrackerImpl singleton. Every event method ends in
 * dispatchAdEvent, which passes nine fields to onEvent. Warnings and errors skip that path and
 * call onWarning or onError with only a message. The ad-based methods form a chain: reportAdEvent
 * fills in a null code, reportAdEventWithExtra fills in a null detail, and reportAdEventDetail
 * takes the ad's identifiers and config from BaseAdInfo. The config-based methods pass their
 * fields straight through with a null ad id. The class keeps no state, so calls can come in any
 * order.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

/**
 * Class for runtime event reporting across the SDK.
 */
public class AdEventReporter {

    public static void reportAdEvent(BaseAdInfo adInfo, String event, String eventMessage, long startTimeMillis) {
        reportAdEventWithExtra(adInfo, event, eventMessage, startTimeMillis, null);
    }

    public static void reportWarning(String eventMessage) {
        // Only the message is sent with the call's fixed first argument, so no ad or config fields
        // come with a warning.
        AdTrackerImpl.getInstance().onWarning(mimo_1011.s.s.s.d(new byte[]{}, ""), eventMessage);
    }

    public static void reportAdEventWithExtra(BaseAdInfo adInfo, String event, String eventMessage, long startTimeMillis, String code) {
        reportAdEventDetail(adInfo, event, eventMessage, startTimeMillis, code, null);
    }

    public static void reportAdEventDetail(BaseAdInfo adInfo, String event, String eventMessage, long startTimeMillis, String code, String eventDetail) {

        String upId = null;
        String adId = null;
        String assetUrl = null;
        URLParser.AdConfig adConfig = null;

        // When adInfo is null, all four ad fields stay null and the event is still sent with only
        // the event name, message, time, code and detail.
        if (adInfo != null) {
            upId = adInfo.getUpId();
            // The numeric id is sent as text, so an id of 42 becomes "42".
            adId = String.valueOf(adInfo.getId());
            assetUrl = adInfo.getFirstAssetUrl();
            adConfig = adInfo.getAdConfig();
        }

        dispatchAdEvent(
                upId,
                adId,
                adConfig,
                event,
                eventMessage,
                assetUrl,
                startTimeMillis,
                code,
                eventDetail
        );
    }

    /**
     * Config events have no ad id; this variant also sends a null asset URL and a null code.
     */
    public static void reportConfigEvent(String upId, URLParser.AdConfig adConfig, String event, String eventMessage, long startTimeMillis, String eventDetail) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                eventMessage,
                null,
                startTimeMillis,
                null,
                eventDetail
        );
    }

    public static void reportConfigEventExtra(String upId, URLParser.AdConfig adConfig, String event, String eventMessage, long startTimeMillis, String code, String eventDetail) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                eventMessage,
                null,
                startTimeMillis,
                code,
                eventDetail
        );
    }

    public static void reportConfigEventFull(String upId, URLParser.AdConfig adConfig, String event, String eventMessage, String assetUrl, long startTimeMillis, String code, String eventDetail) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                eventMessage,
                assetUrl,
                startTimeMillis,
                code,
                eventDetail
        );
    }

    /**
     * Only upId, config, event name and start time are sent; message, asset, code and detail are
     * all null.
     */
    public static void reportConfigTime(String upId, URLParser.AdConfig adConfig, String event, long startTimeMillis) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                null,
                null,
                startTimeMillis,
                null,
                null
        );
    }

    /**
     * Several String parameters sit next to each other, so callers must keep this order exactly;
     * the compiler does not catch two swapped strings.
     */
    public static void dispatchAdEvent(String upId, String adId, URLParser.AdConfig adConfig,
                                       String event, String eventMessage, String assetUrl, long startTimeMillis, String code, String eventDetail) {
        AdTrackerImpl.getInstance().onEvent(
                upId,
                adId,
                adConfig,
                event,
                eventMessage,
                assetUrl,
                startTimeMillis,
                code,
                eventDetail
        );
    }

    /**
     * Report an event with a time cost.
     *
     * @param event                Event name
     * @param eventMessage         Event message
     * @param startTimeMillis      Start time
     */
    public static void reportTimedEvent(String event, String eventMessage, long startTimeMillis) {
        dispatchAdEvent(
                null,
                null,
                null,
                event,
                eventMessage,
                null,
                startTimeMillis,
                null,
                null
        );
    }

    /**
     * Report a simple event message.
     *
     * @param eventMessage Event message
     */
    public static void reportError(String eventMessage) {
        // Errors, like warnings, skip dispatchAdEvent and carry no ad or config fields.
        AdTrackerImpl.getInstance().onError(mimo_1011.s.s.s.d(new byte[]{}, ""), eventMessage);
    }
}
