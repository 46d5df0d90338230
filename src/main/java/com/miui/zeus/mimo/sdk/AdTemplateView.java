/*
 * Interface through which code drives a video ad template layout. It hands out the layout's child
 * views so callers can fill them and wire them up. It also reports the rounding radius for the app
 * icon, and it stores and returns a screen orientation. Implementations decide which concrete
 * views back each getter.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/**
 * 视频模板布局
 */
public interface AdTemplateView {
    EventRecordRelativeLayout getAdContainer();

    /**
     * The icon slot is a ViewFlipper, so it can hold several views and switch between them.
     */
    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    MimoVideoView getVideoView();

    FrameLayout getImageVideoContainer();

    LinearLayout getBrandContainerView();

    TextView getBrandView();

    void setScreenOrientation(int orientation);

    int getOrientation();

    MimoTemplateVideoTipsView getVideoTipsView();

    ViewGroup getBottomContentView();

    MimoTemplateSixElementsView getSixElementsView();

    ImageView getVolumeBtnView();

    View getSkipCountDownView();

    HandGuideBtn getHandGuideView();

    ImageView getVideoBackgroundView();

    View getRecyclerMatchView();
}
