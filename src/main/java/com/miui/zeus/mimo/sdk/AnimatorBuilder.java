/*
 * Base for reusable view animations built on one AnimatorSet. A subclass fills the set in animate,
 * usually after applyTo has reset the view's alpha, scale, translation and rotation to neutral
 * values. start then pushes the stored repeat count and mode onto each ValueAnimator child and the
 * stored duration onto the set before starting it. Duration and repeat settings wait in fields
 * until start, while interpolator, start delay and listeners go straight to the set.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class AnimatorBuilder {
    public static final long DEFAULT_DURATION = 1000;
    private AnimatorSet animatorSet = new AnimatorSet();
    private long duration = DEFAULT_DURATION;
    /**
     * Zero means each child plays once. It is applied to each child because the set itself has no
     * repeat setting.
     */
    private int repeatCount = 0;
    private int repeatMode = ValueAnimator.RESTART;

    public abstract void animate(View view);

    public AnimatorBuilder setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimatorBuilder setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     * Resetting first makes a view left mid-animation begin from neutral values rather than where
     * the last run stopped. Nothing starts here; call start afterwards.
     */
    public AnimatorBuilder applyTo(View view) {
        resetView(view);
        animate(view);
        return this;
    }

    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setRotation(0.0f);
            view.setRotationY(0.0f);
            view.setRotationX(0.0f);
        }
    }

    public AnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorBuilder setInterpolator(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public AnimatorBuilder setStartDelay(long startDelay) {
        getAnimatorSet().setStartDelay(startDelay);
        return this;
    }

    public long getStartDelay() {
        return this.animatorSet.getStartDelay();
    }

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    public long getDuration() {
        return this.duration;
    }

    public void start() {
        startChildAnimations();
    }

    public void cancel() {
        this.animatorSet.cancel();
    }

    public boolean isRunning() {
        return this.animatorSet.isRunning();
    }

    public boolean isStarted() {
        return this.animatorSet.isStarted();
    }

    public AnimatorBuilder addListener(Animator.AnimatorListener animatorListener) {
        this.animatorSet.addListener(animatorListener);
        return this;
    }

    public void removeListener(Animator.AnimatorListener animatorListener) {
        this.animatorSet.removeListener(animatorListener);
    }

    public void removeAllListeners() {
        this.animatorSet.removeAllListeners();
    }

    /**
     * Swaps in a copy of the current set and starts it. Any reference taken earlier from
     * getAnimatorSet still points to the old set.
     */
    public void cloneAnimator() {
        this.animatorSet = this.animatorSet.clone();
        startChildAnimations();
    }

    /**
     * Does nothing on an empty set, so calling start before animate has added children has no
     * effect. setDuration on the set overrides each child's own duration: children built with 300
     * ms all run 1000 ms under the default.
     */
    public void startChildAnimations() {
        ArrayList<Animator> childAnimations = this.animatorSet.getChildAnimations();
        if (childAnimations != null && !childAnimations.isEmpty()) {
            for (Animator animator : childAnimations) {
                if (animator instanceof ValueAnimator) {
                    ValueAnimator valueAnimator = (ValueAnimator) animator;
                    valueAnimator.setRepeatCount(this.repeatCount);
                    valueAnimator.setRepeatMode(this.repeatMode);
                }
            }
            this.animatorSet.setDuration(this.duration);
            this.animatorSet.start();
        }
    }
}
