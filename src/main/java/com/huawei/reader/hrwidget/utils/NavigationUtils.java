/*
 * Tracks the system navigation bar: its size for the current orientation, whether it is hidden,
 * and whether in landscape it sits to the right of the content. A single instance, created on
 * first use through the InstanceLoader holder, registers a settings observer and then calls
 * refresh to read the bar dimensions from Android dimen resources. Size queries go through
 * computeNavigationValue, which returns 0 while the bar is hidden unless forced, and re-runs
 * refresh when the display density changes. Static state (the landscape-right flag and the cutout
 * width filled by CutoutInitial) feeds the instance checks. The instance flag
 * navigationBarRightOfContent, once set true, stays true until the next refresh.
 */
package com.huawei.reader.hrwidget.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.IWindowManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.BuildUtils;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.utils.system.EnvironmentEx;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟键盘相关工具类
 *
 */
public final class NavigationUtils {
    private static final String TAG = "HRWidget_NavigationUtils";

    /**
     * 阈值
     */
    public static final int CHECK_NAVIGATIONBAR_RIGHT_THRESHOLD = 10;

    /**
     * Set by initNavigationBarFlag from the shorter screen side;
     * isNavigationBarRightOfContentByWidth falls back to it on non-tablets.
     */
    public static boolean isNavBarRightInLandMode;

    /**
     * Sum of the cutout insets, written once by CutoutInitial. A value of 0 means not yet known,
     * and on notch screens isNavigationBarRightOfContent then returns false.
     */
    public static int cutoutWidth;

    /**
     * 返回虚拟键盘宽度的资源
     */
    public int navigationWidth;

    /**
     * 虚拟键盘高度
     */
    public int navigationBarHeight;

    /**
     * 横屏模式下虚拟键盘的高度
     */
    public int navigationBarHeightLandscape;

    /**
     * 横向模式下虚拟键盘的宽度
     */
    public int navigationBarWidthDimen;

    /**
     * 返回是否虚拟按键显示在内容右边
     */
    public boolean navigationBarRightOfContent;

    /**
     * displayDensityDpi 不同时， 刷新navigationBarHeight
     */
    public int displayDensityDpi;

    /**
     * Listeners are called in list order; addListenerAtIndex controls their position.
     */
    public List<NavigationShowUpListener> navigationShowUpListeners =
        new ArrayList<NavigationShowUpListener>();

    static {
        // Runs once when the class loads. If AppContext is not set yet it returns early and the
        // flag stays false until refresh calls it again.
        initNavigationBarFlag();
    }

    /**
     * 初始化横屏模式下虚拟键盘是否在右侧
     */
    public static void initNavigationBarFlag() {
        if (AppContext.getContext() == null) {
            Logger.e(TAG, "initNavigationBarFlag AppContext not init! return;");
            return;
        }
        // Uses the shorter real side in dp, so the result is the same in either orientation; e.g.
        // 1080 x 2340 px at density 3 gives 360 dp, which is below 600, so the flag is true.
        DisplayMetrics metrics = ScreenUtils.getRealDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        int smallerPixels = widthPixels > heightPixels ? heightPixels : widthPixels;
        int smallerDp = (int) (smallerPixels / metrics.density);
        boolean hasEmuiTheme = AppContext.getContext().getResources().getIdentifier(
                "androidhwext:style/Theme.Emui", null, null) != 0;
        // When the EMUI theme resource exists, a shorter side of exactly 600 dp still counts;
        // otherwise it must be below 600.
        if (hasEmuiTheme) {
            isNavBarRightInLandMode = smallerDp <= 600;
        } else {
            isNavBarRightInLandMode = smallerDp < 600;
        }
    }

