/*
 * Checks BounceAnimator and the AnimatorBuilder base it extends. applyTo resets the view's alpha,
 * scale and translation before the animations are built. start runs an AnimatorSet of two children
 * that restart forever, each lasting 1250 ms, and cancel stops the set. The set's interpolator is
 * sampled at fixed fractions for the expanded and collapsed states, and a builder that adds no
 * animations shows that start leaves an empty set stopped.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AnimatorBuilderTest {

    @Test
    public void bounceAnimatorResetsTheViewAndRepeatsItsTwoAnimationsForever() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setAlpha(0.5f);
        view.setScaleX(3f);
        view.setTranslationY(9f);
        // Each value was set away from its default first, so the asserts below show that applyTo
        // restored them.
        AnimatorBuilder builder = new BounceAnimator(true).applyTo(view);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(0f, view.getTranslationY(), 0f);

        builder.start();
        assertTrue(builder.isStarted());
        assertEquals(2, builder.getAnimatorSet().getChildAnimations().size());
        for (Animator child : builder.getAnimatorSet().getChildAnimations()) {
            // The repeat count is read through the Robolectric shadow rather than from the
            // animator itself.
            assertEquals(ValueAnimator.INFINITE, Shadows.shadowOf((ValueAnimator) child).getActualRepeatCount());
            assertEquals(ValueAnimator.RESTART, ((ValueAnimator) child).getRepeatMode());
            assertEquals(1250L, child.getDuration());
        }
        builder.cancel();
        assertFalse(builder.isStarted());
    }

    @Test
    public void bounceCurveStartsFromTheStateAndSettlesAtOne() {
        TimeInterpolator expanded = curve(true);
        TimeInterpolator collapsed = curve(false);
        // At 0.1 the curve still holds its starting value: 0 when expanded, 1 when collapsed.
        assertEquals(0f, expanded.getInterpolation(0.1f), 0f);
        assertEquals(1f, collapsed.getInterpolation(0.1f), 0f);
        // At 0.34 the expected values are 0.4583 expanded and 1.0042 collapsed. By 0.48 the
        // expanded curve overshoots to 1.1, and at 1 it is only near 1, hence the looser 1e-3
        // tolerance.
        assertEquals(4.583f * 0.1f, expanded.getInterpolation(0.34f), 1e-4f);
        assertEquals(0.042f * 0.1f + 1, collapsed.getInterpolation(0.34f), 1e-4f);
        assertEquals(1.1f, expanded.getInterpolation(0.48f), 1e-4f);
        assertEquals(1f, expanded.getInterpolation(1f), 1e-3f);
    }

    private static TimeInterpolator curve(boolean expanded) {
        BounceAnimator animator = new BounceAnimator(expanded);
        // animate builds the set directly without applyTo, so only the set's interpolator is read
        // and the view is never reset.
        animator.animate(new View(RuntimeEnvironment.getApplication()));
        return animator.getAnimatorSet().getInterpolator();
    }

    @Test
    public void builderWithNoAnimationsDoesNotStart() {
        AnimatorBuilder empty = new AnimatorBuilder() {
            @Override
            public void animate(View view) {
            }
        };
        // The view may be null here because this animate never touches it. With no child
        // animations, start leaves isStarted false.
        empty.applyTo(null).start();
        assertFalse(empty.isStarted());
    }
}
