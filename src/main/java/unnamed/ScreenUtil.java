package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;

/**
 * Screen form of the reading core: tablet, fold device (open or folded), orientation, and the
 * window modes (multi-window, free-form/floating window). getCurrScreenStatusType sums these up
 * in one number that layouts use for their margins.
 */
public final class ScreenUtil {

    /** Phone (or folded fold device) in portrait. */
    public static final int SCREEN_TYPE_PHONE_PORTRAIT = 1;
    /** Phone (or folded fold device) in landscape. */
    public static final int SCREEN_TYPE_PHONE_LANDSCAPE = 2;
    /** Open fold device in portrait. */
    public static final int SCREEN_TYPE_FOLD_OPEN_PORTRAIT = 3;
    /** Open fold device in landscape. */
    public static final int SCREEN_TYPE_FOLD_OPEN_LANDSCAPE = 4;
    /** Tablet in landscape: the widest form, the layouts give it the largest side margins. */
    public static final int SCREEN_TYPE_TABLET_LANDSCAPE = 5;
    /** Tablet in portrait. */
    public static final int SCREEN_TYPE_TABLET_PORTRAIT = 6;

    private ScreenUtil() {
    }

    /**
     * A tablet: physical diagonal over 8 inches (DeviceInfor).
     */
    public static boolean isTablet() {
        return DeviceInfor.isTablet();
    }

    /**
     * A fold device, open or folded.
     */
    public static boolean isFoldedScreen() {
        return HwPadHelper.isFoldScreen();
    }

    /**
     * A fold device that is open now.
     */
    public static boolean foldedScreenUnfolded() {
        return isFoldedScreen() && HwPadHelper.IS_FOLD_OPEN;
    }

    private static Configuration getConfiguration() {
        Context context = APP.getAppContext();
        return context == null ? null : context.getResources().getConfiguration();
    }

    public static boolean landscape() {
        Configuration configuration = getConfiguration();
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Portrait, also when the orientation is not known.
     */
    public static boolean portrait() {
        return !landscape();
    }

    public static boolean tabletAndLand() {
        return isTablet() && landscape();
    }

    public static boolean tabletAndPort() {
        return isTablet() && portrait();
    }

    /**
     * One of the SCREEN_TYPE_ values for the device and its orientation now.
     */
    public static int getCurrScreenStatusType() {
        boolean land = landscape();
        if (isTablet()) {
            return land ? SCREEN_TYPE_TABLET_LANDSCAPE : SCREEN_TYPE_TABLET_PORTRAIT;
        }
        if (foldedScreenUnfolded()) {
            return land ? SCREEN_TYPE_FOLD_OPEN_LANDSCAPE : SCREEN_TYPE_FOLD_OPEN_PORTRAIT;
        }
        return land ? SCREEN_TYPE_PHONE_LANDSCAPE : SCREEN_TYPE_PHONE_PORTRAIT;
    }

    /**
     * The activity shares the screen with another one (split screen or a window).
     */
    public static boolean multiWindow(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * The activity runs in a free-form window (the platform's windowing mode "freeform").
     */
    public static boolean freeFormMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        String configuration = activity.getResources().getConfiguration().toString();
        return configuration.contains("freeform");
    }

    /**
     * The activity runs in a floating window: a free-form window in multi-window mode.
     */
    public static boolean floatWindow(Activity activity) {
        return multiWindow(activity) && freeFormMode(activity);
    }

    private static DisplayMetrics getDisplayMetrics(boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = APP.getAppContext();
        if (context == null) {
            return metrics;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            metrics.setTo(context.getResources().getDisplayMetrics());
        } else if (real) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * Width of the display in pixels; real: the whole display, system bars included.
     */
    public static int getDisplayMetricsWidthRawly(boolean real) {
        return getDisplayMetrics(real).widthPixels;
    }

    /**
     * Height of the display in pixels; real: the whole display, system bars included.
     */
    public static int getDisplayMetricsHeightRawly(boolean real) {
        return getDisplayMetrics(real).heightPixels;
    }
}
