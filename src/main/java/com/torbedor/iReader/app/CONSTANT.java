package com.torbedor.iReader.app;

import android.graphics.Color;

/**
 * Shared values of the reading core: sizes in pixels for the device's density (DP_n is n dp), the
 * navigation bar colours of the light and dark themes (ThemeManager sets them on a theme change)
 * and setting keys.
 */
public class CONSTANT {
    private static final float DENSITY = APP.getResources().getDisplayMetrics().density;

    public static final int DP_1 = dp(1);
    public static final int DP_2 = dp(2);
    public static final int DP_3 = dp(3);
    public static final int DP_4 = dp(4);
    public static final int DP_8 = dp(8);
    public static final int DP_12 = dp(12);
    public static final int DP_16 = dp(16);
    public static final int DP_20 = dp(20);
    public static final int DP_24 = dp(24);
    public static final int DP_64 = dp(64);
    public static final int DP_72 = dp(72);

    /** Corner radius of book covers. */
    public static final int BOOK_COVER_RADIUS = DP_2;

    public static int NAVIGATION_BAR_COLOR_LIGHT = Color.WHITE;
    public static int NAVIGATION_BAR_COLOR_DARK = Color.BLACK;

    /** SPHelper key: how often the app was started (0, 1, then 2 for "more than once"). */
    public static final String IREADER_RUN_TIMES = "ireader_run_times";

    private static int dp(float dp) {
        return (int) (dp * DENSITY + 0.5f);
    }
}
