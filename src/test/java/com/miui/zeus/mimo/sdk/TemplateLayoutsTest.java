package com.miui.zeus.mimo.sdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Outline;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

import org.junit.Test;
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

        Parts(ViewGroup root) {
            Context c = root.getContext();
            flipper = new ViewFlipper(c);
            icon = new ImageView(c);
            brand = new TextView(c);
            brand.setTag("Ab");
            brandRow = new LinearLayout(c);
            brandRow.addView(brand, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            media = new FrameLayout(c);
            background = new ImageView(c);
            tips = new MimoTemplateVideoTipsView(c);
            for (View v : new View[]{flipper, icon, brandRow, media, background, tips}) {
                root.addView(v, new RelativeLayout.LayoutParams(MATCH_PARENT, 100));
            }
        }
    }

    static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static float radius(View view) {
        assertTrue(view.getClipToOutline());
        Outline outline = new Outline();
        view.getOutlineProvider().getOutline(view, outline);
        return outline.getRadius();
    }

    /** A brand text narrower than its row: the row gives up its weight and takes the text's width. */
    static void assertBrandShrunk(TextView brand) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brand.getLayoutParams();
        assertEquals((int) brand.getPaint().measureText("Ab"), params.width);
        assertEquals(0f, params.weight, 0f);
    }

    static void assertSize(View view, int width, int height) {
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    static class Card extends BaseAdLayout {
        Parts p;

        Card(Context context) {
            super(context);
        }

        @Override
        public void setupViews() {
            p = new Parts(this);
        }

        @Override
        public ImageView getAppIconView() {
            return p.icon;
        }

        @Override
        public LinearLayout getBrandContainerView() {
            return p.brandRow;
        }

        @Override
        public TextView getBrandView() {
            return p.brand;
        }

        @Override
        public ImageView getVideoBackgroundView() {
            return p.background;
        }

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

    @Test
    public void baseAdLayoutRoundsItsIconAndTurnsTheVideoBackgroundWithTheScreen() {
        Card card = new Card(context);
        card.onFinishInflate();
        card.setScreenOrientation(2);
        layOut(card, 1280, 720);
        assertEquals(31f, radius(card.p.icon), 0f);
        assertEquals(720, card.p.background.getHeight());
        assertSize(card.p.background, WRAP_CONTENT, MATCH_PARENT);
        assertBrandShrunk(card.p.brand);

        card.setScreenOrientation(1);
        layOut(card, 720, 1280);
        assertEquals(720, card.p.background.getWidth());
        assertSize(card.p.background, MATCH_PARENT, WRAP_CONTENT);
        assertEquals(1, card.getOrientation());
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
        public int getContentInfoRoundingRadius() { return 12; }
    }

    @Test
    public void splashImageTakesTheContentHeightAtTheResourcesRatio() {
        Splash splash = new Splash(context);
        splash.onFinishInflate();
        splash.updateImageSize(0, 0, SplashResType.TYPE_3X2);
        assertSize(splash.image, MATCH_PARENT, MATCH_PARENT);

        layOut(splash, 720, 1280);
        assertEquals(12f, radius(splash.info), 0f);
        splash.updateImageSize(0, 0, SplashResType.TYPE_3X2);
        assertSize(splash.image, 135, 90);
        assertSize(splash.imageBox, 135, 90);
        layOut(splash, 1280, 720);
        splash.updateImageSize(0, 0, SplashResType.TYPE_16X9);
        assertSize(splash.image, 160, 90);
        layOut(splash, 1280, 720);
        assertEquals(160, splash.image.getWidth());

        TextView text = new TextView(context);
        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 10f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 20);
        params.topMargin = 5;
        text.setLayoutParams(params);
        splash.scaleTextView(text, 1.5f);
        assertEquals(15f, text.getTextSize(), 0f);
        assertEquals(7, params.topMargin);
        assertSize(text, 60, 30);
    }

    @Test
    public void adContainerRecordsTheDownAndUpOfAClick() {
        EventRecordRelativeLayout container = new EventRecordRelativeLayout(context);
        layOut(container, 100, 100);
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 40, 0));
        AdEventContext click = container.getAdEventContext();
        assertEquals(10, click.downX);
        assertEquals(20f, click.downRawY, 0f);
        assertEquals(30, click.upX);
        assertEquals(40f, click.upRawY, 0f);
        assertTrue(click.downTime > 0 && click.upTime >= click.downTime);

        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0));
        assertEquals(0, container.getAdEventContext().upX);
        assertEquals(30, click.upX);
    }
}
