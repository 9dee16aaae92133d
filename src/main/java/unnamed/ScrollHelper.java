package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Hides and reveals a view that a coordinator layout's behavior follows while the content scrolls (CommonBehavior
 * makes one through its HelperFactory, and applies its duration and interpolator on every scroll).
 */
public abstract class ScrollHelper {

    public final View view;

    public int duration;

    public Interpolator interpolator;

    public ScrollHelper(View view) {
        this.view = view;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public abstract void hide();

    public abstract void reveal();
}
