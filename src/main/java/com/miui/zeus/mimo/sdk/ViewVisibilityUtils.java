/*
 * Measures how much of a View is on screen and whether views drawn after it cover it. Visibility
 * comes from getGlobalVisibleRect, which clips the view by its ancestors. Coverage is found by
 * walking up the parent chain and testing, at each level, only siblings with a higher child index,
 * since in default drawing order those sit on top.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import mimo_1011.text.codec.StringDecoder;

public class ViewVisibilityUtils {
    public static boolean isVisibleEnough(View view, float minRatio) {
        // minRatio is a fraction of the view's own area; 0.5 means at least half must be visible.
        return checkVisibleArea(view, null, minRatio);
    }

    public static boolean isUnobstructed(View view) {
        return isNotCoveredBy(view, null);
    }

    public static boolean checkVisibleArea(View view, Rect rect, float minRatio) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        if (rect == null) {
            rect = new Rect();
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // The visible fraction is the product of the height and width fractions: a 200x100 view
        // showing 200x50 gives 0.5 * 1.0 = 0.5.
        float heightRatio = ((float) rect.height()) / ((float) view.getHeight());
        return heightRatio * (((float) rect.width()) / ((float) view.getWidth())) >= minRatio;
    }

    public static boolean isNotCoveredBy(View view, Class<?> stopAtType) {
        return isNotCoveredByOthers(view, stopAtType, 0.0f);
    }

    public static boolean isNotCoveredByOthers(View view, Class<?> stopAtType, float maxCoveredRatio) {
        Rect rect = new Rect();
        // The view must first show at least 1 - maxCoveredRatio of its area: with 0.25 that is 75
        // percent, and with 0 it must be fully visible. The filled rect is then reused as the area
        // tested for overlap.
        if (!checkVisibleArea(view, rect, 1.0f - maxCoveredRatio)) {
            return false;
        }
        Rect siblingRect = new Rect();
        while (view != null && (view.getParent() instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            int indexOfChild = viewGroup.indexOfChild(view);
            if (indexOfChild < 0) {
                return false;
            }
            while (true) {
                indexOfChild++;
                if (indexOfChild >= viewGroup.getChildCount()) {
                    break;
                }
                View sibling = viewGroup.getChildAt(indexOfChild);
                // Only visible siblings with an on-screen area are tested, and always against the
                // target's visible rectangle, not the ancestor's.
                if (sibling.getVisibility() == View.VISIBLE && sibling.getGlobalVisibleRect(siblingRect) && overlapExceeds(rect, siblingRect, maxCoveredRatio)) {
                    return false;
                }
            }
            // Once the parent just searched is an instance of stopAtType, the walk ends with true,
            // so that container's own siblings are not checked. With a null stopAtType the walk
            // continues to the root.
            if (stopAtType == null || !stopAtType.isInstance(viewGroup)) {
                view = viewGroup;
            } else {
                return true;
            }
        }
        return true;
    }

    private static boolean overlapExceeds(Rect rect, Rect rect2, float threshold) {
        if (rect == null || rect2 == null || !Rect.intersects(rect, rect2)) {
            return false;
        }
        // Overlap area is divided by the target's area: a 100x100 target overlapped by a 50x40
        // region gives 2000/10000 = 0.2, which exceeds 0.1. Rect.intersects rejects rectangles
        // that only share an edge.
        return (((float) (Math.min(rect.right, rect2.right) - Math.max(rect.left, rect2.left))) * ((float) (Math.min(rect.bottom, rect2.bottom) - Math.max(rect.top, rect2.top)))) / ((float) (rect.width() * rect.height())) > threshold;
    }

    public static float getVisibleRatio(View view, boolean subtractCovered) {
        if (view == null) {
            return 0.0f;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0.0f;
        }
        float visibleArea = rect.height() * rect.width();
        float coveredRatio = 1.0f;
        float visibleRatio = visibleArea / ((float) (view.getHeight() * view.getWidth()));
        if (!subtractCovered) {
            return visibleRatio;
        }
        float rawCoveredRatio = getCoveredRatio(view, rect);
        if (rawCoveredRatio <= 1.0f) {
            coveredRatio = rawCoveredRatio;
        }
        // Returns the smaller of the visible and uncovered fractions: visible 0.9 with covered 0.3
        // gives min(0.9, 0.7) = 0.7.
        return Math.min(visibleRatio, 1.0f - coveredRatio);
    }

    // Walks up to five ancestor levels and returns the first overlap ratio of a later visible sibling.
    private static float getCoveredRatio(View view, Rect rect) {
        Rect siblingRect = new Rect();
        ViewGroup viewGroup;
        for (int i = 0; (view.getParent() instanceof ViewGroup) && i < 5; i++, view = viewGroup) {
            viewGroup = (ViewGroup) view.getParent();
            int indexOfChild = viewGroup.indexOfChild(view);
            if (indexOfChild < 0) {
                return 0.0f;
            }
            while (true) {
                indexOfChild++;
                if (indexOfChild >= viewGroup.getChildCount()) {
                    break;
                }
                View sibling = viewGroup.getChildAt(indexOfChild);
                // Siblings whose tag marks them as ignored do not count as covering.
                if (sibling.getVisibility() == View.VISIBLE && !isMarkedIgnored(sibling)) {
                    boolean siblingVisible = sibling.getGlobalVisibleRect(siblingRect);
                    float overlapRatio = overlapRatio(rect, siblingRect);
                    if (siblingVisible && overlapRatio > 0.0f) {
                        return overlapRatio;
                    }
                }
            }
        }
        return 0.0f;
    }

    private static float overlapRatio(Rect rect, Rect rect2) {
        if (rect == null || rect2 == null || !Rect.intersects(rect, rect2)) {
            return 0.0f;
        }
        // Uses the same ratio as overlapExceeds, the intersection area over the target's area, but
        // clamped into 0 to 1.
        return Math.min(Math.max((((float) (Math.min(rect.right, rect2.right) - Math.max(rect.left, rect2.left))) * ((float) (Math.min(rect.bottom, rect2.bottom) - Math.max(rect.top, rect2.top)))) / ((float) (rect.width() * rect.height())), 0.0f), 1.0f);
    }

    private static boolean isMarkedIgnored(View view) {
        try {
            // A non-String tag throws ClassCastException, which is logged and treated as not
            // ignored; a null tag simply fails equals.
            String tag = (String) view.getTag();
            if (StringDecoder.decode(new byte[]{}, "").equals(tag)) {
                return true;
            }
        } catch (Exception e) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), e.getMessage());
        }
        return false;
    }
}
