/*
 * Interpolator that holds 1 up to input 0.375 and then follows a cubic: about 0.86 at 0.5, 0.21 at
 * 0.75 and 1.01 at 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class CustomCubicInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        if (input <= 0.375f) {
            return 1.0f;
        }
        return 24.75f * input * input * input - 44.05f * input * input + input * 23.07f - 2.76f;
    }
}
