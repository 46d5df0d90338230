/*
 * A plain TextView subclass with the code and XML-inflation constructors; all drawing and
 * behaviour come from TextView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下载按钮
 */
public class DownloadBtnView extends TextView {
    public DownloadBtnView(Context context) {
        super(context);
    }

    public DownloadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
