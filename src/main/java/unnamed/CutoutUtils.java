/*
 * Reads display-cutout (notch) geometry and sets a window's cutout mode by calling framework
 * members through reflection, so a lookup that fails yields null, 0 or -1 instead of an exception.
 * The main entry points first check DeviceBrandInfo.isPVersion and otherwise do nothing.
 * setCutoutListener queues listeners in one shared static list and installs an insets listener on
 * the root view. When insets arrive, that listener reads the four safe insets and the bounding
 * rects, notifies the queued listeners and empties the list. A separate pair of methods watches
 * the "display_notch_status" secure setting that isHideNortchSwitchOpen reads.
 */
package unnamed;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Description     刘海工具类
 */
public final class CutoutUtils {

    private static final String TAG = "HRWidget_CutoutReflectionUtils";
    /**
     * Shared by every view that registers; a CopyOnWriteArrayList lets the insets callback iterate
     * over it while other threads add entries without a ConcurrentModificationException.
     */
    public static CopyOnWriteArrayList<CutoutListener> cutoutListeners = new CopyOnWriteArrayList<>();

    /**
     * 启用LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER，仅Android 9.0版本及以上有效。
     */
    public static void enableNeverMode(Window window) {
        // The mode constant is resolved by name at runtime through setCutoutMode, so nothing
        // happens on older versions or when the constant cannot be found.
        setCutoutMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER");
    }

    /**
     * 启用LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES，仅Android 9.0版本及以上有效。
     */
    public static void enableShortEdgesMode(Window window) {
        setCutoutMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
    }

    /**
     * 启用LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT，仅Android 9.0版本及以上有效。
     */
    public static void enableDefaultMode(Window window) {
        setCutoutMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT");
    }

    /**
     * 获取刘海的Rect信息。
     */
    public static List<Rect> getBoundingRects(WindowInsets windowInsets) {
        // Every failure path returns null rather than an empty list, so callers must null-check.
        if (!DeviceBrandInfo.isPVersion()) {
            return null;
        }
        if (windowInsets == null) {
            AppLog2.warn3(TAG, "WindowInsets is null.");
            return null;
        }
        Object displayCutout = CutoutUtils.getDisplayCutout(windowInsets);
        if (displayCutout == null) {
            AppLog2.warn3(TAG, "DisplayCutout is null");
            return null;
        }
        Method getBoundingRects = ReflectUtils2.getMethod(displayCutout.getClass(), "getBoundingRects");
        if (getBoundingRects == null) {
            AppLog2.warn3(TAG, "No such method: getBoundingRects");
            return null;
        }

        Object result = ReflectUtils2.invoke(getBoundingRects, displayCutout);
        List<Rect> rects = null;
        try {
            // Generic types are erased, so this cast checks only that the result is a List; a
            // non-List result is logged and null is returned.
            rects = (List<Rect>) result;
        } catch (ClassCastException e) {
            AppLog2.error3(TAG, "result class is not List<Rect>", e);
        }

        return rects;
    }

    /**
     * 获取刘海的bottom offset。
     */
    public static int getSafeInsetBottom(WindowInsets windowInsets) {
        // Returns 0 both for "no cutout on this edge" and for any failed lookup.
        return getCutoutInset(windowInsets, "getSafeInsetBottom");
    }

    /**
     * 获取刘海的left offset。
     */
    public static int getSafeInsetLeft(WindowInsets windowInsets) {
        return getCutoutInset(windowInsets, "getSafeInsetLeft");
    }

    /**
     * 获取刘海的right offset。
     */
    public static int getSafeInsetRight(WindowInsets windowInsets) {
        return getCutoutInset(windowInsets, "getSafeInsetRight");
    }

    /**
     * 获取刘海的top offset。
     */
    public static int getSafeInsetTop(WindowInsets windowInsets) {
        return getCutoutInset(windowInsets, "getSafeInsetTop");
    }

    /**
     * 判断是否在设置界面将“隐藏刘海显示”开关打开
     * 该值改变时会发送"display_notch_status"的ContentObserver
     *
     * @return true ：表示设置界面"隐藏刘海显示"开关是打开的，
     *                 刘海区域是黑色的，不显示内容
     *         false : 表示设置界面"隐藏刘海显示"开关是关闭的
     */
    public static boolean isHideNortchSwitchOpen() {
        // A missing setting reads as the default 0, so only a stored value of exactly 1 counts as
        // switched on.
        return Settings.Secure.getInt(AppContext2.getContext().getContentResolver(), "display_notch_status", 0) == 1;
    }

