/*
 * Static helpers that answer screen questions for the reader UI: display and window sizes, screen
 * type, orientation, system bars, brightness, reading modes and PC-connected display handling.
 * Some class-level values are computed once at class load: navigation bar height, the land-enable
 * system property and the PC-connection flag. Others are shared mutable statics: squareRatio is
 * refreshed by checkSquareRation and feeds isLandscape, isPortrait and isTablet, while the
 * multi-window setters store sizes that getDisplayMetricsWidth and getDisplayMetricsHeight prefer
 * in multi-window mode. Size queries go through the system WindowManager and yield zero sizes when
 * it is unavailable.
 */
package com.huawei.reader.hrwidget.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.ThreadPoolUtil;
import unnamed.ResultCallback11;
import unnamed.ActivityWindowUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;
import unnamed.ResUtils;
import unnamed.MathUtils2;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.SpUtils;
import unnamed.SystemPropertiesUtil;
import unnamed.SystemServices;

/**
 * 用于屏幕适配的工具函数类
 */
public final class ScreenUtils {
    public static final int TYPE_PHONE = 0;

    public static final int TYPE_PAD = 1;

    public static final int TYPE_TABLET = 2;

    public static final float SPLIT_WIDTH_RATIO = 0.55F;

    /**
     * Read once at class load from NavigationBarUtils, so later navigation bar changes are not
     * reflected in this value.
     */
    public static final int naviBarHeight;

    /**
     * Read once from a system property, defaulting to false; landEnable and isTablet return it,
     * and it decides between pad and phone behaviour throughout this class.
     */
    public static final boolean landEnableConfig =
            SystemPropertiesUtil.getBoolean("ro.config.hwvplayer_land_enable", false);

    /**
     * Per-instance width and height pair; resetScreenSize zeroes it together with displaySize.
     */
    public int[] windowSize = {0, 0};

    public int[] displaySize = {0, 0};

    /**
     * Last width passed to setMultiWindowWidth; 0 means unset, and getDisplayMetricsWidth then
     * falls back to the display metrics.
     */
    public static int multiWindowWidth;

    public static int multiWindowHeight;

    /**
     * Stays false until checkSquareRation runs; when true, isLandscape reports landscape and
     * isPortrait reports not portrait, whatever the orientation.
     */
    public static boolean squareRatio;

    public static final String SP_NAME = "com.huawei.reader.SharedPreferences_read";

    public static final String KEY_EYE_PROTECT_ALL_APP = "key_eye_protect_all_app";

    public static final String KEY_INK_MODE = "mInkMode";

    /**
     * Set only in the static block below and never changed afterwards.
     */
    public static boolean connectPc;

    /**
     * -1 marks that isDisplayChanged has not yet recorded a density.
     */
    public static int lastDensityDpi = -1;

