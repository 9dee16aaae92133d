/*
 * Answers whether the app window is in multi-window, split-screen or freeform mode and how much of
 * the screen it takes. Split and freeform mode numbers are read by reflection from an
 * ActivityManagerEx class picked by the isHonorDevice check; a mode keeps its built-in default
 * when its field cannot be read. Two system-property flags, read once at class load, decide
 * whether the reflective window-mode query is used at all. The inMultiWindowMode flag is set from
 * outside through setInMultiWindowMode and gates the size checks, which compare the
 * window-to-screen ratio against one third, one half and two thirds.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.hrwidget.utils.ScreenUtils;

/**
 * MultiWindowUtils
 */
public final class MultiWindowUtils {
    public static final int MODE_UNDEFINED = 103;

    public static final int MODE_FULLSCREEN = 0;

    private static final String TAG = "HRWidget_MultiWindowUtils";

    private static final float ONE_THIRD_BACK = 1.0f / 3.0f;

    private static final float TWO_THIRDS_BACK = 2.0f / 3.0f;

    private static final float HALF_BACK = 0.5f;

    private static final String HW_MULTIWINDOW_MODE_OPTIMIZATION = "ro.config.hw_multiwindow_optimization";

    private static final String HW_MULTIWINDOW_MODE_OPTIMIZATION_1 = "msc.config.multiwindow_optimization";

    /**
     * Read once when the class is initialised, so later property changes are not seen; either flag
     * being true enables the reflective mode query.
     */
    public static final boolean HAS_RO_OPTIMIZATION = SystemPropertiesUtil.getBoolean(HW_MULTIWINDOW_MODE_OPTIMIZATION,
        false);

    public static final boolean HAS_MSC_OPTIMIZATION = SystemPropertiesUtil.getBoolean(
        HW_MULTIWINDOW_MODE_OPTIMIZATION_1, false);
    /**
     * Set only through setInMultiWindowMode; every size and position check returns false while it
     * is false.
     */
    public static boolean inMultiWindowMode;

    /**
     * Default used until loadHwModeConstants finds the matching static field; compared with the
     * value getActivityHwWindowMode returns.
     */
    public static int splitPrimaryMode = 100;

    public static int splitSecondaryMode = 101;

    public static int freeformMode = 102;

    public static Class<?> activityManagerExClass;

    /**
     * Each construction reloads the shared static constants; the static methods also load them
     * lazily on the first mode query.
     */
    public MultiWindowUtils() {
        loadHwModeConstants();
    }

    public static void loadHwModeConstants() {
        // On ClassNotFoundException the class reference keeps its previous value, which is null on
        // first load, and the field reads below still run.
        try {
            if (DeviceInfo3.isHonorDevice()) {
                activityManagerExClass = Class.forName("com.hihonor.android.app.ActivityManagerEx");
            } else {
                activityManagerExClass = Class.forName("com.huawei.android.app.ActivityManagerEx");
            }
        } catch (ClassNotFoundException exception) {
            AppLog2.e(TAG, "construct", exception);
        }
        // Each mode is overwritten only by a non-null value, so a missing field keeps the earlier
        // number.
        Object primary = ReflectUtils2.getFieldValue(activityManagerExClass,
            "HW_MULTI_WINDOWING_MODE_PRIMARY", null, Integer.class);
        if (primary != null) {
            splitPrimaryMode = (Integer) primary;
        }
        Object secondary = ReflectUtils2.getFieldValue(activityManagerExClass,
            "HW_MULTI_WINDOWING_MODE_SECONDARY", null, Integer.class);
        if (secondary != null) {
            splitSecondaryMode = (Integer) secondary;
        }
        Object freeform = ReflectUtils2.getFieldValue(activityManagerExClass,
            "HW_MULTI_WINDOWING_MODE_FREEFORM", null, Integer.class);
        if (freeform != null) {
            freeformMode = (Integer) freeform;
        }
    }

