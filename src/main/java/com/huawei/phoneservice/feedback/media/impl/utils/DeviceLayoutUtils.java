/*
 * Layout helpers that depend on screen size. They read the HwColumnSystem grid to pick margins and
 * paddings, convert dp to pixels, read display metrics and decide whether the device counts as a
 * tablet. isTablet combines isLargeScreen, which checks aspect ratio and smallest width, with
 * isTabletOrCar, which reads ro.build.characteristics through SystemPropertyUtils and caches it in
 * deviceCharacteristics.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.phoneservice.feedback.R;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 设备与布局工具类
 */
public final class DeviceLayoutUtils {

    public static int cachedColumnCount;

    public static int getCachedColumnCount() {
        return cachedColumnCount;
    }

    public static String deviceCharacteristics;


    /**
     * Starts from the 24dp dimen. An 8-column grid adds one gutter plus getColumnWidth(1), a
     * 12-column grid adds two gutters plus getColumnWidth(2), and any other count adds nothing.
     */
    public static int getColumnSpacing(Activity activity) {
        HwColumnSystem columnSystem = new HwColumnSystem(activity.getApplicationContext());
        int totalColumns = columnSystem.getTotalColumnCount();
        int defaultMargin = (int) activity.getResources().getDimension(R.dimen.feedback_sdk_common_24_dip);
        float marginValue;
        int columns;

        switch (totalColumns) {
            case 8:
                marginValue = columnSystem.getGutter();
                columns = 1;
                return defaultMargin + (int) (marginValue + columnSystem.getColumnWidth(columns));

            case 12:
                marginValue = columnSystem.getGutter() * 2;
                columns = 2;
                return defaultMargin + (int) (marginValue + columnSystem.getColumnWidth(columns));

            default:
                return defaultMargin;
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A null context returns an empty DisplayMetrics with zero sizes.
        if (context != null) {
            WindowManager wm
                    = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static void applyMarginToViews(Activity activity, int[] viewIds) {
        if (viewIds == null || activity == null) return;

        int margin = (int) activity.getResources().getDimension(R.dimen.feedback_sdk_common_16_dip);
        HwColumnSystem columnSystem = new HwColumnSystem(activity.getApplicationContext());

        // Grids with more than 8 columns switch from 16dp to 24dp. The value is applied as both
        // start and end padding, and ids with no matching view are skipped.
        if (columnSystem.getTotalColumnCount() > 8) {
            margin = (int) activity.getResources().getDimension(R.dimen.feedback_sdk_common_24_dip);
        }

        for (int viewId : viewIds) {
            View view = activity.findViewById(viewId);
            if (view != null) {
                setHorizontalPadding(view, margin, margin);
            }
        }
    }

    public static void setHorizontalMargins(View view, int leftMargin, int rightMargin) {
        // Only views whose layout params support margins are changed. setLayoutParams is called
        // again so the view lays out with the new values.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMarginStart(leftMargin);
            params.setMarginEnd(rightMargin);
            view.setLayoutParams(params);
        }
    }

    public static void setHorizontalPadding(View view, int startPadding, int endPadding) {
        // Relative padding follows layout direction, so start and end swap sides in right-to-left
        // locales. Top and bottom padding are kept.
        view.setPaddingRelative(
                startPadding,
                view.getPaddingTop(),
                endPadding,
                view.getPaddingBottom()
        );
    }

    public static boolean isTabletOrCar() {
        // The class lock keeps concurrent callers from reading the property at the same time. A
        // null result leaves the field null, so the next call reads it again.
        synchronized (DeviceLayoutUtils.class) {
            if (null == deviceCharacteristics) {
                deviceCharacteristics = SystemPropertyUtils.getSystemProperty("ro.build.characteristics");
            }
        }

        // “tablet”和“car”都视为平板类设备
        return "tablet".equals(deviceCharacteristics) || "car".equals(deviceCharacteristics);
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context) || isTabletOrCar();

    }

    public static boolean isLargeScreen(Context context) {
        float width = getDisplayMetrics2(context).widthPixels;
        float height = getDisplayMetrics2(context).heightPixels;
        float realWidth = Math.min(width, height);
        float realHeight = Math.max(width, height);
        // Long side over short side. For example, 2200x2480 gives 1.13 and passes if
        // smallestScreenWidthDp exceeds 533, while 1600x2560 gives 1.6 and fails.
        float ratio = realHeight / realWidth;
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return ratio < 1.33 && smallestWidthDp > 533;
    }
}
