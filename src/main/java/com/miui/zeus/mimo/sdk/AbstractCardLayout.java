/*
 * Base for inflated ad card layouts: subclasses find their child views in initViews, and this
 * class then shapes them. After inflation it clips up to four views (a BR-card and a T-card app
 * icon and layout) to rounded outlines. It repositions the video tips container when the screen
 * orientation is set, lazily puts one MimoVideoView in the image/video container, and narrows the
 * BR-card brand label to its text width while measuring. The view getters come from
 * MimoTemplateViews and may return null, and each step skips a view that is absent.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public abstract class AbstractCardLayout extends EventRecordRelativeLayout implements MimoTemplateViews {
    private MimoVideoView videoView;
    /**
     * Last value passed to setScreenOrientation, compared against
     * Configuration.ORIENTATION_LANDSCAPE; it stays 0 until that call.
     */
    public int orientation;

    public abstract void initViews();

    public AbstractCardLayout(Context context) {
        super(context);
    }

    public AbstractCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run before the outline steps, because those read views through the
        // getters that the subclass binds here.
        initViews();
        // Outline providers and setClipToOutline exist only from API 21, so older devices keep
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyBRCardAppIconOutline();
            applyBRCardLayoutOutline();
            applyTCardAppIconOutline();
            applyTCardLayoutOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        MimoTemplateVideoTipsView tipsView = getVideoTipsView();
        if (tipsView != null) {
            ViewGroup containerView = tipsView.getContainerView();
            if (containerView != null) {
                // The cast assumes the tips container sits directly in a RelativeLayout.
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape width is a fixed share of the real screen width, 960/2340 with
                    // integer division: a 2340 px screen gives 960 px, and a 1080 px screen gives
                    // 1036800 / 2340 = 443 px.
                    containerParams.width = AndroidUtils.getRealScreenWidth(getContext()) * 960 / 2340;
                } else {
                    // Portrait moves the container from the centre to the bottom edge,
                    // horizontally centred, with 21.8 dp side margins and a 60 dp bottom margin.
                    containerParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    containerParams.leftMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                    containerParams.rightMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                    containerParams.bottomMargin = AndroidUtils.dpToPx(getContext(), 60.0f);
                }
                // Setting the params again makes the view lay out with the new rules.
                containerView.setLayoutParams(containerParams);
            }
        }
    }

    public void applyBRCardAppIconOutline() {
        ImageView appIconView = getBRCardAppIconView();
        if (appIconView != null) {
            // The radius comes from an overridable getter, so a subclass can change the rounding
            // without touching this method.
            appIconView.setOutlineProvider(new RoundOutlineProvider(getBRCardAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getBRCardAppIconRoundingRadius() {
        // All four radii default to 13.1 dp, converted to pixels for the current display density.
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    public void applyBRCardLayoutOutline() {
        ViewGroup cardLayout = getBRCardLayout();
        if (cardLayout != null) {
            cardLayout.setOutlineProvider(new RoundOutlineProvider(getBRCardLayoutRoundingRadius()));
            cardLayout.setClipToOutline(true);
        }
    }

    public void applyTCardAppIconOutline() {
        ImageView appIconView = getTCardAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getTCardAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public void applyTCardLayoutOutline() {
        ViewGroup cardLayout = getTCardLayout();
        if (cardLayout != null) {
            cardLayout.setOutlineProvider(new RoundOutlineProvider(getTCardLayoutRoundingRadius()));
            cardLayout.setClipToOutline(true);
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public MimoVideoView getVideoView() {
        // The video view is created once, on the first request; later calls return the same
        // instance even if the container was absent the first time.
        if (this.videoView == null) {
            this.videoView = new MimoVideoView(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            if (imageVideoContainer != null) {
                // Clearing the container first leaves the video view as its only child, filling it
                // and centred.
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return this.videoView;
    }

    @Override
    public EventRecordRelativeLayout getRootView() {
        return this;
    }

    /**
     * Returns 0 when there is no view or no paint, so a missing paint never throws.
     */
    private float measureText(TextView textView, String text) {
        TextPaint paint;
        if (textView == null || (paint = textView.getPaint()) == null) {
            return 0.0f;
        }
        return paint.measureText(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Spec sizes of zero, as in an unspecified measure pass, or a missing brand container end
        // the pass with only the default measurement.
        if (width <= 0 || height <= 0 || getBRCardBrandContainerView() == null) {
            return;
        }
        TextView brandView = getBRCardBrandView();
        if (brandView == null) {
            return;
        }
        // The brand text is expected in the view's tag as a String; any other tag leaves the label
        // untouched.
        Object tag = brandView.getTag();
        if (tag instanceof String) {
            String brandName = (String) tag;
            float brandTextWidth = measureText(brandView, brandName);
            // The cast assumes the label's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brandView.getLayoutParams();
            // Compares against the width super.onMeasure just gave the label. If the text needs
            // less, for example 120.7 px of text in a 200 px label, the width is fixed at 120 px
            // and the weight set to 0 so the label stops stretching. Setting the params requests
            // another layout, in which the new width applies.
            if (brandTextWidth < brandView.getMeasuredWidth()) {
                params.width = (int) brandTextWidth;
                params.weight = 0.0f;
            }
            brandView.setLayoutParams(params);
        }
    }

    @Override
    public int getBRCardLayoutRoundingRadius() {
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    @Override
    public int getTCardAppIconRoundingRadius() {
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    @Override
    public int getTCardLayoutRoundingRadius() {
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }
}