    public static boolean isInLandSize(float size) {
        AppLog2.d(TAG, "isInSomeLandSize size: " + size);
        int windowWidth = ScreenUtils.getDisplayMetricsWidth();
        int screenWidth = ScreenUtils.getDisplayMetricsWidthRawly();
        AppLog2.d(TAG, "isInSomeLandSize windowWidth: " + windowWidth + ",screenWidth: " + screenWidth);
        // App window width over raw screen width; for 1170 over 2340 the ratio is 0.5. A zero
        // screen width gives infinity or NaN, and isRatioMatch returns false for both because
        // every comparison fails.
        float ratio = windowWidth * 1.0f / screenWidth;
        AppLog2.d(TAG, "isInSomeLandSize ratio: " + ratio);
        return isRatioMatch(size, ratio);
    }

    /**
     * Whether the ratio is closer to the given size than to each of the other two split sizes.
     *
     * @param size one of one third, half or two thirds
     * @param ratio window ratio
     * @return boolean
     */
    public static boolean isRatioMatch(float size, float ratio) {
        // A size matches when the ratio lies strictly closer to it than to each of the other two
        // sizes. Example for size 0.5: ratio 0.48 is 0.02 away, against about 0.147 to one third
        // and 0.187 to two thirds, so true; ratio 0.40 is 0.10 away but only about 0.067 from one
        // third, so false.
        float tempRealDiff = ratio - size;
        float realDiff = Math.abs(tempRealDiff);
        float cmpOneThird = Math.abs(ratio - ONE_THIRD_BACK);
        float cmpTwoThirds = Math.abs(ratio - TWO_THIRDS_BACK);
        float cmpHalf = Math.abs(ratio - HALF_BACK);
        boolean isCloseToOneThird = Math.abs(tempRealDiff) < cmpOneThird;
        boolean isCloseToTwoThirds = Math.abs(tempRealDiff) < cmpTwoThirds;
        boolean isCloseToHalf = realDiff < cmpHalf;
        // Sizes are compared with FloatUtils.isEqual rather than ==; a size that is none of the
        // three returns false.
        if (FloatUtils.isEqual(size, ONE_THIRD_BACK)) {
            return isCloseToHalf && isCloseToTwoThirds;
        }
        if (FloatUtils.isEqual(size, HALF_BACK)) {
            return isCloseToOneThird && isCloseToTwoThirds;
        }
        if (FloatUtils.isEqual(size, TWO_THIRDS_BACK)) {
            return isCloseToOneThird && isCloseToHalf;
        }
        return false;
    }

    public static boolean isInPortraitSize(float size) {
        AppLog2.d(TAG, "isInSomePortraitSize size: " + size);
        int windowH = ScreenUtils.getDisplayMetricsHeight();
        int screenH = ScreenUtils.getDisplayMetricsHeightRawly();
        AppLog2.d(TAG, "isInSomeLandSize windowH: " + windowH + ",screenH: " + screenH);
        // Same measure as isInLandSize, taken on heights.
        float ratio = windowH * 1.0f / screenH;
        AppLog2.d(TAG, "isInSomePortraitSize ratio: " + ratio);
        return isRatioMatch(size, ratio);
    }

    /**
     * Return Window Mode of Activity in Huawei Multi-Window Mode.
     *
     * @param activity activity
     * @return Window Mode of Activity in Huawei Multi-Window Mode
     */
    public static int getActivityHwWindowMode(Activity activity) {
        // 99 is returned for a null activity, when neither property flag is set, or when the
        // reflective call yields anything but an Integer, including null; it equals none of the
        // defaults 100, 101 and 102.
        int defaultMode = 99;
        if (activity == null) {
            AppLog2.e(TAG, "getActivityWindowMode, activity is null");
            return defaultMode;
        }
        if (!HAS_RO_OPTIMIZATION && !HAS_MSC_OPTIMIZATION) {
            return defaultMode;
        }
        // The lazy load covers static callers that never created an instance.
        if (activityManagerExClass == null) {
            loadHwModeConstants();
        }
        Object mode = ReflectUtils2.invoke(activityManagerExClass, "getActivityWindowMode", new Class[]{Activity.class},
            activity);
        return (mode instanceof Integer) ? (Integer) mode : defaultMode;
    }

