package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

/**
 * Class for runtime event reporting across the SDK.
 */
public class AdEventReporter {

    public static void reportAdEvent(BaseAdInfo adInfo, String event, String eventMessage, long timeCostMilliseconds) {
        reportAdEventWithExtra(adInfo, event, eventMessage, timeCostMilliseconds, null);
    }

    public static void reportWarning(String eventMessage) {
        AdTrackerImpl.getInstance().onWarning(mimo_1011.s.s.s.d(new byte[]{}, ""), eventMessage);
    }

    public static void reportAdEventWithExtra(BaseAdInfo adInfo, String event, String eventMessage, long timeCostMilliseconds, String extra) {
        reportAdEventDetail(adInfo, event, eventMessage, timeCostMilliseconds, extra, null);
    }

    public static void reportAdEventDetail(BaseAdInfo adInfo, String event, String eventMessage, long timeCostMilliseconds, String extra, String eventDetail) {

        String upId = null;
        String adId = null;
        String adDetailType = null;
        URLParser.AdConfig adConfig = null;

        if (adInfo != null) {
            upId = adInfo.getUpId();
            adId = String.valueOf(adInfo.getId());
            adDetailType = adInfo.getFirstAssetUrl();
            adConfig = adInfo.getAdConfig();
        }

        dispatchAdEvent(
                upId,
                adId,
                adConfig,
                event,
                eventMessage,
                adDetailType,
                timeCostMilliseconds,
                extra,
                eventDetail
        );
    }

    public static void reportConfigEvent(String upId, URLParser.AdConfig adConfig, String event, String eventMessage, long timeCostMilliseconds, String eventDetail) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                eventMessage,
                null,
                timeCostMilliseconds,
                null,
                eventDetail
        );
    }

    public static void reportConfigEventExtra(String upId, URLParser.AdConfig adConfig, String event, String eventMessage, long timeCostMilliseconds, String extra, String eventDetail) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                eventMessage,
                null,
                timeCostMilliseconds,
                extra,
                eventDetail
        );
    }

    public static void reportConfigEventFull(String upId, URLParser.AdConfig adConfig, String event, String eventMessage, String adDetailType, long timeCostMilliseconds, String extra, String eventDetail) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                eventMessage,
                adDetailType,
                timeCostMilliseconds,
                extra,
                eventDetail
        );
    }

    public static void reportConfigTime(String upId, URLParser.AdConfig adConfig, String event, long timeCostMilliseconds) {
        dispatchAdEvent(
                upId,
                null,
                adConfig,
                event,
                null,
                null,
                timeCostMilliseconds,
                null,
                null
        );
    }

    public static void dispatchAdEvent(String upId, String adId, URLParser.AdConfig adConfig,
                                       String event, String eventMessage, String adDetailType, long timeCostMilliseconds, String extra, String eventDetail) {
        AdTrackerImpl.getInstance().onEvent(
                upId,
                adId,
                adConfig,
                event,
                eventMessage,
                adDetailType,
                timeCostMilliseconds,
                extra,
                eventDetail
        );
    }

    /**
     * Report an event with a time cost.
     *
     * @param event                Event name
     * @param eventMessage         Event message
     * @param timeCostMilliseconds Time cost
     */
    public static void reportTimedEvent(String event, String eventMessage, long timeCostMilliseconds) {
        dispatchAdEvent(
                null,
                null,
                null,
                event,
                eventMessage,
                null,
                timeCostMilliseconds,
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
        AdTrackerImpl.getInstance().onError(mimo_1011.s.s.s.d(new byte[]{}, ""), eventMessage);
    }
}