    /**
     * 刘海监听设置
     */
    @TargetApi(20)
    public static void setCutoutListener(View rootView, final CutoutListener cutoutListener) {
        if (!DeviceBrandInfo.isPVersion()) {
            return;
        }
        if (rootView == null) {
            AppLog2.warn3(TAG, "setCutoutListener view is null.");
            return;
        }

        // Duplicates are detected with contains, which uses equals; a null listener is not queued,
        // but the insets listener below is still installed.
        if (cutoutListener != null && !cutoutListeners.contains(cutoutListener)) {
            cutoutListeners.add(cutoutListener);
        }

        // Replaces any OnApplyWindowInsetsListener already set on this view, so one view holds
        // only the most recent one.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {

                if (windowInsets == null) {
                    AppLog2.warn3(TAG, "WindowInsets is null.");
                    return windowInsets;
                }
                // 依次获取上、下、左、右方向的安全间距
                int topOffset = getSafeInsetTop(windowInsets);
                int bottomOffset = getSafeInsetBottom(windowInsets);
                int leftOffset = getSafeInsetLeft(windowInsets);
                int rightOffset = getSafeInsetRight(windowInsets);
                List<Rect> cutouts = getBoundingRects(windowInsets);
                // More than one cutout rect is treated as unsupported: the queued listeners are
                // dropped without any callback. For example, two rects empty the list and return
                // at once.
                if (!CollectionUtils.isEmpty(cutouts) && cutouts.size() > 1) {
                    AppLog2.warn3(TAG, "Don't support this cutout: Cutout number more than one.");
                    CutoutUtils.getCutoutListeners().clear();
                    return windowInsets;
                }

                // Each queued listener gets the offsets in the order top, left, bottom, right, and
                // cutouts may be null. Clearing afterwards means later insets passes notify no one
                // until setCutoutListener queues listeners again.
                if (!CollectionUtils.isEmpty(CutoutUtils.getCutoutListeners())) {
                    for (CutoutListener listener : (CopyOnWriteArrayList<CutoutListener>) CutoutUtils.getCutoutListeners()) {
                        listener.onCutout(topOffset, leftOffset, bottomOffset, rightOffset, cutouts);
                    }
                    CutoutUtils.getCutoutListeners().clear();
                }

                // The insets are returned unchanged and not consumed, so normal inset dispatch to
                // the view continues.
                return windowInsets;
            }
        });
    }

    /**
     * 注销Cutout监听
     */
    @TargetApi(20)
    public static void removeCutoutListener(View rootView) {
        if (!DeviceBrandInfo.isPVersion()) {
            return;
        }
        if (rootView == null) {
            AppLog2.warn3(TAG, "removeCutoutListener view is null.");
            return;
        }

        // Only detaches the view's insets listener; any listeners still queued in the static list
        // stay there.
        rootView.setOnApplyWindowInsetsListener(null);
    }

    /**
     * 注册cutout状态变化的ContentObserver
     * 监听"display_notch_status"变化时，回调观察者的方法,
     * 每次changeContent回调时，重新调用isHideNortchSwitchOpen()获取隐藏刘海显示开关状态。
     */
    public static void registerCutoutStatusContentObserver(ContentObserver contentObserver) {
        // With notifyForDescendants set to true, the observer is also told about changes to URIs
        // below this setting's URI.
        Uri uri = Settings.Secure.getUriFor(("display_notch_status"));
        AppContext2.getContext().getContentResolver().registerContentObserver(uri, true, contentObserver);
    }

    /**
     * 注销cutout状态变化的ContentObserver监听
     */
    public static void unregisterCutoutStatusContentObserver(ContentObserver contentObserver) {
        AppContext2.getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * 按模式常量名设置窗口的刘海模式
     */
    public static void setCutoutMode(Window window, String cutoutModeFlagName) {
        if (!DeviceBrandInfo.isPVersion()) {
            return;
        }
        int cutoutModeValue = CutoutUtils.getCutoutFlagValue(cutoutModeFlagName);
        // -1 is the sentinel from getCutoutFlagValue for a constant that could not be read.
        if (cutoutModeValue == -1) {
            AppLog2.warn3(TAG, "Don't find the mode flag.");
            return;
        }
        // The mode is written into the window's own attributes object, but the window applies it
        // only after setAttributes is called; a null result from a failed lookup makes
        // applyAttributes do nothing.
        WindowManager.LayoutParams layoutParams = CutoutUtils.setLayoutInDisplayCutoutMode(window, cutoutModeValue);
        CutoutUtils.applyAttributes(window, layoutParams);
    }

    /**
     * 保存LayoutParams属性
     */
    public static void applyAttributes(Window window, WindowManager.LayoutParams layoutParams) {
        if (window == null || layoutParams == null) {
            return;
        }
        window.setAttributes(layoutParams);
    }

    public static WindowManager.LayoutParams setLayoutInDisplayCutoutMode(Window window, int modeValue) {
        if (window == null) {
            AppLog2.warn3(TAG, "window is null.");
            return null;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Looked up by class name through reflection, so on builds without this field the method
        // logs and returns null, leaving the window untouched.
        Field layoutInDisplayCutoutModeField = ReflectUtils2.getDeclaredField("android.view.WindowManager$LayoutParams",
                "layoutInDisplayCutoutMode");
        if (layoutInDisplayCutoutModeField == null) {
            AppLog2.warn3(TAG, "layoutInDisplayCutoutMode Field is null");
            return null;
        }
        ReflectUtils2.setField(layoutInDisplayCutoutModeField, lp, modeValue);
        return lp;
    }

    /**
     * 获取 DisplayCutout 对象（用于获取刘海信息）。
     */
    public static Object getDisplayCutout(WindowInsets windowInsets) {
        if (windowInsets == null) {
            AppLog2.warn3(TAG, "DisplayCutout is null.");
            return null;
        }
        Method getDisplayCutout = ReflectUtils2.getMethod(windowInsets.getClass(), "getDisplayCutout");

        // On the platform, getDisplayCutout returns null when the insets carry no cutout, and
        // callers treat that as "no notch".
        return ReflectUtils2.invoke(getDisplayCutout, windowInsets);
    }

    public static int getCutoutInset(WindowInsets windowInsets, String methodName) {
        if (!DeviceBrandInfo.isPVersion()) {
            return 0;
        }
        int inset = 0;
        Object displayCutout = CutoutUtils.getDisplayCutout(windowInsets);
        if (displayCutout == null) {
            AppLog2.warn3(TAG, "DisplayCutout is null.");
            return inset;
        }
        // methodName is one of the DisplayCutout getters passed by the getSafeInset wrappers, for
        // example "getSafeInsetTop".
        Method method = ReflectUtils2.getMethod(displayCutout.getClass(), methodName);
        if (method == null) {
            AppLog2.warn3(TAG, "No such method: " + methodName);
            return inset;
        }
        Object result = ReflectUtils2.invoke(method, displayCutout);

        // Only an Integer result is used; anything else leaves the inset at 0.
        if (result instanceof Integer) {
            inset = (Integer) result;
        } else {
            AppLog2.warn3(TAG, "result is not belong to Integer.");
        }
        return inset;
    }

    /**
     * Returns the live static list as a raw type, so callers cast it, and clearing it here empties
     * the shared queue.
     */
    public static CopyOnWriteArrayList getCutoutListeners() {
        return cutoutListeners;
    }

    /**
     * Reads a static int constant of WindowManager.LayoutParams by name, for example
     * "LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER", and returns -1 if the class or field cannot be read.
     */
    public static int getCutoutFlagValue(String flagName) {
        Class<?> baseLayoutParamsClass = null;
        try {
            baseLayoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
        } catch (ClassNotFoundException e) {
            AppLog2.error3(TAG, "android.view.WindowManager$LayoutParams", e);
            return -1;
        }
        Integer value = ReflectUtils2.getFieldValue(baseLayoutParamsClass, flagName, baseLayoutParamsClass, Integer.class);
        if (value == null) {
            return -1;
        }
        return value;
    }

    /**
     * 刘海信息回调
     */
    public interface CutoutListener {
        /**
         * Offsets arrive in the order top, left, bottom, right, and cutouts is null when the
         * bounding rects could not be read.
         */
        void onCutout(int topOffset, int leftOffset, int bottomOffset, int rightOffset, List<Rect> cutouts);
    }

}
