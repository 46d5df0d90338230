/*
 * Copies three values out of a BaseAdInfo and offers them through getters only: the up id, the
 * disk cache flag and the ad config.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

public class AdInfoSnapshot {
    private String upId;
    private boolean useMsaDiskLruCache;
    private URLParser.AdConfig adConfig;

    /**
     * The cache flag defaults to true. A snapshot built from a null ad therefore reports true,
     * with a null up id and a null config.
     */
    public AdInfoSnapshot() {
        useMsaDiskLruCache = true;
    }

    public static AdInfoSnapshot fromAdInfo(BaseAdInfo ad) {
        AdInfoSnapshot snapshot = new AdInfoSnapshot();
        if (ad != null) {
            snapshot.upId = ad.getUpId();
            snapshot.useMsaDiskLruCache = ad.isUseMsaDiskLruCache();
            snapshot.adConfig = ad.getAdConfig();
        }
        return snapshot;
    }

    public String getUpId() {
        return upId;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public URLParser.AdConfig getAdConfig() {
        return this.adConfig;
    }
}
