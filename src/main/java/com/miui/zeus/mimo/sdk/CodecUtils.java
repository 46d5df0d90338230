/*
 * Static helpers for the video caching proxy: UTF-8 url encoding and decoding, mime-type lookup
 * from a url's extension, and MD5 hex digests. Each checked exception the JDK declares is rethrown
 * as IllegalStateException, so callers see no checked exceptions.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Url coding, mime types and digests of the video caching proxy.
 */
public class CodecUtils {

    public static String urlEncode(String url) {
        try {
            // Every Java platform must support UTF-8, so this catch cannot be reached in practice.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String urlDecode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The mime type that the url's extension stands for, or null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // A url with no extension gives an empty string and returns null before any lookup; for
        // example, "a/b.mp4" gives "mp4", which the map turns into "video/mp4".
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The MD5 of the text, in lower-case hex.
     */
    public static String digestString(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two lower-case digits and treats it as unsigned (0x0a
                // gives "0a", -1 gives "ff"), so the 16 digest bytes always make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
