/*
 * Checks a URL string's scheme and host: the scheme must equal one decoded constant and the host
 * must end with one of three decoded suffixes.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

import mimo_1011.text.codec.StringDecoder;

public class UrlHelper {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final String ALLOWED_HOST_SUFFIX_A = StringDecoder.decode(new byte[]{}, "");

    private static final String ALLOWED_HOST_SUFFIX_B = StringDecoder.decode(new byte[]{}, "");

    private static final String ALLOWED_HOST_SUFFIX_C = StringDecoder.decode(new byte[]{}, "");

    public static boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        // A string without a host gives a null host, which TextUtils.isEmpty rejects. The scheme
        // comparison uses String.equals, so it is case-sensitive, and endsWith is a plain suffix
        // test on the host.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(host) && StringDecoder.decode(new byte[]{}, "").equals(scheme) && (host.endsWith(ALLOWED_HOST_SUFFIX_A) || host.endsWith(ALLOWED_HOST_SUFFIX_B) || host.endsWith(ALLOWED_HOST_SUFFIX_C));
    }

    private static String extractHost(String str) {
        String extractedHost = "";
        try {
            URL url = new URL(str);
            extractedHost = url.getHost();
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + extractedHost);
        return extractedHost;
    }

}
