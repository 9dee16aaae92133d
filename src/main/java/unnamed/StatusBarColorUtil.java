package unnamed;

import android.app.Activity;
import android.graphics.Color;

/**
 * Whether a QingTing page's status bar takes dark icons: on a light status bar colour it does.
 */
public final class StatusBarColorUtil {
    private static final double LIGHT_LUMINANCE = 0.5;

    private StatusBarColorUtil() {
    }

    public static boolean getStatusBarMode(Activity activity) {
        int color = ColorUtil.getStatusBarColor(activity);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > LIGHT_LUMINANCE;
    }
}