    /**
     * Whether Activity Is in Huawei Freeform Mode.
     *
     * @param activity activity
     * @return Boolean
     */
    public static boolean isHwMultiwindowFreeformMode(Activity activity) {
        // Without either flag the answer is false at once, before any reflective call.
        if (!HAS_RO_OPTIMIZATION && !HAS_MSC_OPTIMIZATION) {
            return false;
        }
        return getActivityHwWindowMode(activity) == freeformMode;
    }

    /**
     * Whether Activity Is in Huawei SplitScreen Mode.
     *
     * @param activity activity
     * @return Boolean
     */
    public static boolean isHwMultiwindowSplitScreenMode(Activity activity) {
        if (!HAS_RO_OPTIMIZATION && !HAS_MSC_OPTIMIZATION) {
            return false;
        }
        int activityWindowMode = getActivityHwWindowMode(activity);
        // Either split side counts; freeform does not.
        return activityWindowMode == splitPrimaryMode || activityWindowMode == splitSecondaryMode;
    }

    /**
     * Whether Activity Is in Huawei MultiWindow Mode.
     *
     * @param activity activity
     * @return Boolean
     */
    public static boolean isInHwMultiwindowMode(Activity activity) {
        if (!HAS_RO_OPTIMIZATION && !HAS_MSC_OPTIMIZATION) {
            return false;
        }
        int activityWindowMode = getActivityHwWindowMode(activity);
        AppLog2.d(TAG, "isInHwMultiwindowMode, windowMode=" + activityWindowMode);
        // Split on either side or freeform counts as multi-window here.
        return activityWindowMode == splitPrimaryMode || activityWindowMode == splitSecondaryMode
            || activityWindowMode == freeformMode;
    }

    /**
     * Is in MultiWindow Mode.
     *
     * @return boolean
     */
    public static boolean isInMultiWindowMode() {
        // When ScreenUtils reports a PC connection the flag is ignored and false is returned.
        if (ScreenUtils.isConnectPC()) {
            return false;
        }
        return inMultiWindowMode;
    }

    /**
     * Is phone in landHalf with MultiWindow Mode.
     *
     * @return boolean
     */
    public static boolean isLandHalf() {
        // Needs landscape, the multi-window flag and a width ratio nearest one half;
        // isLandOneThird and isLandTwoThirds use the same steps with their own size.
        if (ScreenUtils.isPadConnectPC()) {
            return false;
        }
        return ScreenUtils.isLandscape() && inMultiWindowMode && isInLandSize(HALF_BACK);
    }

    /**
     * Is in landscape multiWindow mode.
     *
     * @return boolean
     */
    public static boolean isLandInMultiWindowMode() {
        // Unlike isLandHalf, orientation is tested with !isPortrait and a PC connection is not
        // checked.
        return !ScreenUtils.isPortrait() && inMultiWindowMode;
    }

    /**
     * Is phone in landOneThird with MultiWindow Mode.
     *
     * @return boolean
     */
    public static boolean isLandOneThird() {
        if (ScreenUtils.isPadConnectPC()) {
            return false;
        }
        return ScreenUtils.isLandscape() && inMultiWindowMode && isInLandSize(ONE_THIRD_BACK);
    }

    /**
     * Is phone in landTwoThird with MultiWindow Mode.
     *
     * @return boolean
     */
    public static boolean isLandTwoThirds() {
        if (ScreenUtils.isPadConnectPC()) {
            return false;
        }
        return ScreenUtils.isLandscape() && inMultiWindowMode && isInLandSize(TWO_THIRDS_BACK);
    }

