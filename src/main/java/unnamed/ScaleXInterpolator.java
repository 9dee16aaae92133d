package unnamed;

import android.view.animation.Interpolator;

/**
 * Width of the loading book's shadow over one hop: full on the ground, smallest while the book is
 * highest (the opposite of SlideInterpolator's height).
 */
public final class ScaleXInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1f - SlideInterpolator.height(input);
    }
}
