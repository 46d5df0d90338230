/*
 * String helpers for ad URLs: substituting query parameter values, checking URIs, and filling
 * touch-coordinate placeholders. resolveUrls combines them: it keeps URLs whose host matches one
 * of two fixed hosts, checked by isTrackedHost, and passes those through replaceParams.
 * replaceParams applies replaceParam once per map entry. replaceTouchPlaceholders works on its
 * own, replacing sixteen placeholder strings with touch coordinates in dp taken from an
 * AdEventContext. Exceptions from Uri.parse are caught and turned into false or an unchanged
 * result rather than thrown.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mimo_1011.strings.codec.StringDecoder;

public class UrlUtils {

    /**
     * Exact host names, compared case-sensitively by isTrackedHost.
     */
    private static final String TRACKED_HOST_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String TRACKED_HOST_2 = StringDecoder.decode(new byte[] {}, "");

    /**
     * Each coordinate has two placeholder spellings, and replaceTouchPlaceholders fills both with
     * the same value.
     */
    private static final String PLACEHOLDER_DOWN_RAW_X_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_RAW_X_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_RAW_Y_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_RAW_Y_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_RAW_X_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_RAW_X_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_RAW_Y_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_RAW_Y_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_X_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_X_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_Y_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_DOWN_Y_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_X_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_X_1 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_Y_2 = StringDecoder.decode(new byte[] {}, "");
    private static final String PLACEHOLDER_UP_Y_1 = StringDecoder.decode(new byte[] {}, "");

    public static String replaceParams(String url, Map<String, String> map) {
        // An empty URL or map returns the input untouched. Otherwise entries are applied in the
        // map's iteration order, each to the previous result.
        if (TextUtils.isEmpty(url) || map == null || map.isEmpty()) {
            return url;
        }
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry == null) {
                continue;
            }
            url = replaceParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }

    public static boolean isValidIntentUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsed = null;
        try {
            parsed = Uri.parse(uri);
        } catch (Exception e) {
        }
        if (parsed == null) {
            return false;
        }
        String scheme = parsed.getScheme();
        String host = parsed.getHost();
        // Both a scheme and a host are required, so an opaque URI such as "foo:bar" is rejected
        // before Intent.parseUri is tried.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return false;
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
        }
        // True only when Intent.parseUri accepts the string with flags 0.
        return intent != null;
    }

    public static String replaceParam(String url, String paramKey, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramKey)) {
            return url;
        }
        // Trimming changes the returned URL even when nothing matches. A URL that is blank after
        // trimming comes back in its original, untrimmed form.
        String trimmedUrl = url.trim();
        String trimmedKey = paramKey.trim();
        if (TextUtils.isEmpty(trimmedUrl) || TextUtils.isEmpty(trimmedKey)) {
            return url;
        }
        // replaceAll treats the pattern as a regular expression, so regex metacharacters in the
        // key are interpreted. '$' and '\' in the value are special in the replacement, and a null
        // value is concatenated as the text null.
        return trimmedUrl.replaceAll(StringDecoder.decode(new byte[] {}, "") + trimmedKey + StringDecoder.decode(new byte[] {}, ""),
                trimmedKey + StringDecoder.decode(new byte[] {}, "") + paramValue);
    }

    public static boolean hasQueryParam(String url, List<String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return false;
        }
        Set<String> keys = uri.getQueryParameterNames();
        // 指定的参数列表中有一个存在于 url 中，就返回 true
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        // Names must match exactly. For example, a query a=1&b=2 checked against [c, b] returns
        // true at b.
        for (String param : params) {
            if (keys.contains(param)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> resolveUrls(List<String> urls, String clickId) {
        if (urls == null) {
            return null;
        }
        // Two fixed substitutions. One decoded key gets a decoded constant; the other gets
        // clickId, which becomes the text null if clickId is null.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        params.put(StringDecoder.decode(new byte[] {}, ""), clickId);
        List<String> list = new ArrayList<>();
        // The output keeps the input's order and size; only URLs on a tracked host are rewritten.
        for (String url : urls) {
            if (isTrackedHost(url)) {
                list.add(replaceParams(url, params));
            } else {
                list.add(url);
            }
        }
        return list;
    }

    public static boolean isTrackedHost(String url) {
        if (url == null) {
            return false;
        }
        // A Uri.parse failure and a URL with no host both count as untracked.
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
        }
        if (host == null) {
            return false;
        }
        return TextUtils.equals(TRACKED_HOST_1, host)
                || TextUtils.equals(TRACKED_HOST_2, host);
    }

    public static String replaceTouchPlaceholders(Context context, String url, AdEventContext eventContext) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // String.replace here is literal, unlike the regex in replaceParam. Each coordinate is
        // converted from px to dp with the given context, and the raw and plain values come from
        // separate event fields. When eventContext is null, all sixteen placeholders become -999.
        return url
                .replace(PLACEHOLDER_DOWN_RAW_X_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downRawX) : -999))
                .replace(PLACEHOLDER_DOWN_RAW_X_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downRawX) : -999))
                .replace(PLACEHOLDER_DOWN_RAW_Y_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downRawY) : -999))
                .replace(PLACEHOLDER_DOWN_RAW_Y_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downRawY) : -999))
                .replace(PLACEHOLDER_UP_RAW_X_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upRawX) : -999))
                .replace(PLACEHOLDER_UP_RAW_X_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upRawX) : -999))
                .replace(PLACEHOLDER_UP_RAW_Y_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upRawY) : -999))
                .replace(PLACEHOLDER_UP_RAW_Y_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upRawY) : -999))
                .replace(PLACEHOLDER_DOWN_X_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downX) : -999))
                .replace(PLACEHOLDER_DOWN_X_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downX) : -999))
                .replace(PLACEHOLDER_DOWN_Y_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downY) : -999))
                .replace(PLACEHOLDER_DOWN_Y_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.downY) : -999))
                .replace(PLACEHOLDER_UP_X_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upX) : -999))
                .replace(PLACEHOLDER_UP_X_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upX) : -999))
                .replace(PLACEHOLDER_UP_Y_1, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upY) : -999))
                .replace(PLACEHOLDER_UP_Y_2, String.valueOf(
                        (eventContext != null) ? AndroidUtils.pxToDp(context, eventContext.upY) : -999));
    }

}
