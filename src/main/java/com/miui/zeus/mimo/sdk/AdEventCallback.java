/*
 * Callback that receives one ad event with its ad info, context, report parameters and request id.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public interface AdEventCallback {

    void onAdEvent(AdEvent event, BaseAdInfo baseAdInfo, AdEventContext context, ReportParams reportParams, String requestId);

}
