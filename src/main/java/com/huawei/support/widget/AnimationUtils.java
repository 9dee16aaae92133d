/*
 * Static linear-interpolation helpers for int and float values, plus one shared interpolator; the
 * class cannot be instantiated.
 */
package com.huawei.support.widget;

import android.view.animation.Interpolator;

/**
 * Interpolators for animation.
 */
class AnimationUtils {
    private AnimationUtils() {
    }

    /**
     * Rounds the scaled difference: lerp(0, 10, 0.25f) is 0 + round(2.5) = 3.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }

    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
}