    static {
        // Must run before the PC check below; both are evaluated exactly once when the class
        // loads.
        naviBarHeight = loadNaviBarHeight();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            connectPc = false;
        } else {
            // getDisplay on ContextWrapper is reached by reflection; a null result, from the
            // lookup or the call, counts as not connected.
            Method getmethod = ReflectionUtils.getMethod("android.content.ContextWrapper", "getDisplay");
            Context context = AppContext.getContext();
            Display display = (Display) ReflectionUtils.invoke(getmethod, context);
            if (null == display) {
                connectPc = false;
            } else {
                int displayId = display.getDisplayId();
                // Display id 0 is the default display and -1 means invalid, so any other id marks
                // the app as running on a secondary display, which this class treats as PC mode.
                connectPc = -1 != displayId && 0 != displayId;
            }
        }
    }

    public static int loadNaviBarHeight() {
        return NavigationBarUtils.getInstance().getNavigationBarHeight();
    }

    /**
     * 用于更新顶部标题横线宽度，解决SplitActionBar更新时水平方向有边距的问题
     *
     * @param topView 横线的父view
     */
    public static void setToolbarDividerMatchParent(View topView) {
        // Removing clipping and horizontal padding on the parent lets the divider draw edge to
        // edge; top and bottom padding are kept as they were.
        if (topView != null) {
            ViewParent viewParent = topView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) viewParent;
                parentView.setClipChildren(false);
                parentView.setClipToPadding(false);
                parentView.setPadding(0, parentView.getPaddingTop(), 0, parentView.getPaddingBottom());
            }
        }
    }

    /**
     * 适配PC模式打开activity的小窗口情况
     *
     * @param taskId 相应Activity的taskID
     * @param rect   窗口的Rect
     * @param isMax  是否是最大化, 最大化不需要比例信息
     */
    public static void adjustPadWindowWhenConnectedPc(int taskId, Rect rect, boolean isMax) {
        // Has no effect unless PC mode was detected at class load.
        if (isConnectPC()) {
            Class<?> hwPCUtilsClass = ReflectionUtils.getClass("android.util.HwPCUtils");
            Method mMethod = ReflectionUtils.getMethod(hwPCUtilsClass, "getHwPCManager");
            // getHwPCManager is invoked statically, so a null receiver is passed.
            Object mInstance = ReflectionUtils.invoke(mMethod, null);

            Class<?> hwPCManagerClass = ReflectionUtils.getClass("android.pc.IHwPCManager");
            Method hwPCManagerMethod =
                    ReflectionUtils.getMethod(hwPCManagerClass, "hwResizeTask", int.class, Rect.class);

            // A maximise request resizes the task with a null rect, but only when landEnable is
            // true; a maximise request without it does nothing.
            if (isMax && landEnable()) {
                // 最大化
                ReflectionUtils.invoke(hwPCManagerMethod, mInstance, taskId, null);
            } else if (!isMax) {
                // 按指定大小
                ReflectionUtils.invoke(hwPCManagerMethod, mInstance, taskId, rect);
            }
        }
    }

    public static void changeAppScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // brightness is expected in 0 to 255 and is mapped to the 0 to 1 window range, e.g. 127
        // becomes about 0.498.
        float screenValue = brightness / 255.0f;
        lp.screenBrightness = screenValue;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 检测是否是方屏手机(宽高比为4:3到3:4，考虑横竖屏，折叠屏类似nova7），平/PAD当成正方屏看待（nova7 系列有可能是1:1）
     */
    public static void checkSquareRation() {
        // Must be called again after configuration changes, because isLandscape, isPortrait and
        // isTablet read this cached flag, not the live screen.
        squareRatio = isSquareScreen();
        NavigationBarUtils.getInstance().refresh();
        Logger.i("HRWidget_ScreenUtils", "checkSquareRation : isSquareRatio = " + squareRatio);
    }

    public void resetScreenSize() {
        Logger.d("HRWidget_ScreenUtils", "ScreenSizeUtil, resetScreenSize");
        // Clears both cached size pairs of this instance only.
        windowSize[0] = windowSize[1] = displaySize[0] = displaySize[1] = 0;
    }

    /**
     * 播放器全屏播放的模式全屏, 因为在Fragment中, 所以单独把这个方法拿出来, 供公共的Fragment调用该方法
     *
     * @param window             window
     * @param isShowStatusBar    是否显示状态栏
     * @param isShowNavigationBar 是否显示导航栏
     */
    public static void fullScreen(Window window, boolean isShowStatusBar, boolean isShowNavigationBar) {
        Logger.d("HRWidget_ScreenUtils",
                "fullScreen isShowStatusBar " + isShowStatusBar + " isShowNavigationBar " + isShowNavigationBar);
        if (window != null && window.getDecorView() != null) {
            // The layout flags let content extend under both bars, and sticky immersive brings
            // hidden bars back only briefly on a swipe.
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // FULLSCREEN is added only when the status bar should be hidden, and HIDE_NAVIGATION
            // only when the navigation bar should be hidden; with both shown, just the layout
            // flags remain.
            int statusBar = isShowStatusBar ? layoutFlags : layoutFlags | View.SYSTEM_UI_FLAG_FULLSCREEN;
            int flag = isShowNavigationBar ? statusBar : statusBar | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * 获取ActionBar高度
     *
     * @return ActionBar高度
     */
    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tValueone = new TypedValue();
        Resources res = AppContext.getContext().getResources();
        int result = res.getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext");
        // getIdentifier returns 0 when the dimension is absent from the androidhwext package; in
        // that case the height comes from the theme's actionBarSize attribute.
        if (result != 0) {
            actionBarHeight =
                    res.getDimensionPixelSize(res.getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext"));
        } else {
            AppContext.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tValueone, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tValueone.data, res.getDisplayMetrics());
        }

        return actionBarHeight;
    }

    /**
     * 获取屏幕宽高比
     *
     * @return 屏幕宽高比
     */
    public static float getAspectRatio() {
        // Width divided by height of the multi-window-aware size, e.g. 1080 by 2340 gives about
        // 0.46; a zero height yields infinity or NaN under float division.
        return (float) getDisplayMetricsWidth() / getDisplayMetricsHeight();
    }

    /**
     * 获取当前窗口的高度
     *
     * @param context 上下文环境
     * @return 窗口高度
     */
    public static int getCurrentWindowHeight(Context context) {
        // With an Activity found for the context the activity window height is used; otherwise the
        // full real display height is used.
        Activity activity = ActivityWindowUtils.findActivity(context);
        if (activity != null) {
            return ActivityWindowUtils.getActivityWindowSize(activity).y;
        } else {
            return getDisplayRealSize().y;
        }
    }

    /**
     * 获取当前窗口的宽度
     *
     * @param context 上下文环境
     * @return 窗口宽度
     */
    public static int getCurrentWindowWidth(Context context) {
        Activity activity = ActivityWindowUtils.findActivity(context);
        if (activity != null) {
            return ActivityWindowUtils.getActivityWindowSize(activity).x;
        } else {
            return getDisplayRealSize().x;
        }
    }

    /**
     * @return the current display width (the multi-window width when one is set)
     */
    public static int getCacheDisplayWidth() {
        return getDisplayMetricsWidth();
    }

    /**
     * @return the current display height (the multi-window height when one is set)
     */
    public static int getCacheDisplayHeight() {
        return getDisplayMetricsHeight();
    }

    public static String getDisplay() {
        return getDisplayMetricsWidth() + " * " + getDisplayMetricsHeight();
    }

    /**
     * @return 屏幕高度
     */
    public static int getDisplayHeight() {
        Point p = getDisplaySize();
        return p.y;
    }

    /**
     * 获取屏幕高度，多窗口模式下优先返回多窗口高度
     *
     * @return 屏幕高度
     */
    public static int getDisplayMetricsHeight() {
        // A stored multi-window height of 0 is treated as unset and falls through to the real
        // display metrics.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            int multiWindowHeight = getMultiWindowHeight();
            if (multiWindowHeight != 0) {
                return multiWindowHeight;
            }
        }
        return getDisplayMetricsHeightRawly();
    }

    /**
     * 获取屏幕真实高度
     *
     * @return 屏幕真实高度
     */
    public static int getDisplayMetricsHeightRawly() {
        // Passes true, so the height comes from real metrics, which include system decoration
        // areas.
        return getDisplayMetricsHeightRawly(true);
    }

    /**
     * @return 屏幕宽度
     */
    public static int getDisplayMetricsWidth() {
        // Same rule as the height: a non-zero stored multi-window width wins only while
        // MultiWindowUtils reports multi-window mode.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            int multiWindowWidth = getMultiWindowWidth();
            if (multiWindowWidth != 0) {
                return multiWindowWidth;
            }
        }
        return getDisplayMetricsWidthRawly();
    }

    /**
     * 直接获取原始值不用窗口大小进行纠正
     *
     * @return 屏幕宽度
     */
    public static int getDisplayMetricsWidthRawly() {
        // Unlike the height counterpart this passes false, so the width comes from getMetrics
        // rather than the real metrics.
        return getDisplayMetricsWidthRawly(false);
    }

    /**
     * pad列表鸟瞰图显示列表的宽度
     *
     * @return 展示列表的宽度
     */
    public static int getDisplayMetricsWidthWhenPadLand() {
        // About five sixths of the display width plus the curved-screen start padding, e.g. 1200
        // px with 24 px padding gives 999 + 24 = 1023.
        return (int) (ScreenUtils.getDisplayMetricsWidth() * 0.83333F)
                + CurvedScreenUtils.getInstance().getPageCommonPaddingStart();
    }

    public static Point getDisplayRealSize() {
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        Point p = new Point();
        if (wm != null) {
            // getRealSize reports the whole display including system decoration areas; the point
            // stays 0,0 when the window manager is unavailable.
            wm.getDefaultDisplay().getRealSize(p);
        }
        return p;
    }

    public static Point getDisplaySize() {
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        Point p = new Point();
        if (wm != null) {
            // getSize reports the area available to the app, which can be smaller than
            // getRealSize.
            wm.getDefaultDisplay().getSize(p);
        }
        return p;
    }

    /**
     * @return 屏幕宽度
     */
    public static int getDisplayWidth() {
        Point size = getDisplaySize();
        return size.x;
    }

    /**
     * 读取墨水模式开关mInkMode
     *
     * @return 是否为墨水模式
     */
    public static boolean getEBookModeReadOnly() {
        return SpUtils.getBoolean(SP_NAME, KEY_INK_MODE, false);
    }

    public static int getGridWidth(int type) {
        int width = 0;

        if (type == TYPE_PAD) {
            // Pad: the display width minus 144 dp of margins, split into 8 columns; at 2x density
            // a 1600 px width gives (1600 - 288) / 8 = 164 px. Any other type gives 0.
            width = (getDisplayMetricsWidthRawly() - ResUtils.dp2Px(144.0f)) / 8;
        } else if (type == ScreenUtils.TYPE_TABLET) {
            // Tablet: the width minus 312 dp of margins, split into 12 columns.
            width = (getDisplayMetricsWidthRawly() - ResUtils.dp2Px(312.0f)) / 12;
        }

        return width;
    }

    /**
     * @return 获取最小宽度
     */
    public static int getMinPointSize() {
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        // Returns the shorter side of the real display size, independent of orientation.
        return size.x >= size.y ? size.y : size.x;
    }

    public static int getMultiWindowHeight() {
        return multiWindowHeight;
    }

    public static int getMultiWindowWidth() {
        return multiWindowWidth;
    }

    /**
     * @return 获取Display的DisplayMetrics
     */
    public static DisplayMetrics getRealDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        }
        return metrics;
    }

    public static double getScreenSize() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        // Pixels divided by dots per inch gives inches per side; the diagonal is their Pythagorean
        // length, e.g. 1080 and 2340 px at 400 dpi give 2.7 and 5.85, so sqrt(41.5125) is about
        // 6.44.
        double x = Math.pow(getDisplayRealSize().x / dm.xdpi, 2);
        double y = Math.pow(getDisplayRealSize().y / dm.ydpi, 2);

        BigDecimal decimal = new BigDecimal(Math.sqrt(x + y));
        // Rounded to two decimals, half up.
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);

        return decimal.doubleValue();
    }

    /**
     * 获取当前屏幕类型
     *
     * @param activity 当前activity
     * @return TYPE_PAD 或 TYPE_PHONE 或 TYPE_TABLET
     */
    @ScreenType
    public static int getScreenType(Activity activity) {
        int type = TYPE_PHONE;

        if (activity == null) {
            Logger.w("HRWidget_ScreenUtils", "getScreenType activity is null");
            return type;
        }
        // Android 7.0以上才会有多窗口模式 是否开启正在多窗口模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            // 判断flag是否包含多窗口信息标记
            if (MultiWindowUtils.isHwMultiwindowFreeformMode(activity)) {
                type = TYPE_PHONE;
            } else {
                if (landEnable()) {
                    type =
                            getCurrentWindowWidth(activity) >= SPLIT_WIDTH_RATIO * getDisplayMetricsWidthRawly() ? TYPE_PAD
                                    : TYPE_PHONE;
                } else {
                    type = TYPE_PHONE;
                }
            }
        } else {
            // Full-window branch: a square screen is always pad; otherwise landscape means tablet,
            // while portrait means pad on landEnable devices and phone elsewhere.
            if (isSquareScreen()) {
                type = TYPE_PAD;
            } else if (landEnable()) {
                type = isPortrait(activity) ? TYPE_PAD : TYPE_TABLET;
            } else {
                type = isPortrait(activity) ? TYPE_PHONE : TYPE_TABLET;
            }
        }

        return type;
    }

    public static void getScreenType(final Activity activity, final ResultCallback11<Integer> callback) {
        // Evaluated on the main thread 200 ms later, so the activity configuration has time to
        // settle; the callback may be null.
        ThreadPoolUtil.postToMainDelayed(() -> {
            int screenType = getScreenType(activity);
            if (callback != null) {
                callback.callback(screenType);
            }
        }, 200L);
    }

    /**
     * actionmode有splitbar时候返回splitbar的高度
     *
     * @param activity 上下文环境
     */
    public static int getSplitActionModeHeight(Activity activity) {
        if (activity != null) {
            // Looks up the framework split action bar container by its name; a missing view or
            // activity yields 0.
            View container = ViewUtils.findViewById(activity, activity.getResources()
                    .getIdentifier("split_action_bar", "id", "android"));

            if (container != null) {
                return container.getHeight();
            }
        }
        return 0;
    }

    /**
     * 获取状态栏的高度，无效值为0
     *
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // In PC mode the height is reported as 0 instead of reading the status bar dimension.
        if (!isConnectPC()) {
            Resources resources = AppContext.getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * @return boolean 墨水模式或者护眼模式时返回true，白天模式时返回false
     */
    public static boolean getSystemEBookMode(Context context) {
        int eBookModeSwitch = 0;
        try {
            // A missing setting throws and is logged, leaving the switch at 0.
            eBookModeSwitch = Settings.System.getInt(context.getContentResolver(), "hw_ebook_mode_switch");
        } catch (Exception e) {
            Logger.e("HRWidget_ScreenUtils", "getSystemEBookMode error", e);
        }
        // The system switch value 1 wins; only then are the app preferences consulted.
        if (eBookModeSwitch == 1) {
            return true;
        }
        boolean mInkMode = false;
        mInkMode = SpUtils.getBoolean(SP_NAME, KEY_INK_MODE, false);
        // The eye-protection preference defaults to the opposite of ink mode, so ink mode on with
        // no stored eye-protection value yields true.
        boolean globalEyeProtection = SpUtils.getBoolean(SP_NAME, KEY_EYE_PROTECT_ALL_APP, !mInkMode);
        if (mInkMode && !globalEyeProtection) {
            return true;
        }
        return false;
    }

    /**
     * 获取系统屏幕亮度
     *
     * @param context 上下文
     * @return 亮度 0~255
     */
    public static int getSystemScreenBrightness(Context context) {
        // 127 is returned when the setting cannot be read; any exception is ignored.
        int value = 127;
        try {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return value;
    }

    public static ActivityManager.RunningTaskInfo getTopRunningTask() {
        ActivityManager activityManager = SystemServices.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (activityManager == null) {
            return null;
        }
        // Asks for at most one task, the most recent, and returns null when the list is empty.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!CollectionUtils.isEmpty(runningTasks)) {
            return runningTasks.get(0);
        }
        return null;
    }

    public static int getWidth(int type, int widthRatio, int pad) {
        // Phones have no grid, so 0 is returned.
        if (type == TYPE_PHONE) {
            Logger.w("HRWidget_ScreenUtils", "getWidth, type not be phone");
            return 0;
        }
        int cellWidth = getGridWidth(type) * widthRatio;
        // The product type × pad equals TYPE_PAD only when both are 1, giving a 16 dp inset; every
        // other combination gets 24 dp, e.g. pad type with pad 1 and a 164 px column at ratio 3
        // gives 492 + 32 = 524 px at 2x density.
        int padPx = type * pad == TYPE_PAD ? ResUtils.dp2Px(16.0f) : ResUtils.dp2Px(24.0f);

        return cellWidth + padPx;
    }

    /**
     * 阅读器中使用灭屏功能
     *
     * @param c 上下文
     */
    public static void goToSleep(Context c) {
        if (c == null) {
            Logger.e("HRWidget_ScreenUtils", "goToSleep context is null");
            return;
        }
        PowerManager powerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            Logger.e("HRWidget_ScreenUtils", "powerManager is null");
            return;
        }
        Class pMClass = powerManager.getClass();

        try {
            Method goToSleep = ReflectionUtils.getMethod(pMClass, "goToSleep", long.class);
            // goToSleep is invoked through reflection with the current uptime as the event time;
            // access and invocation failures are only logged.
            goToSleep.invoke(powerManager, SystemClock.uptimeMillis());
        } catch (IllegalAccessException e) {
            Logger.e("HRWidget_ScreenUtils", "IllegalAccessException close failed");
        } catch (InvocationTargetException e) {
            Logger.e("HRWidget_ScreenUtils", "InvocationTargetException close failed");
        }
    }

    public static boolean hasNavigationBar() {
        return NavigationBarUtils.getInstance().isHasNavigationBar();
    }

    public static void hideNavigationBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View rootView = window.getDecorView();
        hideNavigationBar(rootView);
    }

    // 判断ActionBar是否处于拆分状态
    public static boolean isActionBarSplit(Activity activity) {
        boolean isActionBarSplit = false;
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                View customView = actionBar.getCustomView();
                ViewGroup actionParent = ViewUtils.getParent(customView);
                // The action bar counts as split when the custom view's parent holds exactly two
                // children.
                if (actionParent != null && actionParent.getChildCount() == 2) {
                    isActionBarSplit = true;
                }
            }
        }
        return isActionBarSplit;
    }

    /**
     * 查看当前是否自动亮度模式
     *
     * @return 是否自动亮度模式
     */
    public static boolean isAutoBrightnessMode() {
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.e("HRWidget_ScreenUtils", "isAutoBrightnessMode, but error, context is null");
            return false;
        }
        try {
            // True only for the automatic brightness mode; an unreadable setting is logged and
            // reported as false.
            boolean isAutoSave = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            return isAutoSave;

            // 对应上面调用接口出错， 默认为false
        } catch (Exception e) {
            Logger.e("HRWidget_ScreenUtils", "isAutoBrightnessMode, but error", e);
            return false;
        }
    }

    /**
     * 是否连接电脑模式
     *
     * @return 是否连接pc
     */
    public static boolean isConnectPC() {
        return connectPc;
    }

    /**
     * 是否深色模式
     *
     * @return true时为深色
     */
    public static boolean isDarkMode() {
        int mode = AppContext.getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Any night mode other than explicitly off, including undefined, counts as dark.
        return mode != Configuration.UI_MODE_NIGHT_NO;
    }

    public static boolean isDisplayChanged(Activity activity) {
        if (activity == null) {
            Logger.w("HRWidget_ScreenUtils", "activity is null");
            return false;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int currentDensityDpi = displayMetrics.densityDpi;
        // The first call only records the current density and reports no change.
        if (lastDensityDpi == -1) {
            lastDensityDpi = currentDensityDpi;
        }

        // Each change is reported once: the new density becomes the baseline for the next call.
        if (lastDensityDpi != currentDensityDpi) {
            lastDensityDpi = currentDensityDpi;
            return true;
        }

        return false;
    }

    /**
     * 是否公共部分的横屏
     *
     * @return boolean 公共部分横屏返回true，公共部分竖屏返回false
     */
    public static boolean isLandscape() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        // squareRatio forces a landscape answer regardless of the configured orientation.
        return (squareRatio || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 检测是否是从右往左布局
     *
     * @return 是否是从右往左布局
     */
    public static boolean isLayoutDirectionRTL() {
        return AppContext.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * @return 是否隐藏虚拟按键（导航键）
     */
    public static boolean isNaviBarHide() {
        return NavigationBarUtils.getInstance().isNavigationHide();
    }

    public static boolean isNavigationBarRightOfContent() {
        return NavigationBarUtils.getInstance().isNavigationBarRightOfContent(false);
    }

    /**
     * @return pc的页签是否是最大化
     */
    public static Boolean isPCFullScreen() {
        if (!isConnectPC()) {
            return false;
        }
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return false;
        }
        Point minPoint = new Point();
        Point maxPoint = new Point();
        // The largest size range width is compared with the real width; a gap under 200 px counts
        // as a maximised window.
        display.getCurrentSizeRange(minPoint, maxPoint);
        Point point = new Point();
        display.getRealSize(point);

        /**
         * 当pc页签最大化时候，判断屏幕的最大的宽倒预留的虚拟是否在范围内
         */
        if (maxPoint.x - point.x < 200) {
            return true;
        }

        return false;
    }

    /**
     * @return 是否是pad连接pc
     */
    public static boolean isPadConnectPC() {
        return isConnectPC() && landEnable();
    }

    /**
     * @return 是否是phone连接pc
     */
    public static boolean isPhoneConnectPC() {
        return isConnectPC() && !landEnable();
    }

    public static boolean isPortrait(Context context) {
        // A null context, resources or configuration is treated as portrait.
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null
                || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测是否是方屏（高宽比在3:4到4:3之间）
     *
     * @return 是否方屏
     */
    public static boolean isSquareScreen() {
        Point p = getDisplayRealSize();

        int x = p.x, y = p.y;
        // A zero side means the window manager gave no size, and the screen is then not considered
        // square.
        if (x == 0 || y == 0) {
            return false;
        }

        // Height over width between 0.75 and 4/3 inclusive counts as square, e.g. 2200 by 2480
        // gives about 1.13 and is square, while 1080 by 2340 gives about 2.17 and is not.
        float ratio = (float) y / (float) x;
        return MathUtils2.lessOrEqual(0.75F, ratio) && MathUtils2.lessOrEqual(ratio, 1.3333334F);
    }

    /**
     * pad，平板，公共部分的横屏
     *
     * @return 是否按平板处理
     */
    public static boolean isTablet() {
        // Tablet behaviour applies on landEnable devices or once checkSquareRation has found a
        // square screen.
        return (landEnableConfig || squareRatio);
    }

    public static boolean landEnable() {
        return landEnableConfig;
    }

    /**
     * 设置屏幕旋转
     *
     * @param activity 上下文
     */
    public static void requestedOrientation(Activity activity) {
        if (activity == null) {
            Logger.e("HRWidget_ScreenUtils", "requestedOrientation, but activity is null");
            return;
        }
        try {
            // Tablets follow the user's rotation preference; other devices are locked to portrait.
            if (isTablet()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            Logger.e("HRWidget_ScreenUtils", "requestedOrientation, but error.", e);
        }
    }

    public static void setMultiWindowHeight(int multiWindowHeight) {
        // The size is stored first and then used to decide the multi-window flag, but only when
        // isPortrait holds.
        ScreenUtils.multiWindowHeight = multiWindowHeight;
        if (isPortrait()) {
            // 高度大于屏幕的2/3不办为多窗口模式
            int screeHeight = getDisplayMetricsHeightRawly();
            // The threshold is two thirds of the real display height, e.g. 2340 px gives 1560: a
            // 1200 px window sets multi-window on, an 1800 px one sets it off unless
            // MultiWindowUtils reports support for its own multi-window mode.
            int sysHw = screeHeight * 2 / 3;
            if (ScreenUtils.multiWindowHeight <= sysHw) {
                MultiWindowUtils.setInMultiWindowMode(true);
            } else {
                if (!MultiWindowUtils.isSupportHwMultiWindow()) {
                    MultiWindowUtils.setInMultiWindowMode(false);
                }
            }
        }
    }

    public static void setMultiWindowWidth(int multiWindowWidth) {
        ScreenUtils.multiWindowWidth = multiWindowWidth;

        // Only decided in landscape; as with the height, the flag is cleared only on devices
        // without that multi-window support.
        if (isLandscape()) {
            // 宽度大于屏幕的2/3不办为多窗口模式
            int screenWidth = getDisplayMetricsWidthRawly();
            // Two thirds of the width from getMetrics, e.g. 2000 px gives 1333.
            int sysHw = screenWidth * 2 / 3;
            if (ScreenUtils.multiWindowWidth <= sysHw) {
                MultiWindowUtils.setInMultiWindowMode(true);
            } else {
                if (!MultiWindowUtils.isSupportHwMultiWindow()) {
                    MultiWindowUtils.setInMultiWindowMode(false);
                }
            }
        }
    }

    public static void showOrHideStatusBarWithoutAnimation(boolean show, View decorView) {
        if (decorView == null) {
            return;
        }

        int vis;
        if (show) {
            // Showing keeps the layout stable and full-screen so content does not shift; hiding
            // sets only FULLSCREEN, which also drops the stable layout flags.
            vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            vis = View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(vis);
    }

    /**
     * 适配护眼设置的屏幕亮度
     *
     * @param percent 0~100
     */
    public static void updateScreenBrightnessMask(Activity activity, int percent) {
        // Values below 10 become 5 and values above 100 become 100, then percent is scaled to 0 to
        // 255 with integer division, e.g. 50 gives 127 and 5 gives 12.
        percent = percent < 10 ? 5 : percent;
        percent = percent > 100 ? 100 : percent;
        changeAppScreenBrightness(activity, percent * 255 / 100);
    }

    /**
     * True reads real metrics, false the app-visible metrics; with no window manager the empty
     * metrics yield 0.
     */
    public static int getDisplayMetricsHeightRawly(boolean isRealSize) {
        // 获取屏幕真实高度
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            if (isRealSize) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }

        }
        return dm.heightPixels;
    }

    public static int getDisplayMetricsWidthRawly(boolean isRealSize) {
        WindowManager wm = SystemServices.getSysService(Context.WINDOW_SERVICE, WindowManager.class);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            if (isRealSize) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }

        }

        return dm.widthPixels;
    }

    public static int getDisplayWidth(Activity act) {
        // Falls back to the display width when there is no activity or window; the decor view
        // width is 0 until it has been laid out.
        if (act == null || act.getWindow() == null) {
            return getDisplayWidth();
        }
        return act.getWindow().getDecorView().getWidth();
    }

    public static boolean isPortrait() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        // False whenever squareRatio is set, mirroring isLandscape.
        return (!squareRatio && configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 隐藏虚拟按键
     *
     * @param rootView 根View
     */
    public static void hideNavigationBar(View rootView) {
        if (rootView == null) {
            return;
        }
        // Hides both bars with sticky immersive so they reappear only briefly on a swipe.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @IntDef(value = {TYPE_PHONE, TYPE_TABLET, TYPE_PAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenType {
    }
}
