/*
 * PopupWindow subclass whose dismiss can be redirected to a caller-supplied DismissCallback. The
 * constructors only pass through to PopupWindow. setDismissCallback stores the callback, and
 * dismiss inspects its own call stack to choose between running that callback and really closing
 * the window through dismissSuper.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class AdPopupWindow extends PopupWindow {

    public AdPopupWindow(Context context) {
        super(context);
    }

    public AdPopupWindow(View contentView) {
        super(contentView);
    }

    public AdPopupWindow(int width, int height) {
        super(width, height);
    }

    public AdPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AdPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public static interface DismissCallback {
        public void onDismiss();
    }

    private DismissCallback dismissCallback;

    public DismissCallback getDismissCallback() {
        return dismissCallback;
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    @Override
    public void dismiss() {
        // st[1] is the frame of the method that called dismiss. Only when its name equals the
        // decoded string and a callback is set does the callback run and the window stay open.
        // Every other case falls through to the real dismissal.
        StackTraceElement[] st = new Exception().getStackTrace();
        if (st.length >= 2) {
            String method = st[1].getMethodName();
            if (mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "").equals(method)) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                    return;
                }
            }
        }
        dismissSuper();
    }

    private void dismissSuper() {
        super.dismiss();
    }
}
