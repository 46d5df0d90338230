/*
 * Defines the callback an ad component reports to: one detailed event method carrying ad
 * identifiers, config, asset and timing, plus separate warning and error notices.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

public interface AdCallback {

    void onEvent(String upId, String adId, URLParser.AdConfig adConfig, String eventName,
                   String eventMessage, String assetUrl, long startTimeMillis,
                   String code, String detail);

    void onWarning(String eventName, String warnMsg);

    void onError(String eventName, String errorMsg);
}
