/*
 * Works out how many pixels the system navigation bar takes up and on which side, whether it is
 * hidden, and notifies listeners when its hidden state changes. A single instance, created through
 * the holder class, reads the bar dimensions from system resources in refresh and reads them again
 * when the display density changes. The size getters then choose the portrait or landscape value
 * and return zero when the bar is hidden or a PC connection is active. Static state records
 * whether the screen is narrow enough for side navigation and the measured cutout width, both of
 * which the right-side check uses.
 */
package unnamed;

import com.huawei.hvi.ability.util.EmuiUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.reader.utils.system.EnvironmentEx;

public final class NavigationBarUtils {

    private static final String TAG = "HRWidget_NavigationUtils";

    /**
     * Pixel gap, after subtracting the cutout, between the real width and the usable width that
     * must be exceeded to treat the bar as sitting on the right.
     */
    public static final int NAVIGATION_MIN_GAP = 10;

    /**
     * Set by detectSideNavigationMode, both in the static initializer and in each refresh.
     */
    public static boolean sideNavigationMode;

    /**
     * Sum of the cutout insets from the first report that gives a non-zero sum; it stays 0 until
     * then, because CutoutWidthListener writes it only while it is still 0.
     */
    public static int cutoutWidth;

    /**
     * Value of the system navigation_bar_width dimension in pixels, read in refresh.
     */
    public int navigationBarWidth;

    /**
     * Portrait bar height in pixels, read through the application theme context.
     */
    public int navigationBarHeight;

    /**
     * Landscape height; falls back to the portrait height when the resource is missing.
     */
    public int landscapeNavigationBarHeight;

    /**
     * Used in landscape when the bar is on the right; falls back to the portrait height when the
     * resource is missing.
     */
    public int landscapeNavigationBarWidth;

    /**
     * Density at the last refresh; resolveNavigationValue compares it with the current density to
     * decide whether the cached sizes are stale.
     */
    public int displayDensityDpi;

    /**
     * Sticky flag: isRightSideLandscape sets it to true, and only refresh clears it, so once it is
     * set the right-side check returns early.
     */
    public boolean navigationOnRight;

    /**
     * 监听回调列表
     */
    public List<NavigationListener> listeners = new ArrayList<>();

    static {
        // Runs when the class loads, so sideNavigationMode already has a value before any instance
        // exists.
        detectSideNavigationMode();
    }

    public NavigationBarUtils() {
        registerNavigationObserver();
        refresh();
    }

    public static int getCutoutWidth() {
        return cutoutWidth;
    }

    /**
     * Returns the value just stored so the call can be used as an expression.
     */
    public static int setCutoutWidth(int cutoutWidth) {
        NavigationBarUtils.cutoutWidth = cutoutWidth;
        return NavigationBarUtils.cutoutWidth;
    }

    public static List<NavigationListener> getListeners(NavigationBarUtils utils) {
        return utils.listeners;
    }

    /**
     * Checks run in this order: with a PC connection the result is 0 even for a raw value; a
     * hidden bar gives 0 only when a raw value is not asked for; a density change triggers
     * refresh; then the size is picked. In landscape with the bar on the right the result is
     * landscapeNavigationBarWidth, in other landscape cases landscapeNavigationBarHeight, and in
     * portrait navigationBarHeight.
     */
    private int resolveNavigationValue(boolean isRawValue) {
        // PC链接状态下不需要考虑底部遮挡
        if (ScreenUtils.isConnectPC()) {
            return 0;
        }
        // 导航栏隐藏时，不需要考虑底部遮挡
        if (isNavigationHide() && !isRawValue) {
            return 0;
        }

        int navHeight = 0;
        // A density change makes the pixel sizes cached in the fields stale, so they are read
        // again before one is chosen.
        if (ScreenUtils.getRealDisplayMetrics().densityDpi != displayDensityDpi) {
            refresh();
        }
        if (ScreenUtils.isLandscape()) {
            navHeight = ScreenUtils.isNavigationBarRightOfContent() ? landscapeNavigationBarWidth : landscapeNavigationBarHeight;
        } else {
            navHeight = navigationBarHeight;
        }
        return navHeight;
    }

