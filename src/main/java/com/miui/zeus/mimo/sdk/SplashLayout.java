/*
 * Views and sizing a splash template exposes to the code that fills it with an ad.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;

/**
 * 开屏模板布局
 */
public interface SplashLayout {
    /**
     * Resizes the image to the given pixel size for the given resource type.
     */
    void updateImageSize(int width, int height, SplashResType resType);

    ViewGroup getContentInfoView();

    ImageView getImageView();

    ViewGroup getImageContainer();

    int getContentInfoRoundingRadius();
}
