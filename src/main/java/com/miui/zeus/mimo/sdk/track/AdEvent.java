/*
 * Five tracking events (click, view, and video start, pause and finish), each exposing through
 * getName a string decoded when the enum loads.
 */
package com.miui.zeus.mimo.sdk.track;

import mimo_1011.text.codec.StringDecoder;

/**
 * 广告统计事件
 */
public enum AdEvent {
    CLICK(StringDecoder.decode(new byte[]{}, "")),
    VIEW(StringDecoder.decode(new byte[]{}, "")),
    VIDEO_START(StringDecoder.decode(new byte[]{}, "")),
    VIDEO_PAUSE(StringDecoder.decode(new byte[]{}, "")),
    VIDEO_FINISH(StringDecoder.decode(new byte[]{}, ""));

    private final String name;

    AdEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
