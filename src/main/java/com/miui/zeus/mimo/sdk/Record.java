package com.miui.zeus.mimo.sdk;

/**
 * What the proxy knows of a url: its length and mime type.
 */
public class Record {
    public final String url;
    public final long length;
    public final String mimeType;

    public Record(String url, long length, String mimeType) {
        this.url = url;
        this.length = length;
        this.mimeType = mimeType;
    }
}
