package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * The context is captured once, when the class loads.
     */
    public static final Context appContext = AppContextProvider.getApplicationContext();

    /**
     * Dip to Pixel conversion
     *
     * @param dipValue dip
     * @return Pixel
     */
    public static int dip2px(float dipValue) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds non-negative values to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * obtain phone screen height
     *
     * @return height
     */
    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * obtain phone screen width
     *
     * @return width
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Obtain the height of the status bar
     *
     * @return Height of status bar
     */
    public static int getStatusBarHeight() {
        Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource is not found, and the height then stays 0.
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Pixel to Dip conversion
     *
     * @param pxValue px
     * @return Dip
     */
    public static String px2dip(float pxValue) {
        return px2dip(pxValue, false);
    }

    /**
     * Pixel to Dip conversion
     *
     * @param pxValue   px
     * @param isContain Whether to include units
     * @return Dip
     */
    public static String px2dip(float pxValue, boolean isContain) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        // 100px at density 3 gives 33.3 + 0.5, which becomes 33, or "33dp" when units are
        // included.
        return (int) (pxValue / scale + 0.5f) + (isContain ? "dp" : "");
    }

    /**
     * Pixel to Sp conversion
     *
     * @param pxValue px
     * @return Sp
     */
    public static String px2sp(float pxValue) {
        float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        // This uses scaledDensity, so the user's font size setting is included.
        return String.valueOf((int) (pxValue / fontScale + 0.5f));
    }

    /**
     * Sp to px conversion
     *
     * @param spValue sp
     * @return px
     */
    public static int sp2px(float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                appContext.getResources().getDisplayMetrics()));
    }
}
