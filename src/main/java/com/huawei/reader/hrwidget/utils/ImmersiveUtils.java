/*
 * Configures status bar, navigation bar and window flags for immersive layouts, branching on the
 * Android API level and the EMUI version. isColorLight decides whether a bar color is light, and
 * setStatusBarColor uses it to set or clear a system UI flag. isDuraDevice caches a
 * system-property check that setStatusBarColor also consults. The remaining methods each adjust
 * one window independently, and most log and return when the activity, dialog or window is null.
 */
package com.huawei.reader.hrwidget.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.SystemPropertiesInvoke;
import com.huawei.reader.hrwidget.R;

/**
 * 沉浸式相关工具类。
 *
 */

public final class ImmersiveUtils {
    private static final String TAG = "HRWidget_ImmersiveUtils";

    /**
     * Null until isDuraDevice first runs; after that it caches the result for the life of the
     * process.
     */
    public static Boolean duraDevice;

    /**
     * 判断color是否为浅色.
     * 
     * @param color 要判断的颜色值
     * @return 浅色返回true，深色反之
     */
    public static boolean isColorLight(int color) {
        // Weighted luminance from 0 to 1; a color counts as light when the luminance exceeds 0.8.
        // White gives 1.0 and is light; pure red gives 0.299, darkness 0.701, and is dark.
        float lu = (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f) / 255;
        float darkness = 1 - lu;
        return darkness < 0.2f;
    }

    /**
     * 判断是否为Dura设备.
     * @return oemName以"DURA-"开头时返回true，否则返回false
     */
    public static boolean isDuraDevice() {
        if (duraDevice == null) {
            // The property defaults to an empty string, which yields false.
            String oemName = SystemPropertiesInvoke.getString("ro.hw.oemName", "");
            duraDevice = !TextUtils.isEmpty(oemName) && oemName.startsWith("DURA-");
        }

        return duraDevice;
    }

    /**
     * 是否需要设置沉浸式状态栏。
     *
     * @return true if current emui version is EMUI 3.x or EMUI 4.x and higher
     */
    public static boolean needImmersionBar() {
        return (EmuiUtils.isEMUI3x() || EmuiUtils.isEMUI4xorHigher());
    }

