package com.miui.zeus.mimo.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import mimo_1011.text.codec.StringDecoder;

public class ViewVisibilityUtils {
    public static boolean isVisibleEnough(View view, float f) {
        return checkVisibleArea(view, null, f);
    }

    public static boolean isUnobstructed(View view) {
        return isNotCoveredBy(view, null);
    }

    public static boolean checkVisibleArea(View view, Rect rect, float f) {
        boolean z = false;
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
        float height = ((float) rect.height()) / ((float) view.getHeight());
        if (height * (((float) rect.width()) / ((float) view.getWidth())) >= f) {
            z = true;
        }
        return z;
    }

    public static boolean isNotCoveredBy(View view, Class<?> cls) {
        return isNotCoveredByOthers(view, cls, 0.0f);
    }

    public static boolean isNotCoveredByOthers(View view, Class<?> cls, float f) {
        Rect rect = new Rect();
        if (!checkVisibleArea(view, rect, 1.0f - f)) {
            return false;
        }
        Rect rect2 = new Rect();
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
                View childAt = viewGroup.getChildAt(indexOfChild);
                if (childAt.getVisibility() == 0 && childAt.getGlobalVisibleRect(rect2) && overlapExceeds(rect, rect2, f)) {
                    return false;
                }
            }
            if (cls == null || !cls.isInstance(viewGroup)) {
                view = viewGroup;
            } else {
                return true;
            }
        }
        return true;
    }

    private static boolean overlapExceeds(Rect rect, Rect rect2, float f) {
        if (rect == null || rect2 == null || !Rect.intersects(rect, rect2)) {
            return false;
        }
        return (((float) (Math.min(rect.right, rect2.right) - Math.max(rect.left, rect2.left))) * ((float) (Math.min(rect.bottom, rect2.bottom) - Math.max(rect.top, rect2.top)))) / ((float) (rect.width() * rect.height())) > f;
    }

    public static float getVisibleRatio(View view, boolean z) {
        if (view == null) {
            return 0.0f;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0.0f;
        }
        float height = (float) (rect.height() * rect.width());
        float f = 1.0f;
        float height2 = (height * 1.0f) / ((float) (view.getHeight() * view.getWidth()));
        if (!z) {
            return height2;
        }
        float coveredRatio = getCoveredRatio(view, rect);
        if (coveredRatio <= 1.0f) {
            f = coveredRatio;
        }
        return Math.min(height2, 1.0f - f);
    }

    // Walks up to five ancestor levels and returns the first overlap ratio of a later visible sibling.
    private static float getCoveredRatio(View view, Rect rect) {
        Rect rect2 = new Rect();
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
                View view2 = viewGroup.getChildAt(indexOfChild);
                if (view2.getVisibility() == 0 && !isMarkedIgnored(view2)) {
                    boolean globalVisibleRect = view2.getGlobalVisibleRect(rect2);
                    float overlapRatio = overlapRatio(rect, rect2);
                    if (globalVisibleRect && overlapRatio > 0.0f) {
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
        return Math.min(Math.max((((float) (Math.min(rect.right, rect2.right) - Math.max(rect.left, rect2.left))) * ((float) (Math.min(rect.bottom, rect2.bottom) - Math.max(rect.top, rect2.top)))) / ((float) (rect.width() * rect.height())), 0.0f), 1.0f);
    }

    private static boolean isMarkedIgnored(View view) {
        try {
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
