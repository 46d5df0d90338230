/*
 * A BaseAdView that inflates a template layout holding a picture view and a video view, each
 * tagged with its click area type. Clicks on them and changes in video state are forwarded to an
 * optional TemplateVideoListener. Orientation changes switch how the picture fills the view. The
 * view fields are assigned only in initViews, so the getters, setClickAreaType and
 * onOrientationChanged depend on it having run.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import mimo_1011.strings.decoder.StringDecoder;

public class TemplateAdView extends BaseAdView {

    private ImageView backgroundImageView;
    private TextureVideoView videoView;
    private View contentView;
    private View rootView;
    /**
     * Null until set; every forwarding path checks it at event time, so it may be set after
     * initViews.
     */
    private TemplateVideoListener templateVideoListener;

    public interface TemplateVideoListener {
        void onVideoStateChanged(boolean isPlaying);
        void onPictureClick(View view);
        void onVideoClick(View view);
    }
    public TemplateAdView(Context context) {
        super(context);
    }

    public TemplateAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        // The layout is inflated into this view; the root, video and picture are then looked up
        // inside the inflated content.
        contentView = ViewUtils.inflateView(context, ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")), this);
        rootView = ViewUtils.findView(contentView, ResourceLookup.getIdResId(StringDecoder.decode(new byte[]{}, "")));
        videoView = ViewUtils.findViewWithClickArea(contentView, ResourceLookup.getIdResId(StringDecoder.decode(new byte[]{}, "")),  ClickAreaType.TYPE_VIDEO);
        backgroundImageView = ViewUtils.findViewWithClickArea(contentView, ResourceLookup.getIdResId(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);
        // Both click listeners read templateVideoListener when clicked, not when attached.
        ViewClickHelper.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (templateVideoListener != null) {
                    templateVideoListener.onPictureClick(view);
                }
            }
        });
        ViewClickHelper.setOnClickListener(videoView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (templateVideoListener != null) {
                    templateVideoListener.onVideoClick(view);
                }
            }
        });

    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    /**
     * Changes only the video view's click area; the picture keeps TYPE_PICTURE.
     */
    public void setClickAreaType(ClickAreaType clickAreaType) {
        ViewUtils.setClickAreaType(videoView, clickAreaType);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // The cast requires the picture's parent in the template to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape fills the height and lets the width follow the image; any other orientation
        // fills the width and lets the height follow.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            flp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again makes the view request a new layout with the changed values.
        backgroundImageView.setLayoutParams(flp);
    }

    @Override
    public void onVideoStateChanged(boolean playing) {
        if(templateVideoListener != null) {
            templateVideoListener.onVideoStateChanged(playing);
        }
    }

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }

    /**
     * Does nothing if the root lookup found no view or initViews has not run.
     */
    public void setRootBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

}
