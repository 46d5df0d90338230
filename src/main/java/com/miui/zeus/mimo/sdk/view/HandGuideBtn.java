/*
 * An ImageView subclass with the code and XML-inflation constructors; all behaviour comes from
 * ImageView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 手势引导
 */
public class HandGuideBtn extends ImageView {
    public HandGuideBtn(Context context) {
        super(context);
    }

    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
