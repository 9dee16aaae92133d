/*
 * Moves the like hint on each animation frame: the animated value, going from 0 to 1, lifts the
 * hint view by that fraction of distance pixels and fades it out.
 */
package com.torbedor.iReader.read.ui;

import android.animation.ValueAnimator;

public class LikeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LikeClickListener listener;
    public final int distance;

    public LikeAnimatorUpdateListener(LikeClickListener listener, int distance) {
        this.listener = listener;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With distance 60, a value of 0.5 gives translationY -30 and alpha 0.5; at 1 the hint is
        // 60 px up and fully transparent.
        listener.hintView.setTranslationY(-distance * ((float) animation.getAnimatedValue()));
        listener.hintView.setAlpha(1 - (float) animation.getAnimatedValue());
    }
}
