/*
 * Shows a single-line text toast in a FloatingWindow at a given vertical offset and reports show
 * and dismiss through a callback. Each show first dismisses any current toast, so at most one
 * window is held. The previous callback gets onDismiss before the new one is stored.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import mimo_1011.strings.codec.StringDecoder;

public class ToastPresenter implements ToastShower {
    private ToastShower.Callback dismissCallback;
    private FloatingWindow toastView;

    @Override
    public void show(Context context, String text, int y, ToastShower.Callback callback) {

        int padding = AndroidUtils.dpToPx(context, 13.1f);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.1f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, "")));
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AndroidUtils.dpToPx(context, 10.9f));
        gradientDrawable.setColor(Color.WHITE);
        textView.setBackground(gradientDrawable);
        // If measuring throws, width stays 0 and the window is built zero pixels wide.
        float width = 0.0f;
        try {
            // Text width plus left and right padding; for example, text measuring 200 pixels with
            // padding converting to 26 pixels gives 252.
            width = textView.getPaint().measureText(text) + (AndroidUtils.dpToPx(context, 13.1f) * 2.0f);
        } catch (Exception ignored) {
        }
        // Keep the toast within the screen width minus side margins
        float maxWidth = AndroidUtils.getScreenWidth(context) - AndroidUtils.dpToPx(context, 36.0f) * 2;
        // Clamped so long text is cut off by the END ellipsis instead of overflowing; the height
        // stays fixed at 43.6dp whatever the width.
        if (width > maxWidth) {
            width = maxWidth;
        }
        dismiss();
        this.toastView = new FloatingWindow.Builder().withView(textView).withY(y).withSize((int) width, AndroidUtils.dpToPx(context, 43.6f)).build();
        this.toastView.show();
        // Stored after dismiss() above has already run, so onDismiss fires only for the previous
        // callback, never for this one.
        this.dismissCallback = callback;
        if (callback != null) {
            callback.onShow();
        }

    }

    @Override
    public void dismiss() {
        if (this.toastView != null) {
            this.toastView.hide();
            this.toastView = null;
        }
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss();
            this.dismissCallback = null;
        }
    }
}