    /**
     * 设置dialog全屏虚拟导航条颜色。
     *
     * @param dialog dialog.
     */
    public static void setDialogNavigationBarColor(Dialog dialog) {
        if (dialog == null) {
            Logger.w(TAG, "setDialogNavigationBarColor dialog is null return");
            return;
        }
        // Below API 23 the dialog window is left unchanged.
        if (Build.VERSION.SDK_INT < 23) {
            Logger.w(TAG, "setDialogNavigationBarColor version letter than M return");
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The colored layer is inset from the top by the display height minus the navigation bar
        // height, so it covers only a bottom strip the height of the navigation bar. For example,
        // 2340 and 126 give an inset of 2214 and a 126 px colored strip.
        int contentHeight = ScreenUtils.getDisplayMetricsHeight();
        int navState = NavigationUtils.getInstance().getNavigationRawHeight();
        // No color is set on this first layer; only the second layer carries the dialog color.
        GradientDrawable itemDrawable = new GradientDrawable();
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        int color = ResUtils.getColor(R.color.reader_a6_dialog_color);
        backgroundDrawable.setColor(color);
        Drawable[] drawables = {itemDrawable, backgroundDrawable};
        LayerDrawable layer = new LayerDrawable(drawables);
        layer.setLayerInsetTop(1, contentHeight - navState);
        window.setBackgroundDrawable(layer);
    }

    /**
     * setNavigationBarColor。
     *
     * @param activity activity
     * @param colorId colorId
     */
    public static void setNavigationBarColor(Activity activity, int colorId) {
        if (null == activity) {
            return;
        }
        // Everything runs inside a Throwable catch, so any failure is logged and the window keeps
        // its current state.
        try {
            Window win = activity.getWindow();
            if (win == null) {
                Logger.w(TAG, "setStatusBarColor, but window is null");
                return;
            }
            // From API 23 the color is applied only when a navigation bar exists and EMUI is 4.x
            // or higher. On API 21–22 it is applied unconditionally, and below 21 nothing happens.
            if (Build.VERSION.SDK_INT >= 23) {
                if (NavigationUtils.getInstance().isHasNavigationBar()) {
                    win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    if (EmuiUtils.isEMUI4xorHigher()) {
                        win.setNavigationBarColor(ResUtils.getColor(colorId));
                        if (Build.VERSION.SDK_INT > 27) {
                            // 导航栏颜色感知,颜色感知SDK 28及以上支持.
                            final int lightNavigationBarFlag = 0x00000010;
                            View view = win.getDecorView();
                            view.setSystemUiVisibility(view.getSystemUiVisibility() | lightNavigationBarFlag);
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 21) {
                win.setNavigationBarColor(ResUtils.getColor(colorId));
            }
        } catch (Throwable e) {
            Logger.e(TAG, "init error" + activity, e);
        }
    }

    /**
     * 设置全局透明底部导航栏.
     *
     * @param activity activity
     */
    public static void setNavigationBarTransparent(Activity activity) {
        if (activity == null) {
            Logger.w(TAG, "setNavigationBarTransparent failed because activity is null");
            return;
        }
        Window window = activity.getWindow();
        // On API 21+ the navigation bar is made transparent by color; API 19–20 fall back to the
        // translucent navigation flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(10000);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置状态栏颜色。
     *
     * @param win win
     * @param colorId colorId
     * @param isDeep isDeep
     */
    public static void setStatusBarColor(Window win, int colorId, boolean isDeep) {
        if (win == null) {
            Logger.w(TAG, "setStatusBarColor, but window is null");
            return;
        }
        // The status bar color is drawn only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the
        // flag is added first if missing.
        if (Build.VERSION.SDK_INT >= 21) {
            if ((win.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            win.setStatusBarColor(ResUtils.getColor(colorId));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // This replaces all existing system UI flags. isDeep selects a light status bar (dark
            // icons); otherwise it selects a stable layout.
            win.getDecorView().setSystemUiVisibility(
                    isDeep ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));

            // On API 26+ with a non-empty EMUI SDK string and a non-Dura device, only the fixed
            // flags above are kept. Other devices adjust them below according to the color's
            // lightness.
            if (Build.VERSION.SDK_INT >= 26 && !TextUtils.isEmpty(EmuiUtils.VERSION.EMUI_SDK) && !isDuraDevice()) {
                return;
            }

            View decorView = win.getDecorView();
            // For a light color, isDeep adds LIGHT_STATUS_BAR, otherwise LAYOUT_STABLE; for a dark
            // color the same flag is removed. For example, a white color with isDeep set gives
            // dark icons, and black removes them.
            if (isColorLight(ResUtils.getColor(colorId))) {
                decorView.setSystemUiVisibility(
                        isDeep ? (decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                                : (decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            } else {
                decorView.setSystemUiVisibility(
                        isDeep ? (decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                                : (decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            }
        }
    }

    /**
     * 设置状态栏透明。这样可以达到背景沉浸的效果。
     *
     * @param win win
     */
    public static void setStatusBarTranslucent(Window win) {
        if (win == null) {
            Logger.e(TAG, "setStatusBarTranslucent, but window is null");
            return;
        }
        // M is API 23, so only API 24+ uses a transparent color with a fullscreen layout; API 23
        // and below use the translucent status flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int systemUi = win.getDecorView().getSystemUiVisibility();
            win.getDecorView().setSystemUiVisibility(systemUi | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.setStatusBarColor(Color.TRANSPARENT);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * setWindowFlag.
     *
     * @param activity activity
     */
    public static void setWindowFlag(Activity activity) {
        // Delegates with keepBackground false, so the background is cleared and the layout flags
        // are applied.
        setWindowFlag(activity, false);
    }

    /**
     * setWindowFlag.
     *
     * @param activity activity
     * @param keepBackground keepBackground
     */
    public static void setWindowFlag(Activity activity, boolean keepBackground) {
        if (activity == null) {
            Logger.w(TAG, "setWindowFlag failed because activity is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            Logger.w(TAG, "window is null");
            return;
        }

        // The existing flags are read before any change, and the fullscreen and hide-navigation
        // bits are OR-ed into them so other flags survive.
        int oldSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        WindowManager.LayoutParams attributes = window.getAttributes();
        int newSystemUiVisibility = oldSystemUiVisibility | flags;
        // On EMUI 9+ with API 23+ the layout params are edited in place and written back with
        // setAttributes. Older EMUI versions use the translucent status flag instead.
        if (EmuiUtils.isEMUI9xorHigher()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((attributes.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
                    attributes.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                }
                if ((attributes.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
                window.setAttributes(attributes);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(16777215);
        }
        // When keepBackground is true, the window background and the system UI visibility computed
        // above are both left as they were.
        if (!keepBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(newSystemUiVisibility);
        }
    }
}
