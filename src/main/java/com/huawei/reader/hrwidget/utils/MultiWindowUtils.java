/*
 * Answers split-screen questions for the app: whether it is in multi-window mode, which share of
 * the screen (one third, half or two thirds) its window takes in landscape or portrait, and which
 * pane it sits in. The mode is not detected here. It is held in the static isInMultiWindowMode
 * flag, which setInMultiWindowMode writes and every query reads, so the answers are only as
 * current as the last call to setInMultiWindowMode. Size queries divide the window extent by the
 * raw screen extent from ScreenUtils and pass the ratio to isNearestSizeRatio, which tests whether
 * the ratio is closest to the requested fraction. Pane queries read the on-screen position of the
 * activity's decor view.
 */
package com.huawei.reader.hrwidget.utils;

import android.app.Activity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;

/**
 * 分屏相关能力汇集类
 */
public final class MultiWindowUtils {

    private static final String TAG = "HRWidget_MultiWindowUtils";

    /**
     * Fractions of the screen a split window can take; isNearestSizeRatio weighs a measured ratio
     * against all three of them.
     */
    private static final float HALF_WEIGHT = 0.5F;

    private static final float ONE_THREE_WEIGHT = 0.33333334F;

    private static final float TWO_THREE_WEIGHT = 0.6666667F;

    /**
     * Pixel margin added to half the screen height in isPortraitTwoThirds, so a window must be
     * more than 80 px taller than half the screen to count as two thirds.
     */
    private static final float HALF_TOP_MARGIN = 80.0F;

    /**
     * Read directly by the land and portrait size checks, so those checks skip the
     * ScreenUtils.isConnectPC test that isInMultiWindowMode() applies.
     */
    public static boolean isInMultiWindowMode;

    /**
     * Window width as a fraction of the raw screen width; e.g. a 1200 px window on a 2400 px
     * screen gives 0.5, so isInSomeLandSize(HALF_WEIGHT) is true. A zero screen width gives
     * infinity or NaN, which is closest to no fraction, so the result is false.
     */
    public static boolean isInSomeLandSize(float size) {
        Logger.d(TAG, "isInSomeLandSize size: " + size);
        int windowWidth = ScreenUtils.getDisplayMetricsWidth();
        int screenWidth = ScreenUtils.getDisplayMetricsWidthRawly();
        Logger.d(TAG, "isInSomeLandSize windowWidth: " + windowWidth + ",screenWidth: " + screenWidth);
        float ratio = (windowWidth * 1.0F) / screenWidth;
        Logger.d(TAG, "isInSomeLandSize ratio: " + ratio);
        return isNearestSizeRatio(size, ratio);
    }

    /**
     * Same test as isInSomeLandSize, but on window and screen heights for vertical splits.
     */
    public static boolean isInSomePortraitSize(float size) {
        Logger.d(TAG, "isInSomePortraitSize size: " + size);
        int windowH = ScreenUtils.getDisplayMetricsHeight();
        int screenH = ScreenUtils.getDisplayMetricsHeightRawly();
        Logger.d(TAG, "isInSomeLandSize windowH: " + windowH + ",screenH: " + screenH);
        float ratio = (windowH * 1.0F) / screenH;
        Logger.d(TAG,"isInSomePortraitSize ratio: " + ratio);
        return isNearestSizeRatio(size, ratio);
    }

    /**
     * 是否进入了分屏模式
     *
     * @return true 进入了，false 未进入
     */
    public static boolean isInMultiWindowMode() {
        // A PC connection overrides the stored flag and reports not split.
        if (ScreenUtils.isConnectPC()) {
            return false;
        }

        return isInMultiWindowMode;
    }

    /**
     * 是否处在横屏的二分屏模式
     *
     * @return true 是，false 否
     */
    public static boolean isLandHalf() {
        // The landscape size checks share this order: PC-connected pad, then orientation, then the
        // stored flag, and only then the width ratio.
        if (ScreenUtils.isPadConnectPC()) {
            return false;
        }
        if (!ScreenUtils.isLandscape()) {
            return false;
        }
        if (!isInMultiWindowMode) {
            return false;
        }
        return isInSomeLandSize(HALF_WEIGHT);
    }

    /**
     * 横屏情况下，有些逻辑是和分屏与否无关，但是如果处在了分屏状态，就需要不同的处理
     *
     * @return true 是，false 否
     */
    public static boolean isLandInMultiWindowMode() {
        // Excludes only portrait, without the PC checks that the other landscape queries apply.
        if (ScreenUtils.isPortrait()) {
            return false;
        }
        return isInMultiWindowMode;
    }

    /**
     * 是否处在横屏的三分之一模式
     *
     * @return true 是，false 否
     */
    public static boolean isLandOneThird() {
        if (ScreenUtils.isPadConnectPC()) {
            return false;
        }
        if (!ScreenUtils.isLandscape()) {
            return false;
        }
        if (!isInMultiWindowMode) {
            return false;
        }
        return isInSomeLandSize(ONE_THREE_WEIGHT);
    }

    /**
     * 是否处在横屏的三分之二模式
     *
     * @return true 是，false 否
     */
    public static boolean isLandTwoThirds() {
        if (ScreenUtils.isPadConnectPC()) {
            return false;
        }
        if (!ScreenUtils.isLandscape()) {
            return false;
        }
        if (!isInMultiWindowMode) {
            return false;
        }
        return isInSomeLandSize(TWO_THREE_WEIGHT);
    }