    /**
     * Is in MultiWindow Mode and on land right.
     *
     * @param activity activity
     * @return boolean
     */
    public static boolean isMultiWinLandRight(Activity activity) {
        if (!isInMultiWindowMode()) {
            return false;
        }
        // With either property flag the secondary split side stands for right; otherwise the
        // window's on-screen origin decides.
        if (HAS_RO_OPTIMIZATION || HAS_MSC_OPTIMIZATION) {
            return getActivityHwWindowMode(activity) == splitSecondaryMode;
        }
        // The array stays {0, 0} for a null activity, so x is 0 and the result off the isPVersion
        // path is false.
        int[] location = new int[2];
        if(null!=activity){
            activity.getWindow().getDecorView().getLocationOnScreen(location);
        }
        int x = location[0];
        int y = location[1];
        AppLog2.d(TAG, "isMultiWinLandRight x: " + x + ", y: " + y);
        // On the isPVersion path x must exceed the status bar height rather than zero.
        return DeviceBrandInfo.isPVersion() ? x > ScreenUtils.getStatusBarHeight() : x > 0;
    }

    /**
     * Is in MultiWindow Mode and on portrait bottom.
     *
     * @param activity activity
     * @return boolean
     */
    public static boolean isMultiWinPortraitBottom(Activity activity) {
        if (!isInMultiWindowMode()) {
            return false;
        }
        if (HAS_RO_OPTIMIZATION || HAS_MSC_OPTIMIZATION) {
            return getActivityHwWindowMode(activity) == splitSecondaryMode;
        }
        int[] location = new int[2];
        if(null!=activity){
            activity.getWindow().getDecorView().getLocationOnScreen(location);
        }
        int x = location[0];
        int y = location[1];
        AppLog2.d(TAG, "isMultiWinPortraitBottom x: " + x + ", y: " + y);
        // Bottom means the window's top edge lies below y 0, or below the status bar height on the
        // isPVersion path.
        return DeviceBrandInfo.isPVersion() ? y > ScreenUtils.getStatusBarHeight() : y > 0;
    }

    /**
     * Is in portrait half.
     *
     * @return boolean
     */
    public static boolean isPortraitHalf() {
        if (!ScreenUtils.isPortrait() || !inMultiWindowMode) {
            return false;
        }
        // Two thirds is excluded first, so a window taller than the isPortraitTwoThirds threshold
        // is never reported as half even when its ratio is nearest 0.5.
        if (isPortraitTwoThirds()) {
            return false;
        }
        return isInPortraitSize(HALF_BACK);
    }

    /**
     * Is phone in portraitOneThird with MultiWindow Mode.
     *
     * @return boolean
     */
    public static boolean isPortraitOneThird() {
        return ScreenUtils.isPortrait() && inMultiWindowMode && isInPortraitSize(ONE_THIRD_BACK);
    }

    /**
     * Is in portrait to thirds.
     *
     * @return boolean
     */
    public static boolean isPortraitTwoThirds() {
        // Uses a fixed margin instead of ratio matching: with a raw height of 2400 the window must
        // be taller than 1200 plus 80, that is 1280.
        return ScreenUtils.isPortrait() && inMultiWindowMode
            && ScreenUtils.getDisplayMetricsHeight() > ScreenUtils.getDisplayMetricsHeightRawly() * HALF_BACK
            + 80.0f;
    }

    /**
     * Whether the device support huawei multi-window or not.
     *
     * @return boolean
     */
    public static boolean isSupportHwMultiWindow() {
        // Only one flag is consulted, chosen by the brand check, while the mode queries accept
        // either flag.
        return DeviceInfo3.isHonorDevice() ? HAS_MSC_OPTIMIZATION : HAS_RO_OPTIMIZATION;
    }

    /**
     * Set in MultiWindow Mode.
     *
     * @param multiWindowMode The boolean to set.
     */
    public static void setInMultiWindowMode(boolean multiWindowMode) {
        AppLog2.i(TAG, "setInMultiWindowMode: " + multiWindowMode);
        // A plain static write, read by every size and position check.
        inMultiWindowMode = multiWindowMode;
    }
}
