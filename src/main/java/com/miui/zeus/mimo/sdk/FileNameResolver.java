package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class FileNameResolver implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    // 仅当扩展名不超过 MAX_EXTENSION_LENGTH 个字符时返回，否则返回空串
    private String getExtension(String url) {
        String extension = "";
        int i = url.lastIndexOf('.');
        int p = url.lastIndexOf('/');
        if (i != -1 && i > p) {
            int lastAfterDot = i + MAX_EXTENSION_LENGTH + 2;
            if (lastAfterDot > url.length()) {
                extension = url.substring(i + 1, url.length());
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
