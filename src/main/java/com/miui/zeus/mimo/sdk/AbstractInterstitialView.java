/*
 * Provides a base interstitial ad view whose view and size hooks mostly return null or 0 unless a
 * subclass overrides them. bindAdInfo sizes the image/video container to the ad's aspect ratio and
 * gives the background view the same size. It then binds a promotion controller and, when both
 * gold image views and a positive offset exist, starts an endless up-and-down animation.
 * getImageView and getVideoView lazily fill the same container, and each empties it before adding
 * its own view. The gold animator is the only state this class owns, and it is cancelled on
 * detach.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import mimo_1011.text.codec.StringDecoder;

public abstract class AbstractInterstitialView extends BaseInterstitialView {
    /**
     * Drives the endless gold-view movement started in bindAdInfo; it is replaced on each animated
     * bind, and cancelled and set back to null in onDetachedFromWindow.
     */
    private ValueAnimator goldAnimator;

    public AbstractInterstitialView(Context context) {
        super(context);
    }

    public AbstractInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractInterstitialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Peak translation in pixels for the gold animator, taken from 30dp through
     * AndroidUtils.dpToPx; a result of 0 or less makes bindAdInfo skip the animation.
     */
    public int getGoldViewTranslationValue() {
        return AndroidUtils.dpToPx(getContext(), 30f);
    }

    /**
     * When true, the right gold view moves opposite the left one (translation minus the animated
     * value); when false, both views move together.
     */
    public boolean isGoldAnimationMirrored() {
        return true;
    }

    @Override
    public void onResType(int screenOrientation, InterstitialResType resType) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Default null, like the other view getters here, so no such view exists unless a subclass
     * returns one.
     */
    public ViewGroup getContentLayout() {
        return null;
    }

    /**
     * Default null; if either gold view is null, bindAdInfo returns before creating any animator.
     */
    public ImageView getGoldLeftView() {
        return null;
    }

    @Override
    public View getTopOtherView() {
        return null;
    }

    @Override
    public MimoTemplateMarkView getMarkView() {
        return null;
    }

    public ImageView getGoldRightView() {
        return null;
    }

    @Override
    public ViewFlipper getAppIconView() {
        return null;
    }

    @Override
    public InterstitialSkipCountDownView getSkipCountDownView() {
        return null;
    }

    @Override
    public MimoTemplateAppInfoView getAppInfoView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        // Without a container there is nowhere to host the picture, so null is returned and no
        // view is created.
        if (imageVideoContainer == null) {
            return null;
        }
        // Created once and then reused. The container is emptied first, so a video view added by
        // getVideoView is removed, and the container holds only this full-size, centre-cropped
        // picture.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // View.setTag with a key requires an application resource id, otherwise Android throws
            // IllegalArgumentException; the value marks this view with the picture click-area tag.
            imageView.setTag(ResourceLookup.getLayoutResId(StringDecoder.decode(new byte[]{}, "")),
                    ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public TemplateAdView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        // Same lazy pattern as getImageView: the view is built once, given the orientation stored
        // by onResType, made transparent, and placed in the emptied container.
        if (videoView == null) {
            videoView = new TemplateAdView(getContext());
            videoView.onOrientationChanged(getScreenOrientation());
            videoView.setRootBackgroundColor(Color.TRANSPARENT);
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public void bindAdInfo(BaseAdInfo adInfo) {
        InterstitialResType resType = InterstitialResType.typeOf(adInfo);
        int videoImageWidth = 0;
        int videoImageHeight = 0;
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer != null) {
            // The container's measured width drives both sizes; if the container has not been
            // measured yet, width and height both come out as 0.
            videoImageWidth = imageVideoContainer.getMeasuredWidth();
            // Height follows the ad's aspect ratio: 3:2 for TYPE_3X2, otherwise 16:9. Multiplying
            // before dividing keeps integer precision; for example, width 1080 gives 720 for 3:2
            // and 1080*9/16 = 607 (607.5 truncated) for 16:9.
            videoImageHeight = InterstitialResType.TYPE_3X2 == resType ?
                    videoImageWidth * 2 / 3 : videoImageWidth * 9 / 16;
            ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
            layoutParams.width = videoImageWidth;
            layoutParams.height = videoImageHeight;
            imageVideoContainer.setLayoutParams(layoutParams);
        }
        if (imageVideoContainer != null) {
            // The background view gets exactly the same width and height as the image/video
            // container.
            ImageView videoBackgroundView = getVideoBackgroundView();
            if (videoBackgroundView != null) {
                ViewGroup.LayoutParams vbvLayoutParams = videoBackgroundView.getLayoutParams();
                vbvLayoutParams.width = videoImageWidth;
                vbvLayoutParams.height = videoImageHeight;
                videoBackgroundView.setLayoutParams(vbvLayoutParams);
            }
        }
        // A new controller is created and bound on every call and is wired to the
        // promotionClickListener field inherited from the base view.
        InterstitialPromotionController promotionController = new InterstitialPromotionController(getContext(), this,
                adInfo);
        promotionController.setOnPromotionViewClickListener(promotionClickListener);
        promotionController.bind();

        ImageView goldLeft = getGoldLeftView();
        ImageView goldRight = getGoldRightView();
        if (goldLeft == null || goldRight == null) {
            return;
        }
        final int translation = getGoldViewTranslationValue();
        if (translation <= 0) {
            return;
        }
        // Rebinding cancels the previous animator first, so two infinite animators never drive the
        // same views at once.
        if (goldAnimator != null) {
            goldAnimator.cancel();
        }
        // The value counts from 0 to translation over one second, then back, forever. Example with
        // translation 90 and mirroring on: at value 30 the left view sits 30px down and the right
        // view 60px down; at value 90 the left view is at 90 and the right view at 0.
        goldAnimator = ValueAnimator.ofInt(0, translation);
        goldAnimator.setDuration(1000L);
        goldAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goldAnimator.setRepeatMode(ValueAnimator.REVERSE);
        goldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int translationValue = (int) animation.getAnimatedValue();
                if (goldLeft != null) {
                    goldLeft.setTranslationY(translationValue);
                }
                if (goldRight != null) {
                    if (isGoldAnimationMirrored()) {
                        goldRight.setTranslationY(translation - translationValue);
                    } else {
                        goldRight.setTranslationY(translationValue);
                    }
                }
            }
        });
        goldAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever and its listener holds both gold views, so it is stopped
        // here; setting it to null lets a later bind start fresh.
        if (goldAnimator != null) {
            goldAnimator.cancel();
            goldAnimator = null;
        }
    }

    @Override
    public ViewGroup getBottomContentView() {
        return null;
    }

    /**
     * Both width hooks return 0 unless overridden.
     */
    @Override
    public int getPortraitWidth(InterstitialResType resType) {
        return 0;
    }

    @Override
    public int getLandscapeWidth(InterstitialResType resType) {
        return 0;
    }
}
