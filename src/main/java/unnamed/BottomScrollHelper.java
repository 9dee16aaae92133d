package unnamed;

import android.view.View;

/**
 * Slides a bar at the bottom of the screen out of sight downwards (by its own height) and back into place.
 */
public class BottomScrollHelper extends ScrollHelper {

    public BottomScrollHelper(View view) {
        super(view);
    }

    @Override
    public void hide() {
        slideTo(view.getHeight());
    }

    @Override
    public void reveal() {
        slideTo(0);
    }

    private void slideTo(float translationY) {
        view.animate().cancel();
        view.animate().translationY(translationY).setDuration(duration).setInterpolator(interpolator).start();
    }
}
