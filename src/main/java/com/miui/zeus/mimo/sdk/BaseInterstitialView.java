/*
 * Shared base for interstitial ad templates. Subclasses supply the concrete child views through
 * getters and the per-orientation widths, while this class sizes, rounds and fills them.
 * onFinishInflate runs initViews and rounds corners. onResType records the orientation and sets
 * container widths. bindAdInfo sizes the media container to the ad's aspect ratio and hands the ad
 * to an InterstitialPromotionController. getVideoView and getImageView lazily create the media
 * child. onResType should run before getVideoView, because the video view reads the stored
 * orientation only once, when it is created.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/**
 * 插屏模板视图基类
 */
public abstract class BaseInterstitialView extends RelativeLayout implements InterstitialTemplateView {

    public BaseInterstitialView(Context context) {
        super(context);
    }

    public BaseInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInterstitialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisible(boolean visible){
        // INVISIBLE rather than GONE, so the template keeps its space in the layout while hidden.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Last orientation passed to onResType, compared with Configuration.ORIENTATION_PORTRAIT and
     * ORIENTATION_LANDSCAPE. It stays 0 until onResType is called.
     */
    public int screenOrientation;
    /**
     * Stored by setOnPromotionViewClickListener and passed to each controller built in bindAdInfo.
     * It must be set before bindAdInfo to reach that ad's controller.
     */
    public InterstitialPromotionController.OnPromotionViewClickListener promotionClickListener;

    @Override
    public void bindAdInfo(BaseAdInfo adInfo) {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if(imageVideoContainer != null){
            InterstitialResType resType = InterstitialResType.typeOf(adInfo);
            ViewGroup.LayoutParams params = imageVideoContainer.getLayoutParams();
            // A container without layout params gets new RelativeLayout params; their width and
            // height are overwritten just below.
            if(params == null){
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Height follows the measured width by resource type, using integer division. For a
            // width of 1080, TYPE_3X2 gives 720, TYPE_9X16 gives 1920 and any other type gives
            // 1080*9/16 = 607. If the container has not been measured yet, its width is 0 and both
            // sizes become 0.
            int width = imageVideoContainer.getMeasuredWidth();
            if(resType == InterstitialResType.TYPE_3X2){
                params.width = width;
                params.height = width * 2 / 3;
            } else if(resType == InterstitialResType.TYPE_9X16){
                params.width = width;
                params.height = width * 16 / 9;
            } else {
                params.width = width;
                params.height = width * 9 / 16;
            }
            imageVideoContainer.setLayoutParams(params);
        }

        // A new controller is built on every call, tied to this view and the ad, and takes
        // whatever listener is stored at that moment.
        InterstitialPromotionController controller = new InterstitialPromotionController(getContext(), this, adInfo);
        controller.setOnPromotionViewClickListener(promotionClickListener);
        controller.bind();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21 (LOLLIPOP), so older
        // devices keep square corners.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that brandView has a measured width to compare against.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes come from the incoming specs. The brand adjustment is skipped when either size is
        // 0, and it also needs the brand container and brand view to exist.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(measuredWidth > 0 && measuredHeight > 0){
            ViewGroup brandViewContainer = getBrandViewContainer();
            if(brandViewContainer != null){
                TextView brandView = getBrandView();//品牌名称过长，需要缩减品牌名称容器的宽度
                if(brandView != null){
                    Object tag = brandView.getTag();
                    // The full brand name must be in the view's tag as a String; any other tag
                    // leaves the layout alone. The params cast requires brandView to sit in a
                    // LinearLayout. If the text is narrower than the space given, the view is
                    // fixed to the text width and its weight is set to 0, so it stops stretching.
                    // Otherwise the params are set back unchanged.
                    if(tag instanceof String){
                        float textWidth = measureTextWidth(brandView, (String) tag);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brandView.getLayoutParams();
                        if(textWidth < brandView.getMeasuredWidth()){
                            params.width = (int)textWidth;
                            params.weight = 0;
                        }
                        brandView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    public void applyAdContainerOutline(){
        ViewGroup adContainer = getAdContainer();
        if(adContainer != null){
            // Corner radius of 6.54dp, converted to pixels for the current screen density.
            adContainer.setOutlineProvider(new RoundOutlineProvider(AndroidUtils.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    public void applyAppIconOutline(){

        // The flipper and the single icon view both take their radius from
        // getAppIconRoundingRadius, so a subclass that overrides it changes both. A null view is
        // skipped.
        ViewFlipper flipper = getAppIconView();
        if(flipper != null){
            flipper.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            flipper.setClipToOutline(true);
        }

        ImageView iconView = getIconImageView();
        if(iconView != null){
            iconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            iconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Default icon corner radius of 13.1dp, converted to pixels.
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    /**
     * Pixel widths for the ad container in each orientation and resource type, chosen by
     * onResType.
     */
    public abstract int getPortraitWidth(InterstitialResType resType);
    public abstract int getLandscapeWidth(InterstitialResType resType);

    public abstract void initViews();

    @Override
    public void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener listener) {
        promotionClickListener = listener;
    }

    @Override
    public void onResType(int orientation, InterstitialResType resType) {
        screenOrientation = orientation;
        ViewGroup adContainer = getAdContainer();
        if(adContainer == null){
            return;
        }
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        if(params == null){
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Any orientation other than portrait, including undefined, takes the landscape width.
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
            params.width = getPortraitWidth(resType);
        } else {
            params.width = getLandscapeWidth(resType);
        }
        adContainer.setLayoutParams(params);

        ImageView backgroundView = getVideoBackgroundView();
        if(backgroundView != null){
            ViewGroup.LayoutParams backgroundViewParams = backgroundView.getLayoutParams();
            // In landscape the background fills the height and sizes its width to its content. In
            // portrait it fills the width instead. Its existing layout params are reused, not
            // null-checked.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                backgroundViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            backgroundView.setLayoutParams(backgroundViewParams);
        }

        MimoTemplateVideoTipsView videoTipsView = getVideoTipsView();
        if(videoTipsView != null){
            ViewGroup videoTipsContainer = videoTipsView.getContainerView();
            if(videoTipsContainer != null){
                // The cast requires the tips container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams videoTipsContainerParams = (RelativeLayout.LayoutParams) videoTipsContainer.getLayoutParams();

                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // In landscape the tips container takes 960/2340 of the screen width, for
                    // example 960 px on a 2340 px screen or 480 px on a 1170 px screen. Its
                    // placement rules are left as they were.
                    int totalWidth = AndroidUtils.getScreenWidth(getContext());
                    videoTipsContainerParams.width = totalWidth * 960 / 2340;
                } else {

                    // In portrait the container moves from the centre to bottom-centre, with
                    // 21.8dp side margins and a 60dp bottom margin.
                    videoTipsContainerParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    videoTipsContainerParams.addRule(ALIGN_PARENT_BOTTOM);
                    videoTipsContainerParams.addRule(CENTER_HORIZONTAL);
                    videoTipsContainerParams.rightMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                    videoTipsContainerParams.leftMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                    videoTipsContainerParams.bottomMargin = AndroidUtils.dpToPx(getContext(), 60f);

                }
                videoTipsContainer.setLayoutParams(videoTipsContainerParams);
            }
        }

    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Returns 0 when the view or its paint is missing. onMeasure treats that as narrower than the
     * view, so the brand view would shrink to width 0.
     */
    public float measureTextWidth(TextView textView, String text){
        if(textView == null){
            return 0f;
        }
        TextPaint paint = textView.getPaint();
        if(paint == null){
            return 0f;
        }
        return paint.measureText(text);
    }

    /**
     * Created by getVideoView and kept so that isShowing can check whether playback has finished.
     */
    public TemplateAdView videoView;

    /**
     * 获取视频视图，容器不存在时返回null
     * @return
     */
    @Override
    public TemplateAdView getVideoView(){
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if(imageVideoContainer == null){
            return null;
        }
        // Created only once. Creating it clears the container, so an image view added earlier is
        // taken out of the container, although the imageView field still holds it. The orientation
        // is passed in only at creation.
        if(videoView == null){
            videoView = new TemplateAdView(getContext());
            videoView.onOrientationChanged(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    public ImageView imageView;

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if(imageVideoContainer == null){
            return null;
        }
        // Same one-time creation as the video view, and it also clears the container. The image is
        // cropped to fill the view and tagged with TYPE_PICTURE's tag under a layout resource id
        // looked up by name.
        if(imageView == null){
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(ResourceLookup.getLayoutResId(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public ViewGroup getRootView(){
        // Overrides View.getRootView, so callers get this template rather than the topmost view of
        // the window.
        return this;
    }

    @Override
    public boolean isShowing(){
        // Only a created, unfinished video counts as showing; an image-only template always
        // reports false.
        return videoView != null && !videoView.isFinished();
    }

    /**
     * Default of null for views a template may not have. This class null-checks the ones it uses.
     */
    @Override
    public ImageView getIconImageView() {
        return null;
    }

    @Override
    public HandGuideBtn getHandGuideBtn(){
        return null;
    }

    @Override
    public MimoTemplateVideoTipsView getVideoTipsView(){
        return null;
    }

    @Override
    public View getTopOtherView() {
        return null;
    }

}
