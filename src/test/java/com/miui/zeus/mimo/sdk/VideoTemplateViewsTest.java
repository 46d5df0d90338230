/*
 * Checks MimoVideoView and TemplateAdView without their inflated layout. Each test first shows the
 * plain constructor throwing, then uses an anonymous subclass whose empty initViews skips
 * inflation. Views are then put into the base class's private fields by reflection and added as
 * children. The tests check that listener callbacks receive the forwarded values and that the
 * background picture turns with orientation.
 */
package com.miui.zeus.mimo.sdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video views' layout name is hidden: it resolves to id 0, so they cannot be built and no click is wired.
 * Their volume, video-state and orientation paths are run on views that a test subclass builds in code and puts
 * where the layout's lookups would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTemplateViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records every listener callback in order, so events.get(0) is the first one fired.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Looks the field up on the given base class, because an anonymous subclass does not declare
     * it. Each view is also added as a child, so child indices follow the order of the calls.
     */
    static void put(Object view, Class<?> type, String field, View value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(view, value);
        ((FrameLayout) view).addView(value, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    static void assertTurns(BaseAdView view, ImageView picture) {
        // 2 is landscape: the picture wraps its width and fills its height, and 1 (portrait) swaps
        // the two.
        view.onOrientationChanged(2);
        assertEquals(WRAP_CONTENT, picture.getLayoutParams().width);
        assertEquals(MATCH_PARENT, picture.getLayoutParams().height);
        view.onOrientationChanged(1);
        assertEquals(MATCH_PARENT, picture.getLayoutParams().width);
        assertEquals(WRAP_CONTENT, picture.getLayoutParams().height);
    }

    @Test
    public void mimoVideoViewReportsVolumeAndTurnsItsPicture() throws Exception {
        SdkEnvironment.init(context);
        assertThrows(Resources.NotFoundException.class, () -> new MimoVideoView(context));

        MimoVideoView view = new MimoVideoView(context) {
            @Override
            public void initViews(Context context) {
            }
        };
        ImageView picture = new ImageView(context);
        put(view, MimoVideoView.class, "backgroundImage", picture);
        view.setTemplateVideoListener(new MimoVideoView.VideoTemplateListener() {
            public void onPictureClicked(View v) { events.add(v); }
            public void onVideoClicked(View v) { events.add(v); }
            public void onVolumeChanged(boolean mute) { events.add(mute); }
        });
        // The mute flag reaches the listener as a boxed Boolean, which the assert compares with
        // true.
        view.onVolumeChanged(true);
        assertEquals(true, events.get(0));
        assertSame(picture, view.getBackgroundImageView());
        assertTurns(view, picture);
    }

    @Test
    public void templateAdViewReportsVideoStateTurnsItsPictureAndCannotTagItsVideo() throws Exception {
        SdkEnvironment.init(context);
        assertThrows(Resources.NotFoundException.class, () -> new TemplateAdView(context));

        TemplateAdView view = new TemplateAdView(context) {
            @Override
            public void initViews(Context context) {
            }
        };
        ImageView picture = new ImageView(context);
        // The three puts make backgroundImageView child 0, rootView child 1 and videoView child 2.
        put(view, TemplateAdView.class, "backgroundImageView", picture);
        put(view, TemplateAdView.class, "rootView", new View(context));
        put(view, TemplateAdView.class, "videoView", new TextureVideoView(context, null));
        view.setTemplateVideoListener(new TemplateAdView.TemplateVideoListener() {
            public void onVideoStateChanged(boolean isPlaying) { events.add(isPlaying); }
            public void onPictureClick(View v) { events.add(v); }
            public void onVideoClick(View v) { events.add(v); }
        });
        view.onVideoStateChanged(true);
        assertEquals(true, events.get(0));
        assertTurns(view, picture);
        view.setRootBackgroundColor(Color.BLUE);
        // Child 1 is the rootView put above, so the colour is read from that view.
        assertEquals(Color.BLUE, ((ColorDrawable) view.getChildAt(1).getBackground()).getColor());
        // the click-area tag key is a hidden resource name: id 0 is refused as a tag key
        assertThrows(IllegalArgumentException.class, () -> view.setClickAreaType(ClickAreaType.TYPE_VIDEO));
    }
}
