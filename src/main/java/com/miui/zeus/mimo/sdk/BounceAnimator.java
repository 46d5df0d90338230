/*
 * Builds an endlessly restarting 1250 ms animation that drives two float properties of a view from
 * 0 to 1 together, through one shared piecewise-linear interpolator that overshoots and settles;
 * the expanded flag changes only its opening segments.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import mimo_1011.text.codec.StringDecoder;

public class BounceAnimator extends AnimatorBuilder {

    private boolean expanded;

    public BounceAnimator(boolean expanded) {
        this.expanded = expanded;
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View view) {
        ObjectAnimator first = ObjectAnimator
                .ofFloat(view, StringDecoder.decode(new byte[]{}, ""), 0 , 1);
        ObjectAnimator second = ObjectAnimator
                .ofFloat(view, StringDecoder.decode(new byte[]{}, ""), 0 , 1);
        getAnimatorSet().playTogether(first, second);
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // With expanded set, output holds at 0 and then climbs to 1.1 by input 0.48, e.g.
                // 4.583 * (0.36 - 0.24) ≈ 0.55 at 0.36; without it, output starts at 1 and rises
                // only slightly.
                if (input < 0.24) {
                    return expanded ? 0 : 1;
                } else if (0.24 <= input && input < 0.48) {
                    return expanded
                            ? (4.583f * (input - 0.24f))
                            : (0.042f * (input - 0.24f) + 1);
                } else if ((input >= 0.48) && (input < 0.664f)) {
                    // From here both modes share segments: 1.1 falls to about 0.93 at 0.664, rises
                    // to 1.04 at 0.8, dips toward 0.955, and ends at exactly 1.0 for input 1 (0.3
                    // * 0.15 + 0.955).
                    return (0.924f * (0.48f - input) + 1.1f);
                } else if ((input >= 0.664f) && (input < 0.8f)) {
                    return (0.81f * (input - 0.664f) + 0.93f);
                } else if ((input >= 0.8f) && (input < 0.88f)) {
                    return (1.06f * (0.8f - input) + 1.04f);
                } else if ((input >= 0.85f) && (input <= 1)) {
                    return (0.3f * (input - 0.85f) + 0.955f);
                }
                return input;
            }
        });
    }

}
