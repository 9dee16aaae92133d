package unnamed;

import android.view.animation.Interpolator;

/**
 * One hop of the loading book: from 0 up to 1 at two thirds of the time (slowing as it rises),
 * then back down to 0 (speeding up as it falls), like CustomEaseInterpolator's first hop.
 */
public final class SlideInterpolator implements Interpolator {

    /** Share of the time spent rising. */
    public static final float PEAK = 2f / 3f;

    @Override
    public float getInterpolation(float input) {
        return height(input);
    }

    /** Height of the hop at time t (0..1): 0 at both ends, 1 at PEAK. */
    static float height(float t) {
        if (t <= PEAK) {
            float rest = 1f - t / PEAK;
            return 1f - rest * rest;
        }
        float fall = (t - PEAK) / (1f - PEAK);
        return 1f - fall * fall;
    }
}