    /**
     * Example: realWidth 2340, displayWidth 2200 and cutoutWidth 80 give 2340 - 2200 - 80 = 60,
     * which is more than 10, so the bar is on the right. With no such gap, a non-tablet in side
     * navigation mode also counts. Both true paths set navigationOnRight as a side effect.
     */
    private boolean isRightSideLandscape(int realWidth, int displayWidth) {
        if (realWidth - displayWidth - cutoutWidth > NAVIGATION_MIN_GAP) {
            navigationOnRight = true;
            return true;
        }
        // 非平板且处于侧边导航模式时，视为导航栏在右侧
        if (!ScreenUtils.isTablet() && sideNavigationMode) {
            AppLog.i(TAG, "isNavigationBarRightOfContent, isNavigationBarRightSideInLandMode = true");
            navigationOnRight = true;
            return true;
        }
        return false;
    }

    /**
     * Converts the configuration's dp size to pixels. It returns -1 when the configuration is
     * portrait (height greater than width), meaning no landscape width is available; equal sides
     * still give a width.
     */
    private int getConfigDisplayWidth() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        int configWidth = ResUtils.dp2Px(configuration.screenWidthDp);
        int configHeight = ResUtils.dp2Px(configuration.screenHeightDp);
        if (configHeight > configWidth) {
            configWidth = -1;
        }
        return configWidth;
    }

    /**
     * Same rule as getConfigDisplayWidth, applied to the display size from ScreenUtils: -1 when
     * the display is taller than it is wide.
     */
    private int getDisplayWidthFallback() {
        int displayWidth;
        int displayHeight;
        displayWidth = ScreenUtils.getDisplayWidth();
        displayHeight = ScreenUtils.getDisplayHeight();
        if (displayHeight > displayWidth) {
            displayWidth = -1;
        }
        return displayWidth;
    }

    /**
     * 获取实例
     */
    public static NavigationBarUtils getInstance() {
        return NavigationHolder.get();
    }

    /**
     * Uses the smaller real side in dp: 1080 px at density 3.0 is 360 dp, which means side mode.
     * Exactly 600 dp counts as side mode only when the theme resource below resolves to a non-zero
     * id.
     */
    public static void detectSideNavigationMode() {
        DisplayMetrics displayMetrics = ScreenUtils.getRealDisplayMetrics();
        int realWidth = displayMetrics.widthPixels;
        int realHeight = displayMetrics.heightPixels;
        int realMinSideDp = (int) (Math.min(realWidth, realHeight) / displayMetrics.density);
        int emuiTheme = AppContext.getContext().getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (emuiTheme != 0) {
            // EMUI平台，宽度600dp以下是侧边导航栏
            sideNavigationMode = realMinSideDp <= 600;
        } else {
            // MAGIC平台，宽度小于600dp是侧边导航栏
            sideNavigationMode = realMinSideDp < 600;
        }
    }

    /**
     * Reads a secure setting in which 0 means hidden; if the setting is missing, the bar is
     * treated as not hidden.
     */
    private boolean isMagicNavigationHide() {
        try {
            int naviSwitchInt = Settings.Secure.getInt(AppContext.getContext().getContentResolver(), "lbnavigation_first_hint");
            AppLog.i(TAG, "isMagicNavigationHide, naviSwitchInt = " + naviSwitchInt);
            return naviSwitchInt == 0;
        } catch (Settings.SettingNotFoundException exception) {
            AppLog.e(TAG, "isMagicNavigationHide, throw SettingNotFoundException");
        }
        return false;
    }

    /**
     * The observer watches the same URI that isNavigationHide reads, including descendant URIs. It
     * is built with a null handler, so onChange is not tied to the main thread, and the listener
     * callbacks are posted there instead.
     */
    private void registerNavigationObserver() {
        Uri uri = getUri();
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        resolver.registerContentObserver(uri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                AppLog.i(TAG, "navigationBarObserver.");

                ThreadPoolUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The hidden state is read again when the callback runs rather than taken
                        // from the notification, and each listener gets onHide or onShowUp
                        // according to that state.
                        boolean isHide = isNavigationHide();
                        for (NavigationListener listener : getListeners(NavigationBarUtils.this)) {
                            if (isHide) {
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

    /**
     * 添加通知
     */
    public void addListener(NavigationListener listener) {
        // Appends to the end; addListenerAtIndex ignores null and listeners already added.
        addListenerAtIndex(listeners.size(), listener);
    }

    /**
     * index must be between 0 and the current size inclusive, as ArrayList.add requires.
     */
    public void addListenerAtIndex(int index, NavigationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(index, listener);
        }
    }

    /**
     * 返回导航栏高度
     *
     * @return 导航栏的高度，单位像素
     */
    public int getNavigationBarHeight() {
        // Goes through the singleton, whatever instance this is called on, and returns 0 when the
        // bar is hidden or a PC is connected.
        return getInstance().getNavigationValue();
    }

    /**
     * 返回不考虑导航栏隐藏状态时的导航栏高度
     *
     * @return 导航栏的高度，单位像素
     */
    public int getNavigationRawHeight() {
        // Ignores whether the bar is hidden, but still returns 0 while a PC is connected.
        return getInstance().getNavigationRawValue();
    }

    public int getNavigationRawValue() {
        return resolveNavigationValue(true);
    }

    public int getNavigationValue() {
        return resolveNavigationValue(false);
    }

    /**
     * Two-element array: the size goes in slot 0 when the bar is on the right in landscape, and in
     * slot 1 otherwise.
     */
    public int[] getNavigationValues() {
        return getNavigationValues(false);
    }

    /**
     * 返回导航栏宽度
     *
     * @return 导航栏的宽度，单位像素
     */
    public int getNavigationWidth() {
        return navigationBarWidth;
    }

    public Uri getUri() {
        // Same key and table that isNavigationHide reads: Global from EMUI 10, System before that.
        return EmuiUtils.VERSION.EMUI_SDK_INT >= 10
                ? Settings.Global.getUriFor("navigationbar_is_min")
                : Settings.System.getUriFor("navigationbar_is_min");
    }

    /**
     * 判断是否有刘海屏
     *
     * @return 是否有刘海屏，true是，false否
     */
    public boolean hasNotchInScreen() { // NOPMD
        try {
            // True only when DeviceBrandInfo.isOVersion passes and the notch utility reports a
            // notch; if that utility class cannot be loaded, the error is caught and the result is
            // false.
            return DeviceBrandInfo.isOVersion() && HwNotchSizeUtil.hasNotchInScreen();
        } catch (NoClassDefFoundError e) {
            AppLog.e(TAG, "hasNotchInScreen is not found");
        }
        return false;
    }

    /**
     * 初始化刘海宽度
     *
     * @param windowDecorView 顶层View
     */
    public void initCutoutWidth(View windowDecorView) {
        // A null view is ignored, and the listener is installed only when
        // DeviceBrandInfo.isPVersion is true; otherwise cutoutWidth stays 0.
        if (windowDecorView == null) {
            return;
        }
        if (DeviceBrandInfo.isPVersion()) {
            CutoutWidthListener cutoutListener = new CutoutWidthListener();
            CutoutUtils.setCutoutListener(windowDecorView, cutoutListener);
        }
    }

    /**
     * 判断是否有虚拟导航栏
     *
     * @return 是否含有导航键，true含导航键，false不含导航键
     */
    public boolean isHasNavigationBar() {
        // If the window manager binder cannot be obtained, the code assumes a bar is present.
        IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.getService("window"));
        if (wm == null) {
            AppLog.e(TAG, "isHasNavigationBar, wm is null");
            // wm为空时默认有导航栏
            return true;
        }
        try {
            // A RemoteException, or a reflective fallback that does not return a Boolean, ends at
            // the final return true.
            return wm.hasNavigationBar(Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            AppLog.e(TAG, e);
        } catch (NoSuchMethodError error) {
            // try the hasNavigationBar method without display id param
            Method method = ReflectionUtils.getDeclaredMethod(wm.getClass(), "hasNavigationBar", new Class[]{});
            Object object = ReflectionUtils.invoke(method, wm);
            if (object instanceof Boolean) {
                return (Boolean) object;
            } else {
                AppLog.e(TAG, error);
            }
        }

        return true;
    }

    /**
     * 导航栏是否隐藏
     *
     * @return 隐藏返回：true 否则：false
     */
    public boolean isNavigationBarHide() {
        return isNavigationHide();
    }

    /**
     * 是否因为导航栏被遮挡在右侧页面内容
     *
     * @return 是否右侧有导航栏遮挡，true是，false否
     */
    public boolean isNavigationBarRightOfContent(boolean isCheck) {
        DisplayMetrics displayMetrics = ScreenUtils.getRealDisplayMetrics();
        int realWidth = displayMetrics.widthPixels;
        int realHeight = displayMetrics.heightPixels;
        AppLog.d(TAG, "isNavigationBarRightOfContent, realWidth=" + realWidth + ",realHeight=" + realHeight);

        // 竖屏
        if (realHeight > realWidth) {
            if (!isCheck) {
                AppLog.d(TAG, "isNavigationBarRightOfContent, realHeight > realWidth return false");
                return false;
            }
            realWidth = realHeight;
        }

        AppLog.d(TAG, "isNavigationBarRightOfContent,isNavigationBarRightOfContent  = " + navigationOnRight);
        // With a notch whose width has not been measured yet, the cutout cannot be subtracted, so
        // the bar is not reported on the right.
        if (hasNotchInScreen() && NavigationBarUtils.getCutoutWidth() == 0) {
            return false;
        }

        // A positive result cached earlier returns at once, until refresh clears the flag.
        if (navigationOnRight) {
            return true;
        }

        int configWidth = getConfigDisplayWidth();
        int displayWidth = getDisplayWidthFallback();

        // If both widths are -1 the answer is false; if one is -1 the other is used; if both are
        // valid the smaller is used. For example, config 2200 and display 2210 give 2200.
        if (-1 == configWidth && -1 == displayWidth) {
            AppLog.i(TAG, "isNavigationBarRightOfContent, config and displaysize both -1");
            return false;
        } else if (-1 == configWidth) {
            AppLog.w(TAG, "isNavigationBarRightOfContent, config is -1");
            configWidth = displayWidth;
        } else if (-1 == displayWidth) {
            AppLog.w(TAG, "isNavigationBarRightOfContent, displaysize is -1");
        } else {
            configWidth = Math.min(configWidth, displayWidth);
        }
        AppLog.i(TAG, "isNavigationBarRightOfContent, realWidth = " + realWidth + ",displayWidth=" + configWidth);

        // 判断这两个的差值是否超出导航栏最小的宽度
        return isRightSideLandscape(realWidth, configWidth);
    }

    /**
     * 虚拟导航栏是否隐藏
     *
     * @return 导航栏是否隐藏，true隐藏，false不隐藏
     */
    public boolean isNavigationHide() {
        // 连接PC时视为导航栏隐藏
        boolean isConnectPc = ScreenUtils.isConnectPC();
        // Checks run in this order: a PC connection counts as hidden, and no bar at all counts as
        // hidden. After that, a stored value of "1" means hidden and any other stored value means
        // shown; only a missing value falls back to the secure setting.
        if (isConnectPc) {
            return true;
        }

        // 没有导航栏时视为隐藏
        if (!isHasNavigationBar()) {
            return true;
        }

        String isMinBarEnabled;
        if (EmuiUtils.VERSION.EMUI_SDK_INT >= 10) {
            isMinBarEnabled = Settings.Global.getString(AppContext.getContext().getContentResolver(),
                    "navigationbar_is_min");
        } else {
            isMinBarEnabled = Settings.System.getString(AppContext.getContext().getContentResolver(),
                    "navigationbar_is_min");
        }
        if (isMinBarEnabled != null) {
            return "1".equals(isMinBarEnabled);
        } else {
            return isMagicNavigationHide();
        }
    }

    /**
     * 重新计算导航栏的宽高
     */
    public void refresh() {
        // Clearing navigationOnRight makes the right-side check start again with the new
        // measurements.
        detectSideNavigationMode();
        navigationOnRight = false;

        Context themeContext = EnvironmentEx.getApplicationThemeContext();

        // This width is read through ResUtils, while the sizes below are read through the
        // application theme context's resources.
        navigationBarWidth = ResUtils.getDimensionPixelSize(
                ResUtils.getIdentifier("navigation_bar_width", "dimen", "android"));

        navigationBarHeight = themeContext.getResources().getDimensionPixelSize(themeContext.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android"));
        AppLog.i(TAG, "refresh navigation_bar_height:"
                + navigationBarHeight + ",navigation_bar_width:" + navigationBarWidth);

        try {
            landscapeNavigationBarHeight = themeContext.getResources().getDimensionPixelSize(
                    themeContext.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android"));
            AppLog.d(TAG, "navigation_bar_height_landscape:" + landscapeNavigationBarHeight);
        } catch (Resources.NotFoundException exception) {
            AppLog.w(TAG, "not define attr navigation_bar_height_landscape");
            landscapeNavigationBarHeight = navigationBarHeight;
        }

        try {
            landscapeNavigationBarWidth = themeContext.getResources()
                    .getDimensionPixelSize(themeContext.getResources()
                    .getIdentifier("navigation_bar_width", "dimen", "android"));
            AppLog.d(TAG, "navigation_bar_width:" + landscapeNavigationBarWidth);
        } catch (Resources.NotFoundException exception) {
            AppLog.w(TAG, "not define attr navigation_bar_height_landscape");
            landscapeNavigationBarWidth = navigationBarHeight;
        }

        // The density is recorded last, so the next density comparison matches the sizes just
        // read.
        displayDensityDpi = ScreenUtils.getRealDisplayMetrics().densityDpi;
    }

    /**
     * 移除回调
     */
    public void removeListener(NavigationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 设置导航栏颜色
     *
     * @param activity
     *            activity
     * @param colorRes
     *            导航栏的颜色
     */
    public void setNavigationColor(Activity activity, int colorRes) {
        // A null activity is ignored, and below Lollipop nothing is changed. The window must draw
        // system bar backgrounds for setNavigationBarColor to take effect.
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public int[] getNavigationValues(boolean isRawValue) {
        int[] result = new int[2];
        // When the bar is hidden and a raw value is not asked for, the result is {0, 0}, returned
        // before any refresh. Otherwise, in portrait with a 126 px bar, the result is {0, 126}.
        if (isNavigationHide() && !isRawValue) {
            return result;
        }

        int value = resolveNavigationValue(isRawValue);
        // 横屏且导航栏在右侧时放在第一个位置，否则放在第二个位置
        if (ScreenUtils.isLandscape() && ScreenUtils.isNavigationBarRightOfContent()) {
            result[0] = value;
            return result;
        }
        result[1] = value;
        return result;
    }

    /**
     * 单例生成类
     */
    public static class NavigationHolder {

        /**
         * Holder pattern: the instance is created on first access to NavigationHolder, and JVM
         * class initialization makes that creation thread-safe.
         */
        public static final NavigationBarUtils INSTANCE = new NavigationBarUtils();

        public static NavigationBarUtils get() {
            return INSTANCE;
        }
    }

    /**
     * 导航栏显示/隐藏监听接口
     */
    public interface NavigationListener {

        void onHide();

        void onShowUp();
    }

    /**
     * 刘海区域监听，记录刘海宽度
     */
    public static class CutoutWidthListener implements CutoutUtils.CutoutListener {

        public CutoutWidthListener() {
        }

        @Override
        public void onCutout(int left, int top, int right, int bottom, List<Rect> rects) {
            // Only the first report with a non-zero sum is kept: insets 0, 80, 0, 0 give 80, and
            // later reports are ignored. A report that sums to 0 leaves the field open for the
            // next one.
            if (getCutoutWidth() == 0) {
                setCutoutWidth(top + bottom + right + left);
            }
        }
    }
}
