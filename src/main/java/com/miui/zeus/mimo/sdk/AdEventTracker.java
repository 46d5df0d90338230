package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

import java.util.UUID;

public final class AdEventTracker {

    public static void track(AdEvent eventName, BaseAdInfo ad) {
        trackWithTarget(eventName, ad, null, null);
    }

    public static void trackWithDefaults(AdEvent eventName, BaseAdInfo ad, ReportParams reportParams) {
        trackWithTarget(eventName, ad, null, reportParams);
    }

    public static void trackVerified(AdEvent event, BaseAdInfo ad, ReportParams reportParams) {
        if (reportParams.getAdInfoType() == null) {
            Logger.logDebug(mimo_1011.s.s.s.d(new byte[]{}, ""),
                    mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        AdTrackerImpl.getInstance().onAdEvent(event, ad, null, reportParams, UUID.randomUUID().toString());
    }

    public static void trackWithTarget(AdEvent event, BaseAdInfo ad, AdEventContext recommendation, ReportParams reportParams) {
        AdTrackerImpl.getInstance().onAdEvent(event, ad, recommendation, reportParams, UUID.randomUUID().toString());
    }

    public static void trackWithRequest(AdEvent event, BaseAdInfo ad, ReportParams reportParams) {
        if (reportParams == null || reportParams.getClickArea() == null || reportParams.getClickArea().getMonitorInfo() == null) {
            Logger.logDebug(mimo_1011.s.s.s.d(new byte[]{}, ""),
                    mimo_1011.s.s.s.d(new byte[]{}, ""));

            AdTrackerImpl.getInstance().onAdEvent(event, ad, null, reportParams, UUID.randomUUID().toString());
            return;
        }

        AdEventContext recommendation = reportParams.getClickArea().getMonitorInfo().config;

        AdTrackerImpl.getInstance().onAdEvent(event, ad, recommendation, reportParams, UUID.randomUUID().toString());
    }

}
