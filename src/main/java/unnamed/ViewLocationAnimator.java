package unnamed;

import android.view.View;

/**
 * Moves and scales a view with the detail page's bottom sheet. The location array holds
 * {translationX, translationY, scaleX, scaleY} at scale 0; at scale 1 the view stands at its
 * layout place with no translation and scale 1; values in between are interpolated linearly.
 */
public class ViewLocationAnimator {
    private static final int LOCATION_SIZE = 4;

    private final View view;

    private final float[] location = new float[LOCATION_SIZE];

    private float scale;

    public ViewLocationAnimator(View view, float[] location) {
        this.view = view;
        if (location != null) {
            System.arraycopy(location, 0, this.location, 0, Math.min(location.length, LOCATION_SIZE));
        }
    }

    /**
     * Changes one value of the scale-0 location (0 x, 1 y, 2 scaleX, 3 scaleY) and re-applies the
     * current scale.
     */
    public void setLocationValueByPosition(int position, float value) {
        if (position < 0 || position >= LOCATION_SIZE) {
            return;
        }
        location[position] = value;
        apply();
    }

    /**
     * @param scale 0 (at the location array) to 1 (at the layout place)
     */
    public void setScale(float scale) {
        this.scale = Math.max(0f, Math.min(1f, scale));
        apply();
    }

    private void apply() {
        if (view == null) {
            return;
        }
        float remain = 1f - scale;
        view.setTranslationX(location[0] * remain);
        view.setTranslationY(location[1] * remain);
        view.setScaleX(location[2] * remain + scale);
        view.setScaleY(location[3] * remain + scale);
    }

    /**
     * Runs from start to end while scale goes from 0 to ratio, then stays at end.
     */
    public static float getFastValue(float start, float end, float ratio, float scale) {
        if (ratio <= 0 || scale >= ratio) {
            return end;
        }
        if (scale <= 0) {
            return start;
        }
        return start + (end - start) * scale / ratio;
    }

    /**
     * Stays at start until scale reaches ratio, then runs to end while scale goes on to 1.
     */
    public static float getSlowValue(float start, float end, float ratio, float scale) {
        if (scale <= ratio) {
            return start;
        }
        if (scale >= 1 || ratio >= 1) {
            return end;
        }
        return start + (end - start) * (scale - ratio) / (1 - ratio);
    }
}
