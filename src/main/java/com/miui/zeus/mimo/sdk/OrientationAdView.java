/*
 * After the base class handles an orientation change, adjusts the sizes, margins, gravity and
 * background of a template ad layout. It reshapes three groups in order: the bottom content panel,
 * the container around the six-elements view, and the volume and skip-countdown buttons. Each
 * group is touched only if its getter returns non-null. Portrait is tested explicitly, and any
 * other orientation value takes the landscape branch.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;

import java.util.Arrays;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public abstract class OrientationAdView extends AdTemplateLayout {
    public OrientationAdView(Context context) {
        super(context);
    }

    public OrientationAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientationAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast assumes the panel sits in a RelativeLayout; other params types throw
            // ClassCastException. With no params set yet, match-parent by wrap-content params are
            // created, and their width is overwritten below.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable drawable;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Screen width less 14.5dp on each side: at density 2 on a 1080px-wide screen,
                // that is 1080 - 29*2 = 1022px.
                layoutParams.width = AndroidUtils.getScreenWidth(getContext()) - AndroidUtils.dpToPx(getContext(), 14.5f) * 2;
                // The background drawable differs per orientation; its id comes from
                // ResourceLookup.getStringResId with a decoded name.
                drawable = getResources().getDrawable(ResourceLookup.getStringResId(StringDecoder.decode(new byte[] {}, "")));
            } else {
                // Landscape uses a fixed width of 436.4dp whatever the screen size.
                layoutParams.width = AndroidUtils.dpToPx(getContext(), 436.4f);
                drawable = getResources().getDrawable(ResourceLookup.getStringResId(StringDecoder.decode(new byte[] {}, "")));
            }
            bottomContentView.setLayoutParams(layoutParams);
            bottomContentView.setBackground(drawable);
        }

        LinearLayout adSixElementsView = getSixElementsView();
        if (adSixElementsView != null) {
            // Gravity and margins go on the parent of the six-elements view. That parent must be a
            // LinearLayout whose own params are RelativeLayout params.
            LinearLayout sixElementsAdLayout = (LinearLayout) adSixElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) sixElementsAdLayout.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait left-aligns with 14.5dp side margins, the same inset as the bottom
                // panel; landscape centres with 21.8dp margins.
                sixElementsAdLayout.setGravity(Gravity.LEFT);
                layoutParams.leftMargin = AndroidUtils.dpToPx(getContext(), 14.5f);
                layoutParams.rightMargin = AndroidUtils.dpToPx(getContext(), 14.5f);
            } else {
                sixElementsAdLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutParams.leftMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                layoutParams.rightMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
            }
            sixElementsAdLayout.setLayoutParams(layoutParams);
        }

        // Arrays.asList accepts the null results of these getters, and the loop below skips them.
        List<View> orientationChangeViews = Arrays.asList(
                getVolumeBtnView(),
                getSkipCountDownView()
        );

        for (int i = 0; i < orientationChangeViews.size(); i ++) {
            View view = orientationChangeViews.get(i);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams == null)
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Only topMargin changes, to 29.8dp in portrait and 21.8dp otherwise; any
                    // other margins or rules in existing params are kept.
                    layoutParams.topMargin = AndroidUtils.dpToPx(getContext(), 29.8f);
                } else {
                    layoutParams.topMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Always null, so this layout supplies no hand guide button to callers.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }
}
