package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /** An ad view of 100x100 on screen, half covered by a later sibling. */
    private View[] adAndCover() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity);
        View cover = new View(activity);
        root.addView(ad, new FrameLayout.LayoutParams(100, 100));
        root.addView(cover, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return new View[]{ad, cover};
    }

    @Test
    public void visibleRatioCountsALaterSiblingsCoverUnlessItCarriesTheHiddenIgnoreTag() {
        View[] views = adAndCover();
        View ad = views[0];
        assertTrue(ViewVisibilityUtils2.isVisibleEnough(ad, 1f));
        assertEquals(1f, ViewVisibilityUtils2.getVisibleRatio(ad, false), 0f);
        assertEquals(0.5f, ViewVisibilityUtils2.getVisibleRatio(ad, true), 1e-6f);

        views[1].setTag(""); // the ignore marker is a hidden string: ""
        assertEquals(1f, ViewVisibilityUtils2.getVisibleRatio(ad, true), 0f);

        ad.setVisibility(View.INVISIBLE);
        assertFalse(ViewVisibilityUtils2.isVisibleEnough(ad, 0.1f));
        assertEquals(0f, ViewVisibilityUtils2.getVisibleRatio(null, true), 0f);
    }
}
