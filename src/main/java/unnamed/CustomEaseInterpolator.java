/*
 * Eases progress with a cubic up to 0.667 and a quadratic after it: 0 gives 0.15, 0.667 about 1,
 * and 1 gives 0.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class CustomEaseInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        return input <= 0.667 ? -3.237F * input * input * input + 3.039F * input * input + input * 0.687F + 0.15F :
                -7.897F * input * input + input * 10.162F - 2.265F;
    }
}
