/*
 * A LinearLayout subclass with the code and XML-inflation constructors; the views it arranges are
 * added by its callers.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 六要素区域
 */
public class MimoTemplateSixElementsView extends LinearLayout {
    public MimoTemplateSixElementsView(Context context) {
        super(context);
    }

    public MimoTemplateSixElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
