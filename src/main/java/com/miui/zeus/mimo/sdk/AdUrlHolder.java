/*
 * Parses an ad URL once at construction and offers the parsed AdConfig alongside a resolved URL.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

public final class AdUrlHolder {
    private String url;
    private URLParser.AdConfig adConfig;

    public AdUrlHolder(String url) {
        this.url = url;
        adConfig = URLParser.parse(url);
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * A null or empty raw URL yields null; otherwise the parsed config's url takes precedence over
     * the raw string.
     */
    public String getResolvedUrl() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (adConfig != null) {
            return adConfig.url;
        }
        return url;
    }
}
