package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animators of the audio module's slide-in ad (SlideAdverView): it moves sideways and fades
 * between the values given.
 */
public final class SlideAnimators {
    private SlideAnimators() {
    }

    /** translationX from from to to. */
    public static ObjectAnimator translation(View target, float from, float to) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, from, to);
    }

    /** alpha from from to to. */
    public static ObjectAnimator scale(View target, float from, float to) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, from, to);
    }
}