    /**
     * 是否是横屏分屏模式下右下角的窗口
     *
     * @param activity 当前activity
     * @return true 是，false 否
     */
    public static boolean isMultiWinLandRight(Activity activity) {
        if (!MultiWindowUtils.isInMultiWindowMode()) {
            return false;
        }

        // With a null activity the array stays {0, 0}, so the result is false.
        int[] location = new int[2];
        if (activity != null) {
            activity.getWindow().getDecorView().getLocationOnScreen(location);
        }
        int x = location[0];
        int y = location[1];
        Logger.d(TAG, "isMultiWinLandRight x: " + x + ", y: " + y);
        // A decor view that starts right of the screen's left edge is taken as the right-hand
        // pane.
        return (x > 0);
    }

    /**
     * 是否是竖屏分屏模式下下方的窗口
     *
     * @param activity 当前activity
     * @return true 是，false 否
     */
    public static boolean isMultiWinPortraitBottom(Activity activity) {
        if (!MultiWindowUtils.isInMultiWindowMode()) {
            return false;
        }

        if (!ScreenUtils.isPortrait()) {
            return false;
        }

        int[] location = new int[2];
        if (activity != null) {
            activity.getWindow().getDecorView().getLocationOnScreen(location);
        }
        int x = location[0];
        int y = location[1];
        Logger.d(TAG, "isMultiWinPortraitBottom x: " + x + ", y: " + y);
        // Either offset counts, so a window moved down (y > 0) or right (x > 0) is treated as the
        // lower pane.
        return ((y > 0) || (x > 0));
    }

    /**
     * 是否处在竖屏的二分屏模式
     *
     * @return true 是，false 否
     */
    public static boolean isPortraitHalf() {
        if (!ScreenUtils.isPortrait()) {
            return false;
        }
        if (!isInMultiWindowMode) {
            return false;
        }
        // A window taller than half the screen plus HALF_TOP_MARGIN is reported as two thirds, not
        // half, even when its ratio is still nearest to HALF_WEIGHT.
        if (isPortraitTwoThirds()) {
            return false;
        }
        return isInSomePortraitSize(HALF_WEIGHT);
    }

    /**
     * 是否处在竖屏的三分之一模式
     *
     * @return true 是，false 否
     */
    public static boolean isPortraitOneThird() {
        if (!ScreenUtils.isPortrait()) {
            return false;
        }
        if (!isInMultiWindowMode) {
            return false;
        }
        return isInSomePortraitSize(ONE_THREE_WEIGHT);
    }

    /**
     * 是否处在竖屏的三分之二模式
     *
     * @return true 是，false 否
     */
    public static boolean isPortraitTwoThirds() {
        if (!ScreenUtils.isPortrait()) {
            return false;
        }
        if (!isInMultiWindowMode) {
            return false;
        }

        int windowH = ScreenUtils.getDisplayMetricsHeight();
        int screenH = ScreenUtils.getDisplayMetricsHeightRawly();

        // Uses a fixed threshold rather than isNearestSizeRatio; e.g. screenH 2400 gives 2400 *
        // 0.5 + 80 = 1280, so windowH 1600 counts as two thirds and 1200 does not.
        return windowH > screenH * HALF_WEIGHT + HALF_TOP_MARGIN;
    }

    /**
     * 设置是否进入分屏模式
     *
     * @param isIn 是否进入分屏模式
     */
    public static void setInMultiWindowMode(boolean isIn) {
        Logger.i(TAG, "setInMultiWindowMode: " + isIn);
        isInMultiWindowMode = isIn;
    }

    /**
     * Here size is the fraction being tested and bestSize is the measured ratio. It returns true
     * only when the ratio is strictly closer to size than to both other fractions, so a tie, or a
     * size that is not one of the three constants, gives false. Example: ratio 0.4 with size
     * ONE_THREE_WEIGHT gives distances 0.067, 0.1 and 0.267, so the result is true.
     */
    public static boolean isNearestSizeRatio(float size, float bestSize) {
        if (MathUtils.isEqual(size, ONE_THREE_WEIGHT)) {
            float upRatio = bestSize - size;
            if (Math.abs(upRatio) < Math.abs(bestSize - HALF_WEIGHT)
                    && Math.abs(upRatio) < Math.abs(bestSize - TWO_THREE_WEIGHT)) {
                return true;
            }
        } else if (MathUtils.isEqual(size, HALF_WEIGHT)) {
            float upRatio = bestSize - size;
            if (Math.abs(upRatio) < Math.abs(bestSize - ONE_THREE_WEIGHT)
                    && Math.abs(upRatio) < Math.abs(bestSize - TWO_THREE_WEIGHT)) {
                return true;
            }
        } else if (MathUtils.isEqual(size, TWO_THREE_WEIGHT)) {
            float upRatio = bestSize - size;
            if (Math.abs(upRatio) < Math.abs(bestSize - ONE_THREE_WEIGHT)
                    && Math.abs(upRatio) < Math.abs(bestSize - HALF_WEIGHT)) {
                return true;
            }
        }

        return false;
    }
}
