/*
 * Maps an ad's template type string to one of three interstitial aspect ratios; each constant
 * holds a template string decoded when the enum loads.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import mimo_1011.text.codec.StringDecoder;

/**
 * 插屏素材的宽高比，由广告的模板类型决定
 */
public enum InterstitialResType {
    TYPE_3X2(StringDecoder.decode(new byte[]{}, "")),
    TYPE_9X16(StringDecoder.decode(new byte[]{}, "")),
    TYPE_16X9(StringDecoder.decode(new byte[]{}, ""));

    private final String templateType;

    InterstitialResType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * @return 模板类型对应的比例，未知时为 16:9
     */
    public static InterstitialResType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null) {
            // Returns the first constant, in declaration order, whose string equals the ad's
            // template type; TextUtils.equals also treats two nulls as equal.
            for (InterstitialResType type : values()) {
                if (TextUtils.equals(type.templateType, adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TYPE_16X9;
    }
}
