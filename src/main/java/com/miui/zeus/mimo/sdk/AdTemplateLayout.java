/*
 * Base layout for ad templates; subclasses find their child views in initLayout and supply them
 * through the view getters used here. After inflation it runs initLayout and, on Lollipop and
 * later, clips the app icon to a rounded outline. Each measure pass narrows the brand text view to
 * its text width when the text is shorter than the view. setScreenOrientation stores the
 * orientation and sizes the video tips container for landscape or portrait. The video view is
 * created on first request and placed, filling, into the image/video container.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public abstract class AdTemplateLayout extends EventRecordRelativeLayout implements AdTemplateView {
    public int orientation;
    private MimoVideoView videoView;

    public AdTemplateLayout(Context context) {
        super(context);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initLayout();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    /**
     * Returns 0 when the view or its paint is null. In onMeasure a 0 width is smaller than any
     * positive measured width, so the brand view would then be set to width 0.
     */
    private float measureTextWidth(TextView textView, String text) {
        if (textView == null)
            return 0;

        TextPaint paint = textView.getPaint();
        if (paint == null)
            return 0;
        return paint.measureText(text);
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // setOutlineProvider and setClipToOutline exist only from API 21, which is why
            // onFinishInflate guards this call with a Lollipop check.
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp scaled by the current screen density, so the corner radius looks the same size
        // on every screen.
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public MimoVideoView getVideoView() {
        // Built only once. The container's existing children are removed so the video view fills
        // it alone. If the container is null, the view is still created and returned but never
        // attached.
        if (videoView == null) {
            videoView = new MimoVideoView(getContext());
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate so the inflated children exist when initLayout looks
        // them up.
        initLayout();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A zero width or height from the measure spec skips the brand adjustment entirely.
        if (width > 0 && height > 0) {
            // 品牌文本宽度小于控件宽度时，控件宽度收缩为文本宽度
            LinearLayout brandContainer = getBrandContainerView();
            if (brandContainer != null) {
                TextView tvBrand = getBrandView();
                if (tvBrand != null) {
                    // The full brand string is read from the view's tag, not from its displayed
                    // text. Without a String tag nothing is changed.
                    Object tag = tvBrand.getTag();
                    if (tag instanceof String) {
                        String brandText = (String) tag;
                        float stringWidth = measureTextWidth(tvBrand, brandText);
                        // The cast requires the brand view to sit directly inside a LinearLayout;
                        // any other parent's params would throw ClassCastException here.
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvBrand.getLayoutParams();
                        // Example: text measuring 80 px in a view measured at 120 px gets a fixed
                        // width of 80 and weight 0, so the LinearLayout stops stretching it. Text
                        // at 120 px or wider keeps the current params. setLayoutParams is called
                        // either way, so the change takes effect on a following layout pass.
                        if (stringWidth < tvBrand.getMeasuredWidth()){
                            linearParams.width = (int) stringWidth;
                            linearParams.weight = 0;
                        }
                        tvBrand.setLayoutParams(linearParams);
                    }
                }
            }
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        MimoTemplateVideoTipsView videoTipsView = getVideoTipsView();
        if (videoTipsView != null) {
            ViewGroup tipsContainer = videoTipsView.getContainerView();
            if (tipsContainer != null) {
                // Requires the tips container's parent to be a RelativeLayout, or the cast throws.
                RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) tipsContainer.getLayoutParams();
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Multiplies before dividing to keep integer precision. A 2340 px real screen
                    // width gives 960 px, and 1170 gives 480. The existing rules and margins are
                    // left as they are.
                    tipsParams.width = AndroidUtils.getRealScreenWidth(getContext()) * 960 / 2340;
                } else {
                    // Portrait moves the tips from centered to the bottom, horizontally centered
                    // and 60 dp above the edge. It leaves 21.8 dp free on each side. For example,
                    // a 1080 px screen at density 3 gives about 1080 - 2*65 = 950 px.
                    tipsParams.removeRule(CENTER_IN_PARENT);
                    tipsParams.addRule(ALIGN_PARENT_BOTTOM);
                    tipsParams.addRule(CENTER_HORIZONTAL);
                    tipsParams.width = (AndroidUtils.getScreenWidth(getContext()) - (AndroidUtils.dpToPx(getContext(), 21.8f) * 2));
                    tipsParams.bottomMargin = AndroidUtils.dpToPx(getContext(), 60f);
                }
                tipsContainer.setLayoutParams(tipsParams);
            }
        }
    }
}
