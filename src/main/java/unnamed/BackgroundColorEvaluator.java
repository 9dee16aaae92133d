package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.view.View;

/**
 * Blends two ARGB colours for a colour animator and paints each step as the background of the given view.
 */
public class BackgroundColorEvaluator implements TypeEvaluator<Integer> {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private final View target;

    public BackgroundColorEvaluator(View target) {
        this.target = target;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int color = (Integer) argbEvaluator.evaluate(fraction, startValue, endValue);
        if (target != null) {
            target.setBackgroundColor(color);
        }
        return color;
    }
}
