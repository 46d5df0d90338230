/*
 * Sends an ad event to the AdTrackerImpl singleton, tagging each call with a fresh random UUID
 * string. The methods differ only in which AdEventContext they pass along: none, one supplied by
 * the caller, or the click context read from the report params' click data monitor info.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

import java.util.UUID;

public final class AdEventTracker {

    public static void track(AdEvent event, BaseAdInfo ad) {
        trackWithContext(event, ad, null, null);
    }

    public static void track(AdEvent event, BaseAdInfo ad, ReportParams reportParams) {
        trackWithContext(event, ad, null, reportParams);
    }

    /**
     * reportParams must not be null here, because getMaterialGroup is called on it directly. A
     * missing material group only writes a debug log, and the event is still sent with no context.
     */
    public static void trackVerified(AdEvent event, BaseAdInfo ad, ReportParams reportParams) {
        if (reportParams.getMaterialGroup() == null) {
            Logger.logDebug(mimo_1011.s.s.s.d(new byte[]{}, ""),
                    mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        AdTrackerImpl.getInstance().onAdEvent(event, ad, null, reportParams, UUID.randomUUID().toString());
    }

    public static void trackWithContext(AdEvent event, BaseAdInfo ad, AdEventContext context, ReportParams reportParams) {
        AdTrackerImpl.getInstance().onAdEvent(event, ad, context, reportParams, UUID.randomUUID().toString());
    }

    public static void trackWithClickContext(AdEvent event, BaseAdInfo ad, ReportParams reportParams) {
        // If reportParams, its click data or the monitor info is missing, the call writes a debug
        // log and sends the event with a null context. The chained read of clickContext below is
        // reached only when all three are present.
        if (reportParams == null || reportParams.getClickData() == null || reportParams.getClickData().getMonitorInfo() == null) {
            Logger.logDebug(mimo_1011.s.s.s.d(new byte[]{}, ""),
                    mimo_1011.s.s.s.d(new byte[]{}, ""));

            AdTrackerImpl.getInstance().onAdEvent(event, ad, null, reportParams, UUID.randomUUID().toString());
            return;
        }

        AdEventContext context = reportParams.getClickData().getMonitorInfo().clickContext;

        AdTrackerImpl.getInstance().onAdEvent(event, ad, context, reportParams, UUID.randomUUID().toString());
    }

}
