/*
 * A TextureView for video frames that adds only the constructor layout inflation calls, taking
 * context and attributes.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 视频素材的播放画面
 */
public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
