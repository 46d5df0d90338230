/*
 * Adds no behaviour to TextView: both constructors pass straight through, and the one taking an
 * AttributeSet is the one layout inflation calls.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跳过倒计时
 */
public class InterstitialSkipCountDownView extends TextView {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
