package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Touch helpers of the activities: where a touch lands, and closing the soft keyboard when the
 * user taps outside the focused input field.
 */
public final class TouchUtil {
    private TouchUtil() {
    }

    /**
     * @return true when the touch's screen position lies inside the view as it is shown on screen
     */
    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || event == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Hides the soft keyboard when the focused view is an input field and the touch lands outside
     * it. The touch itself is not consumed.
     */
    public static void hideKeyboardIfNeeded(MotionEvent event, View focusView, Activity activity) {
        if (activity == null || !(focusView instanceof EditText) || isTouchInView(focusView, event)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * ACTION_DOWN of an activity: the same keyboard check as hideKeyboardIfNeeded.
     */
    public static void handleTouchDown(MotionEvent event, View focusView, Activity activity) {
        hideKeyboardIfNeeded(event, focusView, activity);
    }
}
