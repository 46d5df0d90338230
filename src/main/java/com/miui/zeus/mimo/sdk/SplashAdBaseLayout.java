/*
 * Base splash layout that sizes its image and image container from the content area's measured
 * height, scales child text and image views, and clips the content area to rounded corners. The
 * views and the corner radius come from getters this class calls but does not define.
 * onFinishInflate runs initViews after inflation and then applies the rounded corners on Lollipop
 * and later.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

public abstract class SplashAdBaseLayout extends EventRecordRelativeLayout implements SplashLayout {

    public SplashAdBaseLayout(Context context) {
        super(context);
    }

    public SplashAdBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashAdBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateImageSize(int width, int height, SplashResType resType) {
        ViewGroup contentInfoView = getContentInfoView();
        // Returns early when the content view is missing or not yet measured (height 0), which
        // leaves the sizes unchanged.
        if (contentInfoView == null) {
            return;
        }

        int contentHeight = contentInfoView.getMeasuredHeight();

        if (contentHeight <= 0) {
            return;
        }

        ImageView imageView = getImageView();

        if (imageView != null) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();

            // Width comes from height by aspect ratio, 3:2 for TYPE_3X2 and 16:9 for any other
            // type; a height of 360 gives 540 or 640, and integer division drops any remainder.
            if (resType == SplashResType.TYPE_3X2) {
                lp.width = 3 * contentHeight / 2;
            } else {
                lp.width = 16 * contentHeight / 9;
            }

            lp.height = contentHeight;
            imageView.setLayoutParams(lp);
        }

        // The container gets the same size as the image so the two stay matched.
        ViewGroup imageContainer = getImageContainer();
        if (imageContainer != null) {
            ViewGroup.LayoutParams clp = imageContainer.getLayoutParams();

            if (resType == SplashResType.TYPE_3X2) {
                clp.width = 3 * contentHeight / 2;

            } else {
                clp.width = 16 * contentHeight / 9;
            }

            clp.height = contentHeight;
            imageContainer.setLayoutParams(clp);
        }
    }

    public void scaleTextView(TextView textView, float scale) {
        if (textView != null) {
            // The cast requires the view to sit in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();

            lp.topMargin = (int) (lp.topMargin * scale);

            lp.width = (int) (lp.width * scale);
            lp.height = (int) (lp.height * scale);
            textView.setLayoutParams(lp);

            // The size is read in pixels and set in pixels, so scale multiplies the actual pixel
            // size; 30px at 1.5 becomes 45px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    public void scaleImageView(ImageView imageView, float scale) {
        if (imageView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();

            lp.topMargin = (int) (lp.topMargin * scale);

            lp.width = (int) (lp.width * scale);
            lp.height = (int) (lp.height * scale);

            imageView.setLayoutParams(lp);
        }
    }

    public void applyRoundedCorners() {
        ViewGroup contentInfoView = getContentInfoView();
        if (contentInfoView != null) {
            // Outline clipping needs API 21, which is why onFinishInflate checks the SDK version
            // before calling this.
            contentInfoView.setOutlineProvider(new RoundOutlineProvider(getContentInfoRoundingRadius()));
            contentInfoView.setClipToOutline(true);
        }
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Runs after super.onFinishInflate so the inflated children already exist.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyRoundedCorners();
        }
    }

}