    /**
     * 注册通知
     */
    private void registerNavigationObserver() {
        if (AppContext.getContext() == null) {
            Logger.e(TAG, "registerNavigationObserver AppContext not init! return;");
            return;
        }
        final Uri uri = getUri();
        // Also observes descendant URIs. The observer has a null handler, so the callback posts to
        // the main thread before it reads the setting and notifies listeners.
        AppContext.getContext()
            .getContentResolver()
            .registerContentObserver(uri, true, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    Logger.i(TAG, "navigationBarObserver.");
                    ThreadPoolUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The hide state is read once per change, and every listener gets the
                            // same callback.
                            boolean hide = isNavigationHide();
                            for (NavigationShowUpListener listener : navigationShowUpListeners) {
                                if (hide) {
                                    listener.onHide();
                                } else {
                                    listener.onShowUp();
                                }
                            }
                        }
                    });
                }
            });
    }

    private boolean isMagicNavigationHide() {
        try {
            // Fallback used only when navigationbar_is_min is unset: a value of 0 means hidden,
            // and a missing key or any other exception counts as shown.
            int naviSwitchInt = Settings.Secure.getInt(AppContext.getContext().getContentResolver(),
                    "lbnavigation_first_hint");
            Logger.i(TAG, "isMagicNavigationHide, naviSwitchInt = " + naviSwitchInt);
            return naviSwitchInt == 0;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    private int getCacheDisplayWidthOrDefault() {
        int width = ScreenUtils.getCacheDisplayWidth();
        int height = ScreenUtils.getCacheDisplayHeight();
        // The cached width is used only when the cached size is landscape (height not above
        // width); a portrait size gives -1.
        if (height > width) {
            width = -1;
        }
        return width;
    }

    /**
     * 单例模式实现
     *
     * @return NavigationUtils 单例
     */
    public static NavigationUtils getInstance() {
        // The holder class is initialized on the first call, so the constructor, which registers
        // the observer and runs refresh, runs once at that point.
        return InstanceLoader.getInstance14();
    }

    private int getLandDisplayWidthFromConfig() {
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.e(TAG, "getLandDisplayWidthFromConfig AppContext not init! return;");
            return -1;
        }
        // Converts the configuration's dp size to px. It returns -1 when there is no context or
        // the configuration is portrait, so only landscape widths are compared.
        int width = ResUtils.dp2Px(AppContext.getContext().getResources().getConfiguration().screenWidthDp);
        int height = ResUtils.dp2Px(AppContext.getContext().getResources().getConfiguration().screenHeightDp);
        int landDisplayWidth = -1;
        if (height <= width) {
            landDisplayWidth = width;
        }
        return landDisplayWidth;
    }

    private boolean hasNotchInScreen() {
        boolean isHas = false;
        try {
            // NoClassDefFoundError is caught for devices where HwNotchSizeUtil is not present; in
            // that case no notch is assumed.
            if (BuildUtils.isOVersion() && HwNotchSizeUtil.hasNotchInScreen()) {
                isHas = true;
            }
        } catch (NoClassDefFoundError error) {
            Logger.e(TAG, "hasNotchInScreen is not found");
            isHas = false;
        }
        return isHas;
    }

    public static int getCutoutWidth() {
        return cutoutWidth;
    }

    /**
     * 增加一个状态变化监听
     *
     * @param listener 监听者
     */
    public void addListener(NavigationShowUpListener listener) {
        // Appends by using the current list size as the index.
        addListenerAtIndex(navigationShowUpListeners.size(), listener);
    }

    /**
     * 增加一个状态变化监听
     *
     * @param index 排序下标
     * @param listener 监听者
     */
    public void addListenerAtIndex(int index, NavigationShowUpListener listener) {
        // Null and already-registered listeners are ignored; index must lie within 0..size or
        // ArrayList.add throws.
        if (listener != null && !navigationShowUpListeners.contains(listener)) {
            navigationShowUpListeners.add(index, listener);
        }
    }

    /**
     * 获取当前虚拟键盘的高度
     *
     * @return 虚拟键盘高度 px 值
     */
    public int getNavigationBarHeight() {
        // Both height getters go through the singleton rather than through this instance.
        return getInstance().getNavigationValue();
    }

    /**
     * 获取当前虚拟键盘的高度
     *
     * @return 虚拟键盘高度 px 值
     */
    public int getNavigationRawHeight() {
        return getInstance().getNavigationRawValue();
    }

    /**
     * 获取当前原始虚拟键盘的高度，忽略隐藏会返回0的情况
     *
     * @return 虚拟键盘宽度 px 值
     */
    public int getNavigationRawValue() {
        // Forced read: returns the bar size even when the bar is hidden, but still 0 on a PC
        // connection.
        return computeNavigationValue(true);
    }

    /**
     * 获取当前虚拟键盘的高度
     *
     * @return 虚拟键盘高度 px 值
     */
    public int getNavigationValue() {
        // Returns 0 while the bar is hidden.
        return computeNavigationValue(false);
    }

    /**
     * 以数组方式获取当前虚拟键盘宽度和高度
     *
     * @return windows[] 数组。<p>
     *                   注： <p>
     *                   * index 0 : 虚拟键盘宽度 px 值 index 1 : 虚拟键盘高度 px 值
     */
    public int[] getNavigationValues() {
        return getNavigationValues(false);
    }

    /**
     * 获取当前虚拟键盘的宽度
     *
     * @return 虚拟键盘宽度 px 值
     */
    public int getNavigationWidth() {
        return navigationWidth;
    }

    public Uri getUri() {
        Uri uri;
        if (EmuiUtils.VERSION.EMUI_SDK_INT >= 10) {
            // Observes the same key that isNavigationHide reads, in Global settings from EMUI 10
            // and in System settings before that.
            uri = Settings.Global.getUriFor("navigationbar_is_min");
        } else {
            uri = Settings.System.getUriFor("navigationbar_is_min");
        }
        return uri;
    }

    public void initCutoutWidth(View view) {
        if (view == null) {
            return;
        }
        // Only on Android P and later; CutoutInitial then fills cutoutWidth on its first report.
        if (BuildUtils.isPVersion()) {
            CutoutReflectionUtils.setCutoutListener(view, new CutoutInitial());
        }
    }

    /**
     * 判断是否全面屏(全面屏会不支持定义虚拟键盘的高度 android:attr/navigation_bar_height_landscape)
     *
     * @return 是否有虚拟键盘
     */
    public boolean isHasNavigationBar() {
        // A bar is assumed present when the window manager service cannot be obtained, or when
        // both the direct call and the reflective call fail.
        IWindowManager wm =
            IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        if (wm == null) {
            Logger.e(TAG, "isHasNavigationBar, wm is null");
            return true;
        }
        try {
            return wm.hasNavigationBar();
        } catch (RemoteException e) {
            Logger.e(TAG, e);
        } catch (NoSuchMethodError e) {
            // On NoSuchMethodError, hasNavigationBar(int) is called by reflection with 0; a
            // non-Boolean result falls through to true.
            Method m = ReflectionUtils.getDeclaredMethod(wm.getClass(), "hasNavigationBar", new Class[]{int.class});
            Object rst = ReflectionUtils.invoke(m, wm, 0);
            if (rst instanceof Boolean) {
                return (boolean) rst;
            }
            Logger.e(TAG, e);
        }
        return true;
    }

    /**
     * 获取虚拟键盘是否隐藏
     *
     * @return 是否隐藏虚拟键盘
     */
    public boolean isNavigationBarHide() {
        return isNavigationHide();
    }

    /**
     * 获取虚拟按键区域是否在内容右方(竖屏时，只有虚拟按键区域 > 内容区域时，返回true)
     *
     * @param compareUnDisplaySize 是否需要比较未显示区域
     * @return 虚拟键盘区域在右方
     */
    public boolean isNavigationBarRightOfContent(boolean compareUnDisplaySize) {
        DisplayMetrics metrics = ScreenUtils.getRealDisplayMetrics();
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        Logger.d(TAG, "isNavigationBarRightOfContent, realWidth=" + realWidth + ",realHeight=" + realHeight);
        // In portrait, compareUnDisplaySize makes the longer side count as the width; without it,
        // portrait never reports a right-side bar.
        if (realHeight > realWidth) {
            if (compareUnDisplaySize) {
                realWidth = realHeight;
            } else {
                Logger.i(TAG, "isNavigationBarRightOfContent, realHeight > realWidth return false");
                return false;
            }
        }
        Logger.d(TAG, "isNavigationBarRightOfContent,isNavigationBarRightOfContent  = "
            + navigationBarRightOfContent);
        // 刘海屏且尚未获取到刘海宽度时，返回false
        if (hasNotchInScreen() && cutoutWidth == 0) {
            return false;
        }

        // Set by isNavigationBarRightOfContentByWidth. Once true, it returns early here until
        // refresh clears it.
        if (navigationBarRightOfContent) {
            return true;
        }

        // 比较真实宽度与可显示区域宽度
        int configWidth = getLandDisplayWidthFromConfig();
        int cacheWidth = getCacheDisplayWidthOrDefault();
        int maxWidth;
        // Each source is -1 when unknown or portrait. When both are valid the smaller width is
        // used; e.g. config 2208 and cache 2200 give 2200.
        if (-1 == configWidth && -1 == cacheWidth) {
            Logger.i(TAG, "isNavigationBarRightOfContent, config and displaysize both -1");
            return false;
        } else if (-1 == configWidth) {
            Logger.w(TAG, "isNavigationBarRightOfContent, config is -1");
            maxWidth = cacheWidth;
        } else if (-1 == cacheWidth) {
            Logger.w(TAG, "isNavigationBarRightOfContent, displaysize is -1");
            maxWidth = configWidth;
        } else {
            maxWidth = Math.min(configWidth, cacheWidth);
        }
        Logger.i(TAG, "isNavigationBarRightOfContent, realWidth = " + realWidth + ",displayWidth=" + maxWidth);
        return isNavigationBarRightOfContentByWidth(realWidth, maxWidth);
    }

    /**
     * 获取当前虚拟键盘是否隐藏
     *
     * @return true 隐藏、 false 不隐藏
     */
    public boolean isNavigationHide() {
        // Checks run in this order: no context gives false; a PC connection or no navigation bar
        // gives true; then the navigationbar_is_min setting, where "1" means hidden and any other
        // non-null value means shown. Only when the setting is unset is isMagicNavigationHide
        // consulted.
        if (AppContext.getContext() == null) {
            Logger.e(TAG, "isNavigationHide AppContext not init! return;");
            return false;
        }

        // 连接到PC
        if (ScreenUtils.isConnectPC()) {
            return true;
        }

        // 全面屏隐藏
        if (!isHasNavigationBar()) {
            return true;
        }

        // 获取隐藏标记
        String value = null;
        if (EmuiUtils.VERSION.EMUI_SDK_INT >= 10) {
            value = Settings.Global.getString(AppContext.getContext().getContentResolver(),
                    "navigationbar_is_min");
        } else {
            value = Settings.System.getString(AppContext.getContext().getContentResolver(),
                    "navigationbar_is_min");
        }
        if (value != null) {
            return "1".equals(value);
        }

        return isMagicNavigationHide();
    }

    /**
     * 刷新虚拟键盘尺寸
     */
    public void refresh() {
        // Clears navigationBarRightOfContent so the next isNavigationBarRightOfContent recomputes
        // it from the current metrics.
        initNavigationBarFlag();
        navigationBarRightOfContent = false;

        if (AppContext.getContext() == null) {
            Logger.e(TAG, "AppContext not init! return;");
            return;
        }

        // If this returns early, the dimensions and displayDensityDpi keep their old values, so
        // computeNavigationValue calls refresh again on each call while the density still differs.
        Context context = EnvironmentEx.getApplicationThemeContext();
        if (context == null) {
            Logger.e(TAG, "refresh() EnvironmentEx.getApplicationThemeContext not init! return;");
            return;
        }

        // navigationWidth is resolved through ResUtils, while the dimens below are read from the
        // theme context.
        navigationWidth = ResUtils.getDimensionPixelSize(ResUtils.getIdentifier("navigation_bar_width", "dimen",
                "android"));

        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = context.getResources().getDimensionPixelSize(id);
        Logger.i(TAG, "refresh navigation_bar_height:" + navigationBarHeight + ",navigation_bar_width:" + navigationWidth);

        try {
            // Falls back to the portrait height when the landscape dimen is not defined.
            id = context.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
            navigationBarHeightLandscape = context.getResources().getDimensionPixelSize(id);
            Logger.d(TAG, "navigation_bar_height_landscape:" + navigationBarHeightLandscape);
        } catch (Resources.NotFoundException e) {
            Logger.w(TAG, "not define attr navigation_bar_height_landscape");
            navigationBarHeightLandscape = navigationBarHeight;
        }

        try {
            // navigationBarWidthDimen also falls back to navigationBarHeight when the dimen is
            // missing.
            int id2 = context.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
            navigationBarWidthDimen = context.getResources().getDimensionPixelSize(id2);
            Logger.d(TAG, "navigation_bar_width:" + navigationBarWidthDimen);
        } catch (Resources.NotFoundException e) {
            Logger.w(TAG, "not define attr navigation_bar_height_landscape");
            navigationBarWidthDimen = navigationBarHeight;
        }
        // Stored so that computeNavigationValue can detect a density change and call refresh.
        displayDensityDpi = ScreenUtils.getRealDisplayMetrics().densityDpi;
    }

    /**
     * 清除监听
     *
     * @param listener 监听者
     */
    public void removeListener(NavigationShowUpListener listener) {
        navigationShowUpListeners.remove(listener);
    }

    public void setNavigationColor(Activity activity, int colorResId) {
        if (activity == null) {
            return;
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setNavigationBarColor to take effect;
        // below Lollipop nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(activity.getResources().getColor(colorResId));
        }
    }

    private NavigationUtils() {
        registerNavigationObserver();
        refresh();
    }

    /**
     * 根据displayDensityDpi变化来决定是否刷新页面
     *
     * @param forceGet 是否忽略隐藏状态强制获取
     * @return 计算出来的值
     */
    private int computeNavigationValue(boolean forceGet) {
        // A PC connection gives 0 even when forceGet is true.
        if (ScreenUtils.isConnectPC()) {
            return 0;
        }

        boolean isHide = isNavigationHide();

        if (isHide && !forceGet) {
            return 0;
        }

        // A density change reloads the dimens before one of them is chosen.
        if (ScreenUtils.getRealDisplayMetrics().densityDpi != displayDensityDpi) {
            refresh();
        }

        // Landscape with a right-side bar returns the width dimen, landscape with a bottom bar
        // returns the landscape height, and portrait returns the portrait height. The side is
        // taken from ScreenUtils.isNavigationBarRightOfContent.
        if (ScreenUtils.isLandscape()) {
            if (ScreenUtils.isNavigationBarRightOfContent()) {
                return navigationBarWidthDimen;
            } else {
                return navigationBarHeightLandscape;
            }
        } else {
            return navigationBarHeight;
        }
    }

    /**
     * 获取虚拟键盘宽度和高度
     *
     * @param forceGet 是否忽略隐藏状态强制获取
     * @return int  数组。<p>
     * 注： <p>
     * * index 0 : 虚拟键盘宽度 px 值 index 1 : 虚拟键盘高度 px 值
     */
    public int[] getNavigationValues(boolean forceGet) {
        int[] resultValues = new int[2];
        boolean isHide = isNavigationHide();

        // When the bar is hidden and not forced, both slots stay 0. Otherwise the value goes to
        // index 0 for a right-side bar in landscape and to index 1 in every other case, so at
        // least one slot is always 0.
        if (!isHide || forceGet) {
            int value = computeNavigationValue(forceGet);
            if (ScreenUtils.isLandscape() && ScreenUtils.isNavigationBarRightOfContent()) {
                resultValues[0] = value;
            } else {
                resultValues[1] = value;
            }
        }
        return resultValues;
    }

    private boolean isNavigationBarRightOfContentByWidth(int realWidth, int displayWidth) {
        // The bar is treated as right of the content when the real width exceeds the display width
        // plus the cutout width by more than the threshold; e.g. 2340 - 2208 - 0 = 132 > 10. Both
        // true branches also set the instance flag that isNavigationBarRightOfContent returns
        // early on.
        if ((realWidth - displayWidth - cutoutWidth) > CHECK_NAVIGATIONBAR_RIGHT_THRESHOLD) {
            this.navigationBarRightOfContent = true;
            return true;
        } else if (!ScreenUtils.isTablet() && isNavBarRightInLandMode) {
            Logger.i(TAG, "isNavigationBarRightOfContent, isNavigationBarRightSideInLandMode = true");
            this.navigationBarRightOfContent = true;
            return true;
        }

        return false;
    }

    /**
     * 获取刘海区域宽度的回调
     */
    public static class CutoutInitial implements CutoutReflectionUtils.CutoutInterface {
        /**
         * The private constructor means only code inside NavigationUtils creates it, as
         * initCutoutWidth does.
         */
        private CutoutInitial() {
        }

        @Override
        public void onCutout(int left, int top, int right, int bottom, List<Rect> list) {
            // Only the first report is stored while cutoutWidth is still 0. The four insets are
            // summed; e.g. left 0, top 80, right 0, bottom 0 gives 80.
            if (getCutoutWidth() == 0) {
                cutoutWidth = top + bottom + right + left;
            }
        }
    }

    /**
     * 虚拟键显示或者隐藏的监听者
     */
    public interface NavigationShowUpListener {
        /**
         * 虚拟键显示的回调函数
         */
        void onShowUp();

        /**
         * 虚拟键隐藏的回调函数
         */
        void onHide();
    }

    public static class InstanceLoader {
        /**
         * Created when InstanceLoader is first initialized; JVM class initialization runs once, so
         * there is a single instance.
         */
        public static final NavigationUtils instance = new NavigationUtils();

        public static NavigationUtils getInstance14() {
            return instance;
        }
    }
}
