/*
 * Contract for an ad template layout: each part of the ad card is exposed through a getter so
 * shared code can bind ad data to it. Implementations also supply the app icon corner radius and
 * hold the screen orientation, which is set through setScreenOrientation and read back through
 * getOrientation.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;

public interface TemplateViews {
    /**
     * @return 圆角半径
     */
    int getAppIconRoundingRadius();

    ViewGroup getCardLayout();

    /**
     * @return 六要素区域
     */
    MimoTemplateSixElementsView getSixElementsView();

    void setScreenOrientation(int screenOrientation);

    /**
     * AdTemplateLayout uses its own brand getter the same way: it reads the full brand text from
     * the view's tag and narrows the view when the text is shorter.
     */
    TextView getBrandView();

    /**
     * @return 轮播点
     */
    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    /**
     * @return 广告标签
     */
    MimoTemplateMarkView getMarkView();

    /**
     * @return APP 图标
     */
    ImageView getAppIconView();

    /**
     * @return 描述
     */
    TextView getSummaryView();

    /**
     * 视频背景图片
     */
    ImageView getVideoBackgroundView();

    TextView getDspView();

    /**
     * @return 数据列表控件
     */
    RecyclerView getRecyclerView();

    View getRecyclerMatchView();

    /**
     * The same event-recording layout type that AdTemplateLayout returns from getAdContainer.
     */
    EventRecordRelativeLayout getRootView();

    /**
     * @return 分值
     */
    MimoTemplateScoreView getScoreView();

    ImageView getCloseBtnView();

    /**
     * @return 下载按钮
     */
    DownloadBtnView getDownloadView();

    int getOrientation();

    /**
     * @return 品牌区域
     */
    LinearLayout getBrandContainerView();
}
