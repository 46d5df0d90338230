/*
 * A FrameLayout that is itself the content of an AdPopupWindow built in its constructor and sized
 * to the status bar, screen and navigation bar heights combined, so setContent places a child in a
 * full-height popup. Show, dismiss and size calls are forwarded to that popup, mostly inside
 * try/catch blocks that log and swallow failures; cancel and dismiss are posted to the main
 * thread. WindowListener hears when this view attaches to or detaches from a window, as happens
 * when the popup shows and is dismissed. setDismissCallback and releasePopup install and clear a
 * logging dismiss callback.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import mimo_1011.strings.decoder.StringDecoder;

import java.lang.reflect.Method;

public class AdPopupView extends FrameLayout implements DialogInterface {
    private static final String TAG = "";
    /**
     * Display, status bar and navigation bar heights are read once in init and summed by
     * createPopup; they are not refreshed after rotation.
     */
    private int displayHeight;
    private int statusBarHeight;
    /**
     * Set only by setContent. createPopup runs from the constructor while this is still null, so
     * the popup is built from the context.
     */
    public View contentView;
    private int navigationBarHeight;
    public Context context;
    public AdPopupWindow popupWindow;
    private WindowListener windowListener;

    public AdPopupView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The heights must be read before createPopup, because it sums them for the popup height.
     */
    private void init(Context context) {
        this.context = context;
        this.displayHeight = AndroidUtils.getScreenHeight(context);
        this.navigationBarHeight = AndroidUtils.getNavigationBarHeight(context);
        this.statusBarHeight = AndroidUtils.getStatusBarHeight(context);
        this.popupWindow = createPopup(this.context);

    }


    /**
     * Only clears the dismiss callback; the popup is neither dismissed nor released.
     */
    public void releasePopup() {
        if (popupWindow != null) {
            popupWindow.setDismissCallback(null);
        }
    }


    /**
     * Posted to the main thread; exceptions from dismissing or from removing the children are
     * ignored.
     */
    @Override
    public void cancel() {
        ThreadPools.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                    removeAllViews();
                } catch (Exception ex) {
                    // Empty
                }
            }
        });
    }

    /**
     * A failure, including a null popup, is logged and reported as not showing.
     */
    public boolean isShowing() {
        try {
            return popupWindow.isShowing();
        } catch (Exception ex) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
            return false;
        }
    }

    @Override
    public void dismiss() {
        ThreadPools.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.dismiss();
                } catch (Exception ex) {
                    Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (windowListener != null) {
                windowListener.onAttached(this);
            }
        } catch (Exception ex) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (windowListener != null) {
                windowListener.onDetached(this);
            }
        } catch (Exception ex) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }



    /**
     * Applies focusability to the content child instead of this layout and skips super; it does
     * nothing before setContent.
     */
    @Override
    public void setFocusable(boolean isFocus) {
        if (contentView != null) {
            contentView.setFocusable(isFocus);
        }
    }

    public void setHeight(int height) {
        try {
            popupWindow.setHeight(height);
        } catch (Exception ex) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    /**
     * Unlike the size setters, this call is not wrapped in try/catch.
     */
    public void setOutsideDismiss(boolean isOutside) {
        popupWindow.setOutsideTouchable(isOutside);
    }


    public void setWidth(int width) {
        try {
            popupWindow.setWidth(width);
        } catch (Exception ex) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }

    private AdPopupWindow createPopup(Context context) {
        // Example: status bar 80, display 2200 and navigation bar 120 give a popup 2400 px tall.
        int screenHeight = statusBarHeight + displayHeight + navigationBarHeight;
        AdPopupWindow popup;
        if (contentView!=null) {
            popup = new AdPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        } else {
            popup = new AdPopupWindow(context);
        }
        // Height and width are set explicitly so both constructor branches end with the same size.
        popup.setHeight(screenHeight);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // This view becomes the popup's content, replacing whatever view the constructor received.
        popup.setContentView(this);
        popup.setClippingEnabled(false);
        popup.setFocusable(true);
        Drawable background = popup.getBackground();
        Rect bgRect = new Rect();
        background.getPadding(bgRect);
        // Replaces the default background with a transparent one, so only this view's children are
        // drawn.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applied after every other setting; if the reflective call fails it is only logged and
        // the popup keeps its previous value.
        setWindowLayoutType(popup, 1999);
        return popup;
    }

    /**
     * The installed callback only logs; releasePopup later swaps it for null.
     */
    public void setDismissCallback() {
        if (popupWindow!=null) {
            popupWindow.setDismissCallback(new AdPopupWindow.DismissCallback() {
                @Override
                public void onDismiss() {
                    Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                }
            });
        }
    }

    // Calls a PopupWindow method that takes an int by reflection
    private void setWindowLayoutType(PopupWindow popupWindow, final int type) {
        try {
            Method method = PopupWindow.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), int.class);
            method.invoke(popupWindow, type);
        } catch (Exception ex) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }

    /**
     * Failures are logged at debug level and swallowed, so callers cannot tell whether the popup
     * appeared; isShowing reports it.
     */
    public final void showAtLocation(final View parent, final int gravity, final int x, final int y) {
        try {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }catch (Exception e) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    public final void showAsDropDown(final View anchor, final int xoff, final int yoff) {
        try {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }catch (Exception e) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Called after the super attach/detach handling; exceptions thrown by the listener are logged
     * and swallowed.
     */
    public interface WindowListener {
        void onAttached(AdPopupView popupView);

        void onDetached(AdPopupView popupView);
    }


    /**
     * Replaces any previous child and returns this for chaining. The view must not already have a
     * parent, or addView throws.
     */
    public final AdPopupView setContent(final View view) {
        removeAllViews();
        contentView = view;
        addView(contentView);
        return this;
    }
}
