package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helpers for views that handle their own dispatch.
 */
public final class TouchUtils {
    private TouchUtils() {
    }

    /**
     * Turns an ACTION_UP that is lifted outside the view's bounds into ACTION_CANCEL, so the view
     * and its children drop their pressed state and fire no click when the finger slid away.
     */
    public static void changeCancelWhenTouchUp(View view, MotionEvent event) {
        if (view == null || event == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        if (x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
    }
}
