/*
 * bind fills the brand view and hooks the download and app-info views to one shared click handler.
 * The handler reads the listener at click time, so the listener can be set before or after bind,
 * and clicks with no listener are ignored.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.InterstitialTemplateView;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 插屏模板的推广区域：把应用名填入品牌视图（文本与 tag，模板测量时按 tag 收缩宽度），
 * 并把下载按钮与应用信息区域的点击交给监听者
 */
public class InterstitialPromotionController {
    private final InterstitialTemplateView templateView;
    private final BaseAdInfo adInfo;
    private OnPromotionViewClickListener listener;

    public interface OnPromotionViewClickListener {
        void onPromotionViewClick(View view);
    }

    public InterstitialPromotionController(Context context, InterstitialTemplateView templateView, BaseAdInfo adInfo) {
        this.templateView = templateView;
        this.adInfo = adInfo;
    }

    public void setOnPromotionViewClickListener(OnPromotionViewClickListener listener) {
        this.listener = listener;
    }

    public void bind() {
        TextView brandView = templateView.getBrandView();
        // Skipped when the template has no brand view or there is no ad.
        if (brandView != null && adInfo != null) {
            brandView.setText(adInfo.getAppName());
            brandView.setTag(adInfo.getAppName());
        }
        // One handler for both views; the clicked view is passed on so the listener can tell them
        // apart.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPromotionViewClick(view);
                }
            }
        };
        ViewClickHelper.setOnClickListener(templateView.getDownloadView(), onClick);
        ViewClickHelper.setOnClickListener(templateView.getAppInfoView(), onClick);
    }
}
