/*
 * Abstract frame layout base for image or video ad views. Every constructor calls initViews right
 * after super, so a subclass builds its children during construction. The orientation, volume and
 * playback hooks do nothing by default.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * 图片/视频素材视图的基类：构造时由子类在 {@link #initViews(Context)} 中建立自己的视图
 */
public abstract class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
        // initViews runs before the subclass's own field initializers, so a subclass must not rely
        // on its fields being set inside initViews.
        initViews(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    /**
     * 屏幕方向变化，子类据此调整素材视图
     */
    public void onOrientationChanged(int orientation) {
    }

    public void onVolumeChanged(boolean mute) {
    }

    public void onVideoStateChanged(boolean playing) {
    }

    /**
     * @return 素材是否已播放完毕
     */
    public boolean isFinished() {
        // Defaults to false, so a subclass that does not override this is never reported as
        // finished.
        return false;
    }
}
