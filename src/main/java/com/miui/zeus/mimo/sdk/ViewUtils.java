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
    private static boolean isViewAttached(View view) {
        return Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    public static <T extends View> T findView(Activity activity, int i) {
        return (T) activity.findViewById(i);
    }

    public static <T extends View> T findViewWithClickArea(Activity activity, int i, ClickAreaType clickAreaType) {
        T view = (T) findView(activity, i);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> T findView(View view, int i) {
        return (T) view.findViewById(i);
    }

    public static <T extends View> T findViewWithClickArea(View view, int i, ClickAreaType clickAreaType) {
        T found = (T) findView(view, i);
        if (found != null && clickAreaType != null) {
            setClickAreaType(found, clickAreaType);
        }
        return found;
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        if (view != null && clickAreaType != null) {
            view.setTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")), clickAreaType.getTag());
        }
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")));
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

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

    public static boolean isVisibleEnough(View view, double ratio) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != 0 || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != 0 || !isViewAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight > 0 && measuredWidth > 0 && ((double) (rect.bottom - rect.top)) >= ((double) measuredHeight) * ratio;
    }

    public static View inflateView(ViewGroup viewGroup, int i) {
        return inflateViewWithClickArea(viewGroup, i, false, (ClickAreaType) null);
    }

    public static View inflateViewWithClickArea(ViewGroup viewGroup, int i, ClickAreaType clickAreaType) {
        return inflateViewWithClickArea(viewGroup, i, false, clickAreaType);
    }

    public static View inflateView(ViewGroup viewGroup, int i, boolean attachToRoot) {
        return inflateViewWithClickArea(viewGroup, i, attachToRoot, (ClickAreaType) null);
    }

    public static View inflateViewWithClickArea(ViewGroup viewGroup, int i, boolean attachToRoot, ClickAreaType clickAreaType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, attachToRoot);
        if (inflate != null && clickAreaType != null) {
            setClickAreaType(inflate, clickAreaType);
        }
        return inflate;
    }

    public static View inflateView(Context context, int i) {
        return inflateViewWithClickArea(context, i, (ViewGroup) null, (ClickAreaType) null);
    }

    public static View inflateViewWithClickArea(Context context, int i, ClickAreaType clickAreaType) {
        return inflateViewWithClickArea(context, i, (ViewGroup) null, clickAreaType);
    }

    public static View inflateView(Context context, int i, ViewGroup viewGroup) {
        return inflateViewWithClickArea(context, i, viewGroup, (ClickAreaType) null);
    }

    public static View inflateViewWithClickArea(Context context, int i, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        View inflate = LayoutInflater.from(context).inflate(i, viewGroup);
        if (inflate != null && clickAreaType != null) {
            setClickAreaType(inflate, clickAreaType);
        }
        return inflate;
    }
}
