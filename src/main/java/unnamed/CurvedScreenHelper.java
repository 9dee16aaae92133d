/*
 * Tracks whether a window uses the curved side areas of the screen, and how wide those areas are,
 * so that layouts can pad around them. setDisplaySideMode(window, view) runs only on EMUI 10 or
 * later. It turns on side mode through reflection on LayoutParamsEx and writes the attributes back
 * to the window. It then attaches an insets listener, once per helper, that reads the safe insets
 * of the side region into the four width fields. The three-argument setHasSideWidth reads the same
 * data straight from insets that the caller supplies. The getters return 0 in multi-window mode or
 * when the screen is not curved, and use defaultSideWidth when a measured width is 0.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.Utils;
import com.huawei.android.view.WindowManagerEx;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.Method;

public final class CurvedScreenHelper {
    public static final String TAG = "RING";

    /**
     * Created when the class loads; its constructor reads APP resources, so they must be available
     * by then.
     */
    public static final CurvedScreenHelper INSTANCE = new CurvedScreenHelper();

    public static CurvedScreenHelper getInstance() {
        return INSTANCE;
    }

    public static final String METHOD_SET_SIDE_MODE = "setDisplaySideMode";

    public static final String METHOD_GET_SIDE_REGION = "getDisplaySideRegion";

    public static final String METHOD_GET_SAFE_INSETS = "getSafeInsets";

    /**
     * Passed by reflection to setDisplaySideMode to turn side mode on.
     */
    public static final int MODE_SIDE_ON = 1;

    /**
     * 估算的边距
     */
    public int defaultSideWidth;
    /**
     * 曲面屏左边，右边，顶部，底部的宽度
     */
    public int leftSideWidth = 0;

    public int rightSideWidth = 0;

    public int topSideWidth = 0;

    public int bottomSideWidth = 0;

    /**
     * 是否为曲面屏
     */
    public boolean curvedScreen = false;

    /**
     * 强制使用曲面屏
     */
    public boolean forcedCurved = false;

    /**
     * 是否已经绑定了角边数据监听
     */
    public boolean sideListenerAttached;

    /**
     * defaultSideWidth is 8dp converted to pixels; the getters use it when a curved side reports
     * 0.
     */
    public CurvedScreenHelper() {
        defaultSideWidth = Util.dipToPixel(APP.getResources(), 8);
    }

    /**
     * 设置曲面宽度
     */
    @TargetApi(20)
    private void makeSideWidth(final Window window, final View view) {
        // A null view is only logged here; the decor view is used in its place.
        if (view == null) {
            LOG.I(TAG, "makeSideWidth, view is null!");
        }
        View targetView = view;
        if (targetView == null) {
            targetView = window.getDecorView();
        }
        // Replaces any listener set earlier on that view, and hands back the insets it receives
        // unchanged.
        targetView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                LOG.I(TAG, "onApplyWindowInsets " + view.getId() + " " + view.getClass().getCanonicalName());
                WindowManager.LayoutParams lp = window.getAttributes();
                WindowManagerEx.LayoutParamsEx lpe = new WindowManagerEx.LayoutParamsEx(lp);

                // Both the method and the region are fetched by reflection; the code treats a null
                // for either as the feature being absent.
                Method getDisplaySideRegion = Util.getMethod(lpe.getClass(), METHOD_GET_SIDE_REGION, WindowInsets.class);
                Object sideRegion = Util.invoke(getDisplaySideRegion, lpe, insets);

                // Order matters here. A null region below resets the flag to forcedCurved.
                if (getDisplaySideRegion != null || sideRegion != null) {
                    curvedScreen = true;
                } else {
                    curvedScreen = false;
                }
                // Example: the method is found but the region is null, so curvedScreen first
                // becomes true and then ends as forcedCurved.
                if (sideRegion == null) {
                    curvedScreen = forcedCurved;
                    LOG.I(TAG, "CurvedScreenUtils, is not curved screen device!");
                } else {
                    Method method = Util.getMethod(sideRegion.getClass(), METHOD_GET_SAFE_INSETS);
                    Object safeInsets = Util.invoke(method, sideRegion);
                    // The widths change only when the safe insets are a Rect; otherwise the
                    // earlier values stay, starting at 0, and the getters then fall back to
                    // defaultSideWidth.
                    if (safeInsets != null && safeInsets instanceof Rect) {
                        Rect insetsRect = (Rect) safeInsets;
                        leftSideWidth = insetsRect.left;
                        topSideWidth = insetsRect.top;
                        rightSideWidth = insetsRect.right;
                        bottomSideWidth = insetsRect.bottom;
                        LOG.I(TAG, "leftSideWidth is: " + leftSideWidth + " ;topSideWidth is: "
                                + topSideWidth + " ;rightSideWidth is: " + rightSideWidth
                                + " ;bottomSideWidth is: " + bottomSideWidth);
                    }
                }
                return insets;
            }
        });
    }

    /**
     * 使window支持曲面屏
     *
     * @param lp 窗口属性
     */
    public void makeCurvedScreenSettings(WindowManager.LayoutParams lp) {
        LOG.I(TAG, "makeCurvedScreenSettings!");
        if (lp == null) {
            return;
        }
        // Side mode is set on a LayoutParamsEx built from lp. Nothing here writes lp back to a
        // window, unlike applyCurvedSettings.
        WindowManagerEx.LayoutParamsEx lpe = new WindowManagerEx.LayoutParamsEx(lp);
        Method setDisplaySideMode = Util.getMethod(lpe.getClass(), METHOD_SET_SIDE_MODE, int.class);
        Util.invoke(setDisplaySideMode, lpe, MODE_SIDE_ON);
    }

    private void applyCurvedSettings(Window window) {
        LOG.I(TAG, "makeCurvedScreenSettings!");
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManagerEx.LayoutParamsEx lpe = new WindowManagerEx.LayoutParamsEx(lp);
        Method setDisplaySideMode = Util.getMethod(lpe.getClass(), METHOD_SET_SIDE_MODE, int.class);
        Util.invoke(setDisplaySideMode, lpe, MODE_SIDE_ON);
        // Writing the params back with setAttributes is the step that applies the side mode to the
        // window.
        applyAttributes(window, lp);
    }

    private void applyAttributes(Window window, WindowManager.LayoutParams lp) {
        if (window != null && lp != null) {
            window.setAttributes(lp);
        }
    }

    public void setDisplaySideMode(Window window) {
        LOG.I(TAG, "setDisplaySideMode!");
        // A null view makes the insets listener go on the decor view.
        setDisplaySideMode(window, null);
    }

    public void setHasSideWidth(Window window, View view) {
        // Once the flag is set, later calls on this helper do nothing, even for a different
        // window.
        if (!sideListenerAttached) {
            LOG.I(TAG, "setDisplaySideMode, makeSideWidth");
            sideListenerAttached = true;
            makeSideWidth(window, view);
        }
    }

    @TargetApi(20)
    public WindowInsets setHasSideWidth(Window window, View view, WindowInsets insets) {
        if (!sideListenerAttached) {
            LOG.I(TAG, "setDisplaySideMode, makeSideWidth");
            sideListenerAttached = true;
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManagerEx.LayoutParamsEx lpe = new WindowManagerEx.LayoutParamsEx(lp);

            Method getDisplaySideRegion = Util.getMethod(lpe.getClass(), METHOD_GET_SIDE_REGION, WindowInsets.class);
            Object sideRegion = Util.invoke(getDisplaySideRegion, lpe, insets);

            // A null region means the screen is not curved. With the method found, as in the
            // listener, only forcedCurved keeps it curved.
            if (sideRegion == null) {
                // Unlike the listener, a missing method gives false even when forcedCurved is
                // true.
                if (getDisplaySideRegion == null) {
                    curvedScreen = false;
                } else {
                    curvedScreen = forcedCurved;
                }
                LOG.I(TAG, "CurvedScreenUtils, is not curved screen device! method == null " + (getDisplaySideRegion != null ? false : true));
            } else {
                curvedScreen = true;
                Method method = Util.getMethod(sideRegion.getClass(), METHOD_GET_SAFE_INSETS);
                Object safeInsets = Util.invoke(method, sideRegion);
                if (safeInsets != null && safeInsets instanceof Rect) {
                    Rect insetsRect = (Rect) safeInsets;
                    leftSideWidth = insetsRect.left;
                    topSideWidth = insetsRect.top;
                    rightSideWidth = insetsRect.right;
                    bottomSideWidth = insetsRect.bottom;
                    LOG.I(TAG, "leftSideWidth is: " + leftSideWidth + " ;topSideWidth is: "
                            + topSideWidth + " ;rightSideWidth is: " + rightSideWidth
                            + " ;bottomSideWidth is: " + bottomSideWidth);
                }
            }
        }

        return insets;
    }


    public void setDisplaySideMode(Window window, View view) {
        LOG.I(TAG, "setDisplaySideMode 2!");

        if (window == null) {
            LOG.I(TAG, "window is null!");
            return;
        }
        // Below EMUI 10 nothing is changed, and curvedScreen keeps whatever value it already has.
        if (!Utils.isAboveEmui10()) {
            LOG.I(TAG, "Emui version is too low, do not need curved screen settings!");
            return;
        }
        // Any reflection or window error is logged and swallowed; if applyCurvedSettings throws,
        // the listener is never attached.
        try {
            applyCurvedSettings(window);
            // 使界面表显示角边留有的宽度
            setHasSideWidth(window, view);
        } catch (Throwable e) {
            LOG.D("WelcomeActivity", "setDisplaySideMode error " + e.getMessage());
        }
    }

    /**
     * 判断是否为曲面屏
     */
    public boolean isCurvedScreen() {
        return curvedScreen;
    }

    public int getBottomSideWidth() {
        // Multi-window mode is checked first, so the result is 0 there even on a curved screen.
        if (APP.isInMultiWindowMode) {
            return 0;
        }
        if (curvedScreen) {
            // Example: on a curved screen, a bottomSideWidth of 0 gives defaultSideWidth, and a
            // bottomSideWidth of 40 gives 40.
            return bottomSideWidth == 0 ? defaultSideWidth : bottomSideWidth;
        } else {
            return 0;
        }
    }

    public int getLeftSideWidth() {
        if (APP.isInMultiWindowMode) {
            return 0;
        }
        if (curvedScreen) {
            return leftSideWidth == 0 ? defaultSideWidth : leftSideWidth;
        } else {
            return 0;
        }
    }

    public int getRightSideWidth() {
        if (APP.isInMultiWindowMode) {
            return 0;
        }
        if (curvedScreen) {
            return rightSideWidth == 0 ? defaultSideWidth : rightSideWidth;
        } else {
            return 0;
        }
    }
    public int getTopSideWidth() {
        if (APP.isInMultiWindowMode) {
            return 0;
        }
        if (curvedScreen) {
            return topSideWidth == 0 ? defaultSideWidth : topSideWidth;
        } else {
            return 0;
        }
    }


    /**
     * Start maps to left and end maps to right, without regard to layout direction.
     */
    public int getPageCommonPaddingStart() {
        return getLeftSideWidth();
    }

    public int getPageCommonPaddingEnd() {
        return getRightSideWidth();
    }


    /**
     * 添加左右padding
     */
    public void addViewLeftRightSidePadding(View view) {
        // The widths are added to the existing padding, so each call on the same view adds them
        // again. In multi-window mode the getters add 0.
        if (isCurvedScreen()) {
            view.setPadding(view.getPaddingLeft() + getLeftSideWidth(), view.getPaddingTop(), view.getPaddingRight() + getRightSideWidth(),
                    view.getPaddingBottom());
        }
    }
}
