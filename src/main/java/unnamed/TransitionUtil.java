package unnamed;

import android.os.Build;

/**
 * Shared-element transition into the book detail page: whether the device supports it, and a
 * flag that is set while such a transition is under way (so a second launch is dropped and the
 * detail page skips its own enter animation).
 */
public final class TransitionUtil {
    private static volatile boolean startWithTransition;

    private TransitionUtil() {
    }

    /**
     * Android 10 (API 29) and later, as HWRely.isSupportTransition tells the plug-ins.
     */
    public static boolean isSupportTransition() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isStartWithTransition() {
        return startWithTransition;
    }

    public static void setStartWithTransition(boolean isStartWithTransition) {
        startWithTransition = isStartWithTransition;
    }
}
