/*
 * Captures one request's tag ID, ad type, host config and load callback, all fixed at
 * construction, together with the time the object was made.
 */
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.AdLoadCallback;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

/**
 * 一次广告请求：广告位、广告类型、宿主配置与回调
 */
public class AdRequest {
    private final String tagId;
    private final String adType;
    private final URLParser.AdConfig adConfig;
    private final AdLoadCallback callback;
    private final long requestTime;

    public AdRequest(String tagId, String adType, URLParser.AdConfig adConfig, AdLoadCallback callback) {
        this.tagId = tagId;
        this.adType = adType;
        this.adConfig = adConfig;
        this.callback = callback;
        // Wall-clock milliseconds taken in the constructor, so it marks when the request was
        // created rather than sent, and it can shift if the device clock changes.
        this.requestTime = System.currentTimeMillis();
    }

    public String getTagId() {
        return tagId;
    }

    public String getAdType() {
        return adType;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public AdLoadCallback getCallback() {
        return callback;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
