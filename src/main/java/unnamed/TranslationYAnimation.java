package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view vertically by setting its translationY from fromYDelta to toYDelta, so the view's
 * touch area moves with it (unlike a TranslateAnimation, which only moves the drawing).
 */
public class TranslationYAnimation extends Animation {
    public final View view;
    public final float fromYDelta;
    public final float toYDelta;

    public TranslationYAnimation(View view, float fromYDelta, float toYDelta) {
        this.view = view;
        this.fromYDelta = fromYDelta;
        this.toYDelta = toYDelta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (view != null) {
            view.setTranslationY(fromYDelta + (toYDelta - fromYDelta) * interpolatedTime);
        }
    }
}
