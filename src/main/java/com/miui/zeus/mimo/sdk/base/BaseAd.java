/*
 * Nests LossReason, which pairs an int code for a lost bid with a message string decoded when the
 * enum loads; its single constant, TYPE_OTHER, reports code 1.
 */
package com.miui.zeus.mimo.sdk.base;

import mimo_1011.text.codec.StringDecoder;

/**
 * 广告基类
 */
public class BaseAd {
    /**
     * 竞价失败原因
     */
    public enum LossReason {
        TYPE_OTHER(1, StringDecoder.decode(new byte[]{}, ""));

        private final int value;
        private final String message;

        LossReason(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
