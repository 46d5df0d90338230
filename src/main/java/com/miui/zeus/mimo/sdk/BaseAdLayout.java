/*
 * Base for ad template layouts that get their child views through the TemplateViews getters. After
 * inflation, onFinishInflate calls the subclass's setupViews; on API 21 and later it then clips
 * the app icon to a rounded outline. During measure, the brand label is narrowed to the width of
 * the text kept in its tag when that text is narrower than the label. setScreenOrientation records
 * the orientation for getOrientation and resizes the video background to suit landscape or
 * portrait.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

public abstract class BaseAdLayout extends EventRecordRelativeLayout implements TemplateViews {
    /**
     * Last value passed to setScreenOrientation, returned as is by getOrientation.
     */
    public int orientation;

    public abstract void setupViews();

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 when the view or its paint is missing, so the width comparison in onMeasure needs
     * no null checks.
     */
    private float measureTextWidth(TextView textView, String text) {
        if (textView == null) {
            return 0.0f;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return 0.0f;
        }
        return paint.measureText(text);
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    public void applyIconOutline() {
        ImageView iconView = getAppIconView();
        if (iconView == null) {
            return;
        }
        // The radius is 15.3dp scaled by screen density through getAppIconRoundingRadius; clipping
        // to the outline then hides the icon's square corners.
        iconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
        iconView.setClipToOutline(true);
    }

    @Override
    public int getAppIconRoundingRadius() {
        return AndroidUtils.dpToPx(getContext(), 15.3f);
    }

    @Override
    public EventRecordRelativeLayout getRootView() {
        return this;
    }

    @Override
    public View getRecyclerMatchView() {
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep
        // the unclipped icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getBrandContainerView() == null) {
            return;
        }
        TextView brandView = getBrandView();
        if (brandView == null) {
            return;
        }
        // The full brand text is expected in the view's tag; a tag of any other type leaves the
        // layout params unchanged.
        Object brandTag = brandView.getTag();
        if (brandTag instanceof String) {
            float textWidth = measureTextWidth(brandView, (String) brandTag);
            // The cast requires the brand view's parent to be a LinearLayout; any other parent
            // makes it throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brandView.getLayoutParams();
            // Example: text measuring 80px in a label measured at 120px gets a fixed width of 80
            // and weight 0, so the spare 40px is not given to the label; text as wide as the label
            // or wider keeps the weighted params.
            if (textWidth < brandView.getMeasuredWidth()) {
                params.width = (int) textWidth;
                params.weight = 0.0f;
            }
            brandView.setLayoutParams(params);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.orientation = screenOrientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoBackgroundView.getLayoutParams();
        // Landscape lets the background fill the height and size its width to content; every other
        // value, including undefined, is laid out as portrait.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        videoBackgroundView.setLayoutParams(params);
    }
}
