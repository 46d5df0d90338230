/*
 * Declares accessors for the views of a template ad layout: the main page, video area and its
 * controls, two app cards whose getters carry the BRCard and TCard prefixes, tips, six-elements
 * and guide views, the end page and the skip countdown. It also exposes integer rounding radii for
 * each card's icon and layout and a single setter for the screen orientation, so code using a
 * template can reach its views without knowing the concrete layout.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplatePSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public interface MimoTemplateViews {

    ViewGroup getMainPageView();

    MimoVideoView getVideoView();

    ImageView getVolumeBtnView();

    TextView getDspView();

    ProgressBar getVideoProgressView();

    FrameLayout getImageVideoContainer();

    ViewGroup getBRContentLayout();

    MimoTemplateMarkView getBRCardMarkView();

    TextView getBRCardBrandView();

    TextView getBRCardSummaryView();

    MimoTemplateScoreView getBRCardScoreView();

    DownloadBtnView getBRCardDownloadView();

    ViewGroup getBRCardLayout();

    LinearLayout getBRCardBrandContainerView();

    ImageView getBRCardAppIconView();

    TextView getTCardBrandView();

    TextView getTCardSummaryView();

    DownloadBtnView getTCardDownloadView();

    ViewGroup getTCardLayout();

    ImageView getTCardAppIconView();

    MimoTemplateVideoTipsView getVideoTipsView();

    FrameLayout getEndPageView();

    /**
     * The only method here that changes state; the rest return views or values.
     */
    void setScreenOrientation(int screenOrientation);

    RewardTemplatePSkipCountDownView getSkipCountDownView();

    EventRecordRelativeLayout getRootView();

    MimoTemplateSixElementsView getSixElementsView();

    HandGuideBtn getHandGuideBtn();

    /**
     * The four radius getters return plain ints for the icon and layout of each card; their units
     * are left to the implementation.
     */
    int getBRCardAppIconRoundingRadius();

    int getBRCardLayoutRoundingRadius();

    int getTCardAppIconRoundingRadius();

    int getTCardLayoutRoundingRadius();
}
