/*
 * Extracts the host app's package name, version code and version name from a URL's query, and
 * returns them with the URL rebuilt without those three parameters. The result is all or nothing:
 * an empty URL, a missing package name or any exception gives null.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.StringUtils;

import java.util.Arrays;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

/**
 * 解析广告链接中携带的宿主应用配置
 */
public final class URLParser {
    private static final String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_VERSION_CODE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_VERSION_NAME = StringDecoder.decode(new byte[]{}, "");
    /**
     * The query names dropped from the rebuilt URL.
     */
    private static final List<String> CONFIG_KEYS = Arrays.asList(KEY_PACKAGE_NAME, KEY_VERSION_CODE, KEY_VERSION_NAME);

    private URLParser() {
    }

    /**
     * @return the config the url carries, with {@link AdConfig#url} the url without it; null when it carries none
     */
    public static AdConfig parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String packageName = uri.getQueryParameter(KEY_PACKAGE_NAME);
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            AdConfig config = new AdConfig();
            config.packageName = packageName;
            config.appVersionCode = StringUtils.parseLong(uri.getQueryParameter(KEY_VERSION_CODE), 0L);
            config.appVersionName = uri.getQueryParameter(KEY_VERSION_NAME);
            // clearQuery keeps the scheme, host, path and fragment. The loop then re-adds every
            // other name with all of its values, so a query of a=1&a=2 plus the config keys
            // becomes a=1&a=2.
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (!CONFIG_KEYS.contains(name)) {
                    for (String value : uri.getQueryParameters(name)) {
                        // Values come back decoded and are encoded again here, so the escaping in
                        // the rebuilt URL can differ from the input.
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
            config.url = builder.build().toString();
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 宿主应用配置
     */
    public static class AdConfig {
        public String packageName;
        public long appVersionCode;
        public String appVersionName;
        public String url;
    }
}
