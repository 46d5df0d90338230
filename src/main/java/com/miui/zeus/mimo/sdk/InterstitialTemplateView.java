/*
 * Declares what an interstitial ad layout exposes to the code that drives it. That is a call to
 * bind the ad data, a hook for the chosen orientation and resource type, and getters for each
 * sub-view, such as the icon, media container, video, countdown, close button, download button and
 * ad container. Callers work through these getters instead of the layout's own structure, so any
 * layout that implements the interface can be used in its place.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public interface InterstitialTemplateView {
    /**
     * Receives the ad whose content the view is to show.
     */
    void bindAdInfo(BaseAdInfo baseAdInfo);

    /**
     * Passes the orientation together with the resource type, so the layout can adapt to both at
     * once.
     */
    void onResType(int orientation, InterstitialResType interstitialResType);

    int getAppIconRoundingRadius();

    ViewFlipper getAppIconView();

    ImageView getIconImageView();

    FrameLayout getImageVideoContainer();

    ImageView getVideoBackgroundView();

    TemplateAdView getVideoView();

    MimoTemplateAppInfoView getAppInfoView();

    View getTopOtherView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ProgressBar getVideoProgressView();

    TextView getBrandView();

    LinearLayout getBrandViewContainer();

    ImageView getCloseBtnView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateSixElementsView getSixElementsView();

    TextView getDspView();

    ViewGroup getBottomContentView();

    EventRecordRelativeLayout getAdContainer();

    HandGuideBtn getHandGuideBtn();

    DownloadBtnView getDownloadView();

    ImageView getVolumeBtnView();

    void setVisible(boolean visible);

    ImageView getImageView();

    /**
     * Registers the callback that receives clicks on the promotion view.
     */
    void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener onPromotionViewClickListener);

    boolean isShowing();

    ViewGroup getRootView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateVideoTipsView getVideoTipsView();
}
