/*
 * Checks the SDK's layout base classes by giving each one a small subclass whose views are built
 * in code by Parts instead of being inflated. Each subclass creates a Parts in the base's setup
 * hook. The TemplateParts and InterstitialParts interfaces turn the base's view getters into
 * lookups on that Parts and return null for views a test leaves out. A test calls onFinishInflate
 * by hand, switches orientation, then measures and lays out at the matching 720x1280 or 1280x720
 * size. It then reads sizes, positions, layout params and outline radii. Where a resource name
 * resolves to id 0, the tests assert the exception or empty container that follows.
 */
package com.miui.zeus.mimo.sdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplatePSkipCountDownView;
import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

import java.time.Duration;
import java.util.function.IntConsumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layout bases, each extended by a small subclass that stands for a caller's layout: the views it would
 * inflate are built in code ({@link Parts}). Screen 720x1280 px, density 2.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class TemplateLayoutsTest {
    /**
     * Every layout in this class is built on this application, so pixel sizes follow the class's
     * screen qualifiers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The views of a caller's template layout, added to the layout under test. */
    static final class Parts {
        final ViewFlipper flipper;
        final ImageView icon;
        final LinearLayout brandRow;
        final TextView brand;
        final FrameLayout media;
        final ImageView background;
        final MimoTemplateVideoTipsView tips;
        /**
         * Not final, so the orientation test can set it to null after the first portrait switch
         * throws.
         */
        ViewGroup bottom;
        final LinearLayout sixRow;
        final MimoTemplateSixElementsView six;
        final ImageView volume;
        final View skip;
        final EventRecordRelativeLayout adContainer;
        final DownloadBtnView download;

        /**
         * Builds every part on the root's context and adds each one straight to the root with
         * RelativeLayout params of full width and 100 px height, so the root must accept
         * RelativeLayout.LayoutParams. The brand and six views reach the root only through their
         * rows: brand starts with zero width and weight 1.
         */
        Parts(ViewGroup root) {
            Context c = root.getContext();
            flipper = new ViewFlipper(c);
            icon = new ImageView(c);
            brand = new TextView(c);
            // The same string that assertBrandShrunk measures with the brand's paint, so the
            // expected width matches the text the base works from.
            brand.setTag("Ab");
            brandRow = new LinearLayout(c);
            brandRow.addView(brand, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            media = new FrameLayout(c);
            background = new ImageView(c);
            tips = new MimoTemplateVideoTipsView(c);
            bottom = new LinearLayout(c);
            six = new MimoTemplateSixElementsView(c);
            sixRow = new LinearLayout(c);
            sixRow.addView(six);
            volume = new ImageView(c);
            skip = new View(c);
            adContainer = new EventRecordRelativeLayout(c);
            download = new DownloadBtnView(c);
            for (View v : new View[]{flipper, icon, brandRow, media, background, tips, bottom, sixRow, volume, skip,
                    adContainer, download}) {
                root.addView(v, new RelativeLayout.LayoutParams(MATCH_PARENT, 100));
            }
        }
    }

    /** A video template layout's views, taken from {@link Parts}. */
    interface TemplateParts extends AdTemplateView {
        /**
         * Each implementing layout returns its own Parts field, so none of the default getters
         * below may run before the setup hook has filled it.
         */
        Parts p();
        default ViewFlipper getAppIconView() { return p().flipper; }
        default FrameLayout getImageVideoContainer() { return p().media; }
        default LinearLayout getBrandContainerView() { return p().brandRow; }
        default TextView getBrandView() { return p().brand; }
        default MimoTemplateVideoTipsView getVideoTipsView() { return p().tips; }
        default ViewGroup getBottomContentView() { return p().bottom; }
        default MimoTemplateSixElementsView getSixElementsView() { return p().six; }
        default ImageView getVolumeBtnView() { return p().volume; }
        default View getSkipCountDownView() { return p().skip; }
        /**
         * Getters that return null stand for views these tests do not supply.
         */
        default HandGuideBtn getHandGuideView() { return null; }
        default ImageView getVideoBackgroundView() { return p().background; }
        default View getRecyclerMatchView() { return null; }
        default MimoVideoView getVideoView() { return null; }
    }

    /** An interstitial layout's views, taken from {@link Parts}. */
    interface InterstitialParts extends InterstitialTemplateView {
        /**
         * Same contract as TemplateParts.p: the defaults read through it and need it filled first.
         */
        Parts p();
        default ViewFlipper getAppIconView() { return p().flipper; }
        default FrameLayout getImageVideoContainer() { return p().media; }
        default ImageView getVideoBackgroundView() { return p().background; }
        default MimoTemplateAppInfoView getAppInfoView() { return null; }
        default InterstitialSkipCountDownView getSkipCountDownView() { return null; }
        default ProgressBar getVideoProgressView() { return null; }
        default TextView getBrandView() { return p().brand; }
        default LinearLayout getBrandViewContainer() { return p().brandRow; }
        default ImageView getCloseBtnView() { return null; }
        default TextView getSummaryView() { return null; }
        default MimoTemplateScoreView getScoreView() { return null; }
        default MimoTemplateSixElementsView getSixElementsView() { return null; }
        default TextView getDspView() { return null; }
        default ViewGroup getBottomContentView() { return null; }
        default EventRecordRelativeLayout getAdContainer() { return p().adContainer; }
        default DownloadBtnView getDownloadView() { return p().download; }
        default ImageView getVolumeBtnView() { return null; }
        default MimoTemplateMarkView getMarkView() { return null; }
    }

    /**
     * Uses EXACTLY specs and places the view at the origin. Child widths, heights, lefts and tops
     * then reflect the layout params the base set before this call.
     */
    static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Fails unless the view clips to its outline, then asks the view's own outline provider for
     * the outline and returns its corner radius in pixels.
     */
    static float radius(View view) {
        assertTrue(view.getClipToOutline());
        Outline outline = new Outline();
        view.getOutlineProvider().getOutline(view, outline);
        return outline.getRadius();
    }

    /** A brand text narrower than its row: the row gives up its weight and takes the text's width. */
    static void assertBrandShrunk(TextView brand) {
        // The base is expected to have replaced the 0-width, weight-1 params from Parts with the
        // measured width of "Ab" (truncated to int) and weight 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brand.getLayoutParams();
        assertEquals((int) brand.getPaint().measureText("Ab"), params.width);
        assertEquals(0f, params.weight, 0f);
    }

    /**
     * Compares layout params rather than measured size, so WRAP_CONTENT and MATCH_PARENT can be
     * checked directly.
     */
    static void assertSize(View view, int width, int height) {
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    /**
     * BaseAdLayout subclass that exposes the plain ImageView icon of Parts. Every getter returning
     * null leaves that view out.
     */
    static class Card extends BaseAdLayout {
        Parts p;

        Card(Context context) {
            super(context);
        }

        @Override
        public void setupViews() {
            // Runs when the test calls onFinishInflate; until then p is null and every getter
            // above would fail.
            p = new Parts(this);
        }

        public ImageView getAppIconView() { return p.icon; }
        public LinearLayout getBrandContainerView() { return p.brandRow; }
        public TextView getBrandView() { return p.brand; }
        public ImageView getVideoBackgroundView() { return p.background; }
        public ViewGroup getCardLayout() { return null; }
        public MimoTemplateSixElementsView getSixElementsView() { return null; }
        public MimoTemplatePagerIndicatorView getPagerIndicatorView() { return null; }
        public MimoTemplateMarkView getMarkView() { return null; }
        public TextView getSummaryView() { return null; }
        public TextView getDspView() { return null; }
        public RecyclerView getRecyclerView() { return null; }
        public MimoTemplateScoreView getScoreView() { return null; }
        public ImageView getCloseBtnView() { return null; }
        public DownloadBtnView getDownloadView() { return null; }
    }

    static class VideoTemplate extends BaseVideoTemplateLayout implements TemplateParts {
        Parts p;

        VideoTemplate(Context context) {
            super(context);
        }

        public Parts p() {
            return p;
        }

        @Override
        public void initViews() {
            // Fills p from the base's init hook, which onFinishInflate reaches in the test.
            p = new Parts(this);
        }
    }

    /** Landscape: the video background takes the height; portrait: the width. */
    static void assertBackgroundTurns(ViewGroup layout, IntConsumer orientation, Parts p) {
        // 2 is landscape: laid out at 1280x720, the background's MATCH_PARENT height gives 720 px
        // and its width wraps.
        orientation.accept(2);
        layOut(layout, 1280, 720);
        assertEquals(720, p.background.getHeight());
        assertSize(p.background, WRAP_CONTENT, MATCH_PARENT);
        assertBrandShrunk(p.brand);
        // 1 is portrait: the params swap, so the 720 px now comes from the width.
        orientation.accept(1);
        layOut(layout, 720, 1280);
        assertEquals(720, p.background.getWidth());
        assertSize(p.background, MATCH_PARENT, WRAP_CONTENT);
    }

    @Test
    public void baseAdLayoutsRoundTheirIconAndTurnTheVideoBackgroundWithTheScreen() {
        Card card = new Card(context);
        // Called by hand because nothing is inflated; this is what runs setupViews and fills
        // card.p.
        card.onFinishInflate();
        assertBackgroundTurns(card, card::setScreenOrientation, card.p);
        // Radii are in pixels at density 2; the card rounds its ImageView icon, the video template
        // its flipper.
        assertEquals(31f, radius(card.p.icon), 0f);
        assertEquals(1, card.getOrientation());

        VideoTemplate video = new VideoTemplate(context);
        video.onFinishInflate();
        assertBackgroundTurns(video, video::setScreenOrientation, video.p);
        assertEquals(31f, radius(video.p.flipper), 0f);
        assertEquals(1, video.getOrientation());
        // The video template serves as its own ad container.
        assertSame(video, video.getAdContainer());
    }

    static RelativeLayout.LayoutParams tipsParams(Parts p) {
        return (RelativeLayout.LayoutParams) p.tips.getContainerView().getLayoutParams();
    }

    /** Portrait: the video tips leave the centre for the bottom, 60dp up. */
    static void assertTipsAtBottom(Parts p) {
        int[] rules = tipsParams(p).getRules();
        // A rule value of 0 means the rule is cleared, and RelativeLayout.TRUE means it is set.
        assertEquals(0, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        // 60dp at density 2 gives 120 px.
        assertEquals(120, tipsParams(p).bottomMargin);
    }

    /** The video layout's name is hidden: it resolves to id 0, which inflates nothing, and the container stays empty. */
    static void assertVideoNotBuilt(ThrowingRunnable getVideoView, Parts p) {
        assertThrows(Resources.NotFoundException.class, getVideoView);
        assertEquals(0, p.media.getChildCount());
    }

    static class Video extends AdTemplateLayout implements TemplateParts {
        Parts p;

        Video(Context context) {
            super(context);
        }

        public Parts p() {
            return p;
        }

        @Override
        public void initLayout() {
            p = new Parts(this);
        }
    }

    @Test
    public void adTemplateLayoutRoundsItsIconAndSizesItsVideoTipsByOrientation() {
        SdkEnvironment.init(context);
        Video t = new Video(context);
        t.onFinishInflate();
        t.setScreenOrientation(2);
        // Orientation is set before layOut, so the measure pass already uses the params the switch
        // wrote.
        layOut(t, 1280, 720);
        assertEquals(26f, radius(t.p.flipper), 0f);
        assertEquals(295, t.p.tips.getContainerView().getWidth());
        assertBrandShrunk(t.p.brand);

        t.setScreenOrientation(1);
        layOut(t, 720, 1280);
        assertTipsAtBottom(t.p);
        assertEquals(632, t.p.tips.getContainerView().getWidth());
        assertEquals(1, t.getOrientation());
        assertSame(t, t.getAdContainer());
        assertVideoNotBuilt(t::getVideoView, t.p);
    }

    static class Turning extends OrientationAdView implements TemplateParts {
        Parts p;

        Turning(Context context) {
            super(context);
        }

        public Parts p() {
            return p;
        }

        @Override
        public void initLayout() {
            p = new Parts(this);
        }
    }

    @Test
    public void orientationAdViewMovesItsElementsAndFailsOnItsHiddenBottomBackground() {
        SdkEnvironment.init(context);
        Turning t = new Turning(context);
        t.onFinishInflate();
        // the bottom background's drawable name is hidden: id 0 is no drawable
        assertThrows(Resources.NotFoundException.class, () -> t.setScreenOrientation(1));

        // With bottom null, the portrait switch no longer throws, so the positions it sets can be
        // checked after a layout pass.
        t.p.bottom = null;
        t.setScreenOrientation(1);
        layOut(t, 720, 1280);
        assertEquals(29, t.p.sixRow.getLeft());
        // Only the horizontal bits of the row's gravity are compared, so any vertical gravity the
        // row carries does not matter.
        assertEquals(Gravity.LEFT, t.p.sixRow.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(60, t.p.volume.getTop());
        assertEquals(60, t.p.skip.getTop());
        assertTipsAtBottom(t.p);

        t.setScreenOrientation(2);
        layOut(t, 1280, 720);
        assertEquals(44, t.p.sixRow.getLeft());
        assertEquals(Gravity.CENTER_HORIZONTAL, t.p.sixRow.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(44, t.p.volume.getTop());
        assertEquals(44, t.p.skip.getTop());
        // Comes from TemplateParts, which returns null for the hand guide.
        assertNull(t.getHandGuideView());
    }

    static class Cards extends AbstractCardLayout {
        Parts p;

        Cards(Context context) {
            super(context);
        }

        @Override
        public void initViews() {
            p = new Parts(this);
        }

        /**
         * The four card getters point at four different Parts views, so each card's rounding can
         * be checked on its own view. The BR card uses icon and flipper, and the T card uses
         * background and bottom.
         */
        public ImageView getBRCardAppIconView() { return p.icon; }
        public ViewGroup getBRCardLayout() { return p.flipper; }
        public ImageView getTCardAppIconView() { return p.background; }
        public ViewGroup getTCardLayout() { return p.bottom; }
        public LinearLayout getBRCardBrandContainerView() { return p.brandRow; }
        public TextView getBRCardBrandView() { return p.brand; }
        public MimoTemplateVideoTipsView getVideoTipsView() { return p.tips; }
        public FrameLayout getImageVideoContainer() { return p.media; }
        public ViewGroup getMainPageView() { return null; }
        public ImageView getVolumeBtnView() { return null; }
        public TextView getDspView() { return null; }
        public ProgressBar getVideoProgressView() { return null; }
        public ViewGroup getBRContentLayout() { return null; }
        public MimoTemplateMarkView getBRCardMarkView() { return null; }
        public TextView getBRCardSummaryView() { return null; }
        public MimoTemplateScoreView getBRCardScoreView() { return null; }
        public DownloadBtnView getBRCardDownloadView() { return null; }
        public TextView getTCardBrandView() { return null; }
        public TextView getTCardSummaryView() { return null; }
        public DownloadBtnView getTCardDownloadView() { return null; }
        public FrameLayout getEndPageView() { return null; }
        public RewardTemplatePSkipCountDownView getSkipCountDownView() { return null; }
        public MimoTemplateSixElementsView getSixElementsView() { return null; }
        public HandGuideBtn getHandGuideBtn() { return null; }
    }

    @Test
    public void cardLayoutRoundsBothCardsAndPlacesItsVideoTipsByOrientation() {
        SdkEnvironment.init(context);
        Cards t = new Cards(context);
        t.onFinishInflate();
        t.setScreenOrientation(2);
        layOut(t, 1280, 720);
        for (View card : new View[]{t.p.icon, t.p.flipper, t.p.background, t.p.bottom}) {
            assertEquals(26f, radius(card), 0f);
        }
        assertEquals(295, t.p.tips.getContainerView().getWidth());
        assertBrandShrunk(t.p.brand);

        t.setScreenOrientation(1);
        layOut(t, 720, 1280);
        assertTipsAtBottom(t.p);
        // In portrait the card layout also insets its tips container 44 px from each side.
        assertEquals(44, tipsParams(t.p).leftMargin);
        assertEquals(44, tipsParams(t.p).rightMargin);
        assertSame(t, t.getRootView());
        assertVideoNotBuilt(t::getVideoView, t.p);
    }

    static class Inter extends BaseInterstitialView implements InterstitialParts {
        Parts p;

        Inter(Context context) {
            super(context);
        }

        public Parts p() {
            return p;
        }

        @Override
        public void initViews() {
            p = new Parts(this);
        }

        @Override
        public ImageView getIconImageView() {
            return p.icon;
        }

        @Override
        public MimoTemplateVideoTipsView getVideoTipsView() {
            return p.tips;
        }

        @Override
        public int getPortraitWidth(InterstitialResType resType) {
            // 3:2 media gets a 600 px portrait container and every other type gets 500 px. The
            // test switches to portrait with 16:9, so 500 is the width it checks.
            return resType == InterstitialResType.TYPE_3X2 ? 600 : 500;
        }

        @Override
        public int getLandscapeWidth(InterstitialResType resType) {
            // One width for every type in landscape, checked as the container's 900 px.
            return 900;
        }
    }

    /** Binds two ads: template types are hidden names (""), so an ad without one is 16:9 and a parsed ad 3:2. */
    static void bindBothAds(InterstitialTemplateView t, Parts p, int height16x9, int height3x2) {
        // A one-element array lets the lambda hand the clicked view back to the test.
        View[] clicked = new View[1];
        t.setOnPromotionViewClickListener(view -> clicked[0] = view);
        t.bindAdInfo(new BaseAdInfo());
        // The expected heights are the media width times 9/16 and 2/3. At 720 px that gives 405
        // and 480; at 1280 px it gives 720 and 853 (853.3 truncated).
        assertEquals(height16x9, p.media.getLayoutParams().height);
        t.bindAdInfo(BaseAdInfo.parse(new JSONObject()));
        assertEquals(height3x2, p.media.getLayoutParams().height);
        // Binding replaces the "Ab" tag set in Parts with an empty string.
        assertEquals("", p.brand.getTag());
        // The download button's click reaches the promotion listener with the button itself as the
        // view.
        p.download.performClick();
        assertSame(p.download, clicked[0]);
        // the picture's click-area tag key is a hidden resource name: id 0 is refused as a tag key
        assertThrows(IllegalArgumentException.class, t::getImageView);
        assertVideoNotBuilt(t::getVideoView, p);
    }

    @Test
    public void interstitialSizesItsContainerByOrientationAndItsMediaByRatio() {
        SdkEnvironment.init(context);
        Inter t = new Inter(context);
        t.onFinishInflate();
        // onResType takes the orientation first (2 for landscape), then the media type that
        // Inter's width methods use.
        t.onResType(2, InterstitialResType.TYPE_3X2);
        layOut(t, 1280, 720);
        assertEquals(13f, radius(t.p.adContainer), 0f);
        assertEquals(26f, radius(t.p.flipper), 0f);
        assertEquals(26f, radius(t.p.icon), 0f);
        // 900 px from getLandscapeWidth, whatever the type.
        assertEquals(900, t.p.adContainer.getWidth());
        assertSize(t.p.background, WRAP_CONTENT, MATCH_PARENT);
        assertEquals(295, tipsParams(t.p).width);
        assertBrandShrunk(t.p.brand);

        t.onResType(1, InterstitialResType.TYPE_16X9);
        layOut(t, 720, 1280);
        // 500 px from getPortraitWidth, because the type is now 16:9.
        assertEquals(500, t.p.adContainer.getWidth());
        assertSize(t.p.background, MATCH_PARENT, WRAP_CONTENT);
        assertTipsAtBottom(t.p);
        // The media is 720 px wide in portrait: 720 × 9/16 = 405 and 720 × 2/3 = 480.
        bindBothAds(t, t.p, 405, 480);
        // setVisible(false) gives INVISIBLE rather than GONE, so the view keeps its space while
        // isShowing reports false.
        t.setVisible(false);
        assertEquals(View.INVISIBLE, t.getVisibility());
        assertFalse(t.isShowing());
    }

    static class Gold extends AbstractInterstitialView implements InterstitialParts {
        Parts p;
        ImageView left;
        ImageView right;

        Gold(Context context) {
            super(context);
        }

        public Parts p() {
            return p;
        }

        @Override
        public void initViews() {
            p = new Parts(this);
            left = new ImageView(getContext());
            right = new ImageView(getContext());
        }

        @Override
        public ImageView getGoldLeftView() {
            return left;
        }

        @Override
        public ImageView getGoldRightView() {
            return right;
        }
    }

    @Test
    public void abstractInterstitialSizesItsMediaAndSwingsItsGoldViewsMirrored() {
        SdkEnvironment.init(context);
        Gold t = new Gold(context);
        t.onFinishInflate();
        t.onResType(1, InterstitialResType.TYPE_3X2);
        layOut(t, 720, 1280);
        assertEquals(13f, radius(t.p.adContainer), 0f);
        // This base sizes the container to the full screen width (720 in portrait, 1280 in
        // landscape) instead of asking for a per-type width.
        assertEquals(720, t.p.adContainer.getWidth());
        t.onResType(2, InterstitialResType.TYPE_3X2);
        layOut(t, 1280, 720);
        assertEquals(1280, t.p.adContainer.getWidth());
        assertEquals(2, t.getScreenOrientation());

        // At 1280 px: 1280 × 9/16 = 720 and 1280 × 2/3 = 853.
        bindBothAds(t, t.p, 720, 853);
        // The background takes the size of the 3:2 media box, since that was the last ad bound.
        assertSize(t.p.background, 1280, 853);
        // Robolectric plays the endless swing once, out and back: the right view mirrors the left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, t.left.getTranslationY(), 0f);
        assertEquals(60f, t.right.getTranslationY(), 0f);
    }

    static class Splash extends SplashAdBaseLayout {
        LinearLayout info;
        FrameLayout imageBox;
        ImageView image;

        Splash(Context context) {
            super(context);
        }

        @Override
        public void initViews() {
            // info is 90 px high and holds imageBox, which holds image, so the image size follows
            // info's laid-out height.
            info = new LinearLayout(getContext());
            addView(info, new RelativeLayout.LayoutParams(MATCH_PARENT, 90));
            imageBox = new FrameLayout(getContext());
            image = new ImageView(getContext());
            imageBox.addView(image);
            info.addView(imageBox);
        }

        public ViewGroup getContentInfoView() { return info; }
        public ImageView getImageView() { return image; }
        public ViewGroup getImageContainer() { return imageBox; }
        /**
         * The radius the base applies to the content info view, checked below as 12 px.
         */
        public int getContentInfoRoundingRadius() { return 12; }
    }

    @Test
    public void splashImageTakesTheContentHeightAtTheResourcesRatio() {
        Splash splash = new Splash(context);
        splash.onFinishInflate();
        // Before any layout, info's height is 0, so the image keeps MATCH_PARENT in both
        // directions.
        splash.updateImageSize(0, 0, SplashResType.TYPE_3X2);
        assertSize(splash.image, MATCH_PARENT, MATCH_PARENT);

        layOut(splash, 720, 1280);
        assertEquals(12f, radius(splash.info), 0f);
        splash.updateImageSize(0, 0, SplashResType.TYPE_3X2);
        // 90 px high at 3:2 gives 90 × 3 / 2 = 135 px wide, and the box gets the same size.
        assertSize(splash.image, 135, 90);
        assertSize(splash.imageBox, 135, 90);
        layOut(splash, 1280, 720);
        splash.updateImageSize(0, 0, SplashResType.TYPE_16X9);
        // 16:9 at 90 px high gives 90 × 16 / 9 = 160 px wide.
        assertSize(splash.image, 160, 90);
        layOut(splash, 1280, 720);
        // A second layout pass shows the new params really drive the measured width.
        assertEquals(160, splash.image.getWidth());

        TextView text = new TextView(context);
        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 10f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 20);
        params.topMargin = 5;
        text.setLayoutParams(params);
        // Every size is multiplied by 1.5: text 10 → 15 px, width 40 → 60, height 20 → 30. The 5
        // px top margin becomes 7.5 and is stored as 7.
        splash.scaleTextView(text, 1.5f);
        assertEquals(15f, text.getTextSize(), 0f);
        assertEquals(7, params.topMargin);
        assertSize(text, 60, 30);
    }

    @Test
    public void adContainerRecordsTheDownAndUpOfAClick() {
        EventRecordRelativeLayout container = new EventRecordRelativeLayout(context);
        layOut(container, 100, 100);
        // Both events share one time, so only their coordinates tell down from up.
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain sets the raw coordinates equal to x and y, which is why downRawY is
        // 20.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 40, 0));
        AdEventContext click = container.getAdEventContext();
        assertEquals(10, click.downX);
        assertEquals(20f, click.downRawY, 0f);
        assertEquals(30, click.upX);
        assertEquals(40f, click.upRawY, 0f);
        assertTrue(click.downTime > 0 && click.upTime >= click.downTime);

        // A new down starts a fresh context: the new one has no up yet, while the object taken
        // earlier keeps its up at 30.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0));
        assertEquals(0, container.getAdEventContext().upX);
        assertEquals(30, click.upX);
    }
}
