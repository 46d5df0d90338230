/*
 * Network error codes; NULL_RESPONSE carries -100, read through value().
 */
package com.miui.zeus.mimo.sdk.server.http;

/**
 * 网络请求错误
 */
public enum Error {
    NULL_RESPONSE(-100);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
