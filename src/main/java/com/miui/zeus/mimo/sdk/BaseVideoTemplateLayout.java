/*
 * Gives video ad templates their shared view behaviour: the layout acts as its own ad container
 * for event recording, binds its child views after inflation, clips the app icon to a rounded
 * outline, shrinks the brand label to its text width while measuring, and swaps the video
 * background's width and height rules by screen orientation. Subclasses supply the child views
 * through the getters this class calls (getAppIconView, getBrandView, getBrandContainerView,
 * getVideoBackgroundView) and must bind them in initViews, because onFinishInflate runs initViews
 * before the icon outline is applied.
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
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

public abstract class BaseVideoTemplateLayout extends EventRecordRelativeLayout implements AdTemplateView {
    /**
     * Last value given to setScreenOrientation and returned by getOrientation; it stays 0 until
     * that call is made.
     */
    public int orientation;

    public BaseVideoTemplateLayout(Context context) {
        super(context);
    }

    public BaseVideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 用于记录事件时寻找其对应的AD容器。当自定义点击区域时，你只需要复写这个方法即可
     */
    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }


    /**
     * Returns the width in pixels of the text drawn with the view's own paint, or 0 when there is
     * no view or no paint.
     */
    private float measureTextWidth(TextView textView, String text) {
        if (textView == null) {
            return 0;
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return 0;
        }
        return textPaint.measureText(text);
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted to pixels for the current screen density; at density 2.0 that is 30.6
        // before dpToPx turns it into an int.
        return AndroidUtils.dpToPx(getContext(), 15.3f);
    }

    /**
     * Clips the icon flipper to a rounded outline whose radius is getAppIconRoundingRadius, and
     * does nothing when the subclass has no icon view; outline clipping needs API 21, which
     * onFinishInflate checks before calling this.
     */
    public void applyRoundedIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    /**
     * 在布局加载完成后获取布局中的View对象
     */
    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        // super must run first so the inflated children exist when initViews looks them up.
        super.onFinishInflate();
        //获取布局中的View对象
        initViews();
        //圆角裁剪需要 API 21 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyRoundedIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first so that brand.getMeasuredWidth() holds the space the
        // weighted layout gave the label; the full brand string is read from the view's tag, not
        // from its shown text, and a missing container, missing label or non-String tag leaves the
        // layout unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View container = getBrandContainerView();
        if (container == null) {
            return;
        }
        TextView brand = getBrandView();
        if (brand == null) {
            return;
        }

        Object tag = brand.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        float measuredTextWidth = measureTextWidth(brand, (String) tag);

        // The cast requires the brand to sit in a LinearLayout. Example: tag text 80 px wide in a
        // 200 px weighted slot gives width 80 and weight 0; text 250 px wide keeps the weighted
        // slot.
        LinearLayout.LayoutParams brandParams = (LinearLayout.LayoutParams) brand.getLayoutParams();
        if (measuredTextWidth < brand.getMeasuredWidth()) {
            //如果文本的长度不足以被拉长，放弃均分比例设定，使用像素
            brandParams.width = (int) measuredTextWidth;
            brandParams.weight = 0.0f;
        }
        // setLayoutParams runs even when nothing changed, and it asks for another layout pass.
        brand.setLayoutParams(brandParams);

    }

    /**
     * 设置屏幕方向。除非你不想适配横屏计划，否则不要忽视这个回调
     */
    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        //调整视频区域的视图
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams backgroundParams = videoBackgroundView.getLayoutParams();
            // Landscape gives the background wrapped width and full height; portrait and every
            // other value give full width and wrapped height.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundParams.width = LayoutParams.WRAP_CONTENT;
                backgroundParams.height = LayoutParams.MATCH_PARENT;
            } else {
                backgroundParams.width = LayoutParams.MATCH_PARENT;
                backgroundParams.height = LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(backgroundParams);
        }
    }

    @Override
    public View getRecyclerMatchView() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }
}
