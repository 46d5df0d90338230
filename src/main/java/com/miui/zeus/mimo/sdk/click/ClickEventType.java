/*
 * The ordinals are the codes that BaseAdInfo.typeOf maps, so declaration order matters.
 */
package com.miui.zeus.mimo.sdk.click;

/**
 * 点击区域的点击行为
 */
public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD
}
