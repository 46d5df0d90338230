package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Ad view for video templates.
 *
 * <p>This view wraps the video materials referenced by an ad template and binds click events
 * declared through {@link ClickAreaType} to their corresponding widgets. Interactions such as
 * picture and video clicks can be observed via {@link VideoTemplateListener}.</p>
 */
public class MimoVideoView extends BaseAdView {

    private View container;
    private ImageView backgroundImage;
    private TextureVideoView videoView;

    private VideoTemplateListener listener;

    /**
     * Callback for video template interactions.
     */
    public interface VideoTemplateListener {

        /**
         * Called when the ad image is clicked.
         *
         * @param v the clicked view
         */
        void onPictureClicked(View v);

        /**
         * Called when the ad video is clicked.
         *
         * @param v the clicked view
         */
        void onVideoClicked(View v);

        /**
         * Called when the playback volume changes.
         *
         * @param mute whether the video is muted
         */
        void onVolumeChanged(boolean mute);

    }

    public MimoVideoView(Context context) {
        super(context);
    }

    public MimoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews(Context context) {
        int layoutId = ResourceLookup.getLayoutResId(
                StringDecoder.decode(new byte[]{}, "")
        );
        container = ViewUtils.inflateView(context, layoutId, this);

        videoView = ViewUtils.findViewWithClickArea(
                container,
                ResourceLookup.getIdResId(StringDecoder.decode(new byte[]{}, "")),
                ClickAreaType.TYPE_FULL_VIDEO
        );

        backgroundImage = ViewUtils.findViewWithClickArea(
                container,
                ResourceLookup.getIdResId(StringDecoder.decode(new byte[]{}, "")),
                ClickAreaType.TYPE_PICTURE
        );

        ViewClickHelper.setOnClickListener(backgroundImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPictureClicked(view);
                }
            }
        });

        ViewClickHelper.setOnClickListener(videoView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onVideoClicked(view);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    /**
     * Registers a listener for ad template interactions.
     *
     * @param listener the listener to notify
     */
    public void setTemplateVideoListener(VideoTemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVolumeChanged(boolean mute) {
        if (listener != null) {
            listener.onVolumeChanged(mute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            flp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            flp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImage.setLayoutParams(flp);
    }
}
