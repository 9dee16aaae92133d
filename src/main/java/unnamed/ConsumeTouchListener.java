package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on the view it is set on, so that touches on a dialog's content don't reach
 * what lies under it (and don't close a bottom sheet).
 */
public class ConsumeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
