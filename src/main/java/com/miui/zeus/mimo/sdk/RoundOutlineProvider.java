/*
 * Outline of the whole view with rounded corners, sized from the view's current width and height.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形轮廓，配合 setClipToOutline 裁剪视图
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    /**
     * Corner radius in pixels, as Outline.setRoundRect takes it.
     */
    private final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
