package unnamed;

import android.view.MotionEvent;

/**
 * The coordinates of one pointer of a touch event (multi-touch gestures).
 */
public final class MotionEventUtils {
    private static boolean multiTouchSupported;

    private MotionEventUtils() {
    }

    /**
     * Checks once that touch events carry several pointers (MotionEvent.getX(int)).
     */
    public static void findMethod() {
        try {
            MotionEvent.class.getMethod("getX", int.class);
            multiTouchSupported = true;
        } catch (NoSuchMethodException e) {
            multiTouchSupported = false;
        }
    }

    /**
     * @return the x of the pointer at the index, or of the first pointer when the event has no such pointer
     */
    public static float getX(MotionEvent event, int pointerIndex) {
        if (multiTouchSupported && pointerIndex >= 0 && pointerIndex < event.getPointerCount()) {
            return event.getX(pointerIndex);
        }
        return event.getX();
    }

    /**
     * @return the y of the pointer at the index, or of the first pointer when the event has no such pointer
     */
    public static float getY(MotionEvent event, int pointerIndex) {
        if (multiTouchSupported && pointerIndex >= 0 && pointerIndex < event.getPointerCount()) {
            return event.getY(pointerIndex);
        }
        return event.getY();
    }
}
