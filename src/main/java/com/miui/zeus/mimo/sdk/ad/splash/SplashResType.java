/*
 * Two splash aspect ratios, carrying no extra data and no lookup.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

/**
 * 开屏素材的宽高比
 */
public enum SplashResType {
    TYPE_3X2,
    TYPE_16X9
}
