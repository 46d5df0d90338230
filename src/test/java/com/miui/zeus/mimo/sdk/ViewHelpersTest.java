/*
 * Runs under Robolectric and checks the view helpers against real views laid out in a started
 * activity. ViewVisibilityUtils is checked for how much of an ad view shows when a later sibling
 * covers part of it. ResourceLookup is checked for how it turns resource names into ids. ViewUtils
 * is checked for finding views by id, visibility thresholds, tagging and inflating. The first and
 * third tests share the ad-plus-cover layout built by adAndCover.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /** An ad view of 100x100 on screen, half covered by a later sibling (Robolectric reports no window as shown). */
    private View[] adAndCover() {
        // setupActivity takes the activity through create, start and resume, so the content view
        // attached below gets a window and a layout pass.
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity) {
            @Override
            public int getWindowVisibility() {
                return VISIBLE;
            }
        };
        View cover = new View(activity);
        // FrameLayout stacks its children from the top-left, so the later cover is drawn over the
        // top 50 of the ad's 100 rows.
        root.addView(ad, new FrameLayout.LayoutParams(100, 100));
        root.addView(cover, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        // Runs the pending layout pass on the main looper; without it both views keep a size of 0
        // and every ratio would be meaningless.
        shadowOf(Looper.getMainLooper()).idle();
        return new View[]{ad, cover};
    }

    @Test
    public void visibleRatioCountsALaterSiblingsCoverUnlessItCarriesTheHiddenIgnoreTag() {
        View[] views = adAndCover();
        View ad = views[0];
        assertTrue(ViewVisibilityUtils.isVisibleEnough(ad, 1f));
        // With false the cover is not counted, so the whole 100x100 area shows.
        assertEquals(1f, ViewVisibilityUtils.getVisibleRatio(ad, false), 0f);
        // With true the cover counts: 100x50 of 100x100 pixels is hidden, leaving 5000/10000 =
        // 0.5.
        assertEquals(0.5f, ViewVisibilityUtils.getVisibleRatio(ad, true), 1e-6f);
        assertFalse(ViewVisibilityUtils.isUnobstructed(ad));
        // A GONE cover stops obstructing; it is restored to VISIBLE so the tag case below is
        // tested on its own.
        views[1].setVisibility(View.GONE);
        assertTrue(ViewVisibilityUtils.isUnobstructed(ad));
        views[1].setVisibility(View.VISIBLE);

        views[1].setTag(""); // the ignore marker is a hidden string: ""
        // Once the cover carries the ignore tag it is skipped, and the ratio is back to 1.
        assertEquals(1f, ViewVisibilityUtils.getVisibleRatio(ad, true), 0f);

        ad.setVisibility(View.INVISIBLE);
        // An INVISIBLE ad fails even a 0.1 threshold, and a null view below gives 0 instead of
        // throwing.
        assertFalse(ViewVisibilityUtils.isVisibleEnough(ad, 0.1f));
        assertEquals(0f, ViewVisibilityUtils.getVisibleRatio(null, true), 0f);
    }

    @Test
    public void resourceLookupAsksTheAppsResourcesWhereHiddenNamesGiveIdZero() {
        Context app = RuntimeEnvironment.getApplication();
        // Initialised before any lookup. The expected ids come from android.R, so
        // package-qualified names resolve through the framework's resources.
        SdkEnvironment.init(app);
        // a qualified name needs no type; the types are hidden (""), so a bare name finds nothing
        assertEquals(android.R.layout.simple_list_item_1, ResourceLookup.getLayoutResId("android:layout/simple_list_item_1"));
        assertEquals(android.R.string.ok, ResourceLookup.getResourceId("string", "android:string/ok"));
        assertEquals(0, ResourceLookup.getLayoutResId("simple_list_item_1"));
        // Empty names give 0 and an empty styleable array instead of throwing.
        assertEquals(0, ResourceLookup.getStringResId(""));
        assertEquals(0, ResourceLookup.getStyleableArray(app, "").length);
    }

    @Test
    public void viewUtilsFindsAndInflatesButCannotTagWithTheHiddenKey() {
        View ad = adAndCover()[0];
        SdkEnvironment.init(ad.getContext());
        ad.setId(7);
        FrameLayout root = (FrameLayout) ad.getParent();
        // With a null click-area type the lookup falls back to the plain id match and returns the
        // ad itself.
        assertSame(ad, ViewUtils.findViewWithClickArea(root, 7, null));
        assertTrue(ViewUtils.isVisibleEnough(ad, 1.0));
        // A new view that is never attached or laid out fails even a 0.1 threshold.
        assertFalse(ViewUtils.isVisibleEnough(new View(ad.getContext()), 0.1));

        // the tag key is a hidden resource name: id 0, which a view refuses as a key
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.findViewWithClickArea(root, 7, ClickAreaType.TYPE_VIDEO));
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.setBooleanTag(ad, true));
        // The getters give null and false without throwing, even though setting the tag fails.
        assertNull(ViewUtils.getClickAreaType(ad));
        assertFalse(ViewUtils.getBooleanTag(ad));

        assertTrue(ViewUtils.inflateView(root, android.R.layout.simple_list_item_1) instanceof TextView);
        // The root already held ad and cover, so a count of 2 shows that the inflated TextView was
        // returned without being added to root.
        assertEquals(2, root.getChildCount());
        // Id 0 names no layout, so inflation fails with the resources' NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> ViewUtils.inflateView(root, 0));
    }
}
