/*
 * Three click areas, each with a string tag that BaseAdInfo.typeOf also uses as the key for that
 * area's click behaviour.
 */
package com.miui.zeus.mimo.sdk.click;

/**
 * 点击区域类型
 */
public enum ClickAreaType {
    TYPE_PICTURE("picture"),
    TYPE_VIDEO("video"),
    TYPE_FULL_VIDEO("full_video");

    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Exact, case-sensitive match on the tag; a null or unknown tag returns null, so callers must
     * check the result.
     */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
