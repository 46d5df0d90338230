/*
 * Image view whose height comes from its measured width and the drawable's proportions. Without a
 * drawable it measures normally.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareRatioImageView extends ImageView {
    public SquareRatioImageView(Context context) {
        super(context);
    }

    public SquareRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Height follows the drawable's aspect ratio at the measured width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Only the size from the width spec is used, and the height spec is ignored. A 300 px
            // width with a 200 by 100 drawable gives ceil(300 * 100 / 200) = 150 px, and any
            // fraction rounds up.
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, (int) Math.ceil((float) size * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
