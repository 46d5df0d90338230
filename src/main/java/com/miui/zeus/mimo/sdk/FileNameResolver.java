/*
 * Builds a cache file name for a URL from CodecUtils.digestString(url). When the URL has a short
 * extension, it is added after a decoded separator.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class FileNameResolver implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    // 仅当扩展名不超过 MAX_EXTENSION_LENGTH 个字符时返回，否则返回空串
    private String getExtension(String url) {
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // A dot before the last slash, such as one in a host name, is ignored and yields no
        // extension.
        if (dotIndex != -1 && dotIndex > slashIndex) {
            // lastAfterDot exceeds the length only when at most four characters follow the dot.
            // For "x/a.html" the dot is at 3 and 9 > 8 gives "html"; for "x/a.jsonp", 9 > 9 is
            // false, so there is no extension.
            int lastAfterDot = dotIndex + MAX_EXTENSION_LENGTH + 2;
            if (lastAfterDot > url.length()) {
                extension = url.substring(dotIndex + 1, url.length());
            }
        }
        return extension;
    }

    @Override
    public String generate(String url) {
        String extension = this.getExtension(url);
        String fileName = CodecUtils.digestString(url);
        if (!TextUtils.isEmpty(extension)) {
            fileName += StringDecoder.decode(new byte[] {}, "") + extension;
        }
        return fileName;
    }

}
