/*
 * Helpers to find and inflate views and to attach small markers to them as keyed tags. A click
 * area type or a boolean is stored as a String tag under a resource id looked up by name. Reads
 * check the tag with instanceof, so a missing or foreign tag yields null or false. isVisibleEnough
 * decides whether enough of a view's height is shown on screen.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import mimo_1011.text.codec.StringDecoder;

public class ViewUtils {
    /**
     * isAttachedToWindow is unavailable before KitKat, so the presence of a window token stands in
     * for attachment there.
     */
    private static boolean isViewAttached(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    /**
     * The generic return is an unchecked cast, so asking for the wrong view type fails with
     * ClassCastException at the caller.
     */
    public static <T extends View> T findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T findViewWithClickArea(Activity activity, int id, ClickAreaType clickAreaType) {
        T view = findView(activity, id);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T findViewWithClickArea(View view, int id, ClickAreaType clickAreaType) {
        T found = findView(view, id);
        if (found != null && clickAreaType != null) {
            setClickAreaType(found, clickAreaType);
        }
        return found;
    }

    /**
     * Stores the type's tag string rather than the enum, so getClickAreaType can map it back with
     * ClickAreaType.typeOf.
     */
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        if (view != null && clickAreaType != null) {
            view.setTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")), clickAreaType.getTag());
        }
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        // A missing tag, or a non-String tag under this id, fails the instanceof check and gives
        // null.
        Object tag = view.getTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")));
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    /**
     * The value is stored as "true" or "false" text. getBooleanTag reads it with
     * Boolean.parseBoolean, so any other string reads as false.
     */
    public static <T extends View> void setBooleanTag(T view, boolean value) {
        view.setTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")), String.valueOf(value));
    }

    public static <T extends View> boolean getBooleanTag(T view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")));
        if (!(tag instanceof String)) {
            return false;
        }
        try {
            return Boolean.parseBoolean((String) tag);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: a measured height of 200 with ratio 0.5 needs a visible rect at least 100 pixels
     * tall. A view that is hidden in its window, detached, off-screen or not yet measured returns
     * false. Only height is compared; width just has to be positive.
     */
    public static boolean isVisibleEnough(View view, double ratio) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight > 0 && measuredWidth > 0 && rect.bottom - rect.top >= measuredHeight * ratio;
    }

    public static View inflateView(ViewGroup viewGroup, int layoutResId) {
        return inflateViewWithClickArea(viewGroup, layoutResId, false, null);
    }

    public static View inflateViewWithClickArea(ViewGroup viewGroup, int layoutResId, ClickAreaType clickAreaType) {
        return inflateViewWithClickArea(viewGroup, layoutResId, false, clickAreaType);
    }

    public static View inflateView(ViewGroup viewGroup, int layoutResId, boolean attachToRoot) {
        return inflateViewWithClickArea(viewGroup, layoutResId, attachToRoot, null);
    }

    /**
     * Inflates with the parent's context so the parent's theme applies. When attachToRoot is true,
     * LayoutInflater returns the parent, so the click area tag lands on the parent rather than on
     * the new view.
     */
    public static View inflateViewWithClickArea(ViewGroup viewGroup, int layoutResId, boolean attachToRoot, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, attachToRoot);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static View inflateView(Context context, int layoutResId) {
        return inflateViewWithClickArea(context, layoutResId, null, null);
    }

    public static View inflateViewWithClickArea(Context context, int layoutResId, ClickAreaType clickAreaType) {
        return inflateViewWithClickArea(context, layoutResId, null, clickAreaType);
    }

    public static View inflateView(Context context, int layoutResId, ViewGroup viewGroup) {
        return inflateViewWithClickArea(context, layoutResId, viewGroup, null);
    }

    /**
     * The two-argument inflate attaches the new view whenever viewGroup is non-null and then
     * returns viewGroup, so the tag lands on the parent. With a null viewGroup, the new root view
     * is returned unattached and tagged.
     */
    public static View inflateViewWithClickArea(Context context, int layoutResId, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, viewGroup);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }
}
