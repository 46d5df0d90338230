/*
 * Contract for showing and dismissing one floating text message, with show and dismiss callbacks.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

/**
 * 显示一条浮动提示
 */
public interface ToastShower {
    void show(Context context, String text, int y, Callback callback);

    void dismiss();

    interface Callback {
        void onShow();

        void onDismiss();
    }
}
