/*
 * Holds an ad error as a public, mutable code and message pair.
 */
package com.miui.zeus.mimo.sdk.utils.error;

/**
 * 广告错误码与错误信息
 */
public class MimoAdError {
    public int ERROR_CODE;
    public String ERROR_MSG;
}
