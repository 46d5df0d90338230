/*
 * A RelativeLayout that builds one wrap-content LinearLayout centred inside itself and exposes it
 * through getContainerView. Callers add their tip content to that child and can replace its layout
 * params to move or widen it.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 视频提示区域：内容容器默认居中，模板按屏幕方向调整它的位置与宽度
 */
public class MimoTemplateVideoTipsView extends RelativeLayout {
    private final LinearLayout containerView;

    public MimoTemplateVideoTipsView(Context context) {
        // Passing null attrs keeps the child's creation in one constructor.
        this(context, null);
    }

    public MimoTemplateVideoTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        containerView = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(containerView, params);
    }

    public ViewGroup getContainerView() {
        return containerView;
    }
}
