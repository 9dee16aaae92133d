/*
 * Static helpers that set an Android window's status and navigation bars: colours, translucency,
 * icon-colour flags and full-screen layout flags. The window-setting methods each check for a null
 * activity, dialog or window, log it and return. They then branch on Build.VERSION.SDK_INT and on
 * whether EmuiUtils reports an EMUI SDK version, and treat an empty version string as a non-EMUI
 * system. isDuraDevice and isLightColor feed setStatusBarColor's choice of status bar flags. The
 * only shared state is the cached duraDevice result.
 */
package unnamed;

import android.annotation.SuppressLint;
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

import androidx.annotation.ColorRes;

import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

public class ImmersiveUtils {
    /**
     * Cache for isDuraDevice. Null means the system property has not been read yet; after that it
     * keeps the first answer unless reassigned.
     */
    public static Boolean duraDevice = null;

    // 根据OEM名称判断是否为DURA机型，结果会缓存
    public static boolean isDuraDevice() {
        // The property is read only on the first call, and a missing or empty oemName gives false.
        if (duraDevice == null) {
            String model = SystemPropertiesUtil.getString("ro.hw.oemName", "");
            duraDevice = !TextUtils.isEmpty(model) && model.startsWith("DURA-");
        }
        return duraDevice;
    }

    // 按亮度判断颜色是否为浅色
    public static boolean isLightColor(int color) {
        // Weighted RGB brightness with weights 0.299, 0.587 and 0.114. A colour counts as light
        // when that brightness exceeds 204 of 255. Example: white gives 1 - 255/255 = 0, below
        // 0.2, so it is light; mid grey 128 gives about 0.5, so it is not.
        return 1 - (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255 < 0.2f;
    }

    /**
     * 根据系统类型和版本判断是否需要执行状态栏初始化
     */
    public static boolean needImmersionBar() {
        // An empty EMUI SDK version means a non-EMUI system, which always needs the bar setup; on
        // EMUI only 3.x, or 4.x and later, qualify.
        if (TextUtils.isEmpty(EmuiUtils.VERSION.EMUI_SDK)) {
            return true;
        }
        return EmuiUtils.isEMUI3x() || EmuiUtils.isEMUI4xorHigher();
    }

    /**
     * 设置Dialog导航栏颜色
     */
    public static void setDialogNavigationBarColor(Dialog dialog) {
        setDialogNavigationBarColor(dialog, R.color.reader_a6_dialog_color);
    }

    /**
     * 设置导航栏背景色
     *
     * @param activity     对应要染色的页面
     * @param navigationBarColor 导航栏颜色
     */
    public static void setNavigationBarColor(Activity activity, @ColorRes int navigationBarColor) {
        if (activity == null) {
            return;
        }
        // Any Throwable from the window calls is logged and swallowed, so callers get no failure
        // signal.
        try {
            Window window = activity.getWindow();
            if (window == null) {
                AppLog.w("HRWidget_ImmersiveUtils", "setStatusBarColor, but window is null");
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // From M on, the colour is applied only when NavigationBarUtils reports a navigation
            // bar. From Lollipop up to M it is applied unconditionally, and below Lollipop nothing
            // changes.
            if (sdkInt >= Build.VERSION_CODES.M) {
                if (NavigationBarUtils.getInstance().isHasNavigationBar()) {
                    // The translucent navigation flag must be cleared, or setNavigationBarColor
                    // has no visible effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // On EMUI below 4.x the bar colour is left unchanged.
                    if (EmuiUtils.isEMUI4xorHigher() || TextUtils.isEmpty(EmuiUtils.VERSION.EMUI_SDK)) {
                        window.setNavigationBarColor(
                            ResUtils.getColor(navigationBarColor));
                        // Dark navigation icons are requested above O_MR1, or on any non-EMUI
                        // system at M or later.
                        if (sdkInt > Build.VERSION_CODES.O_MR1 || TextUtils.isEmpty(EmuiUtils.VERSION.EMUI_SDK)) {
                            window.getDecorView().setSystemUiVisibility(
                                window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                        }
                    }
                }
            } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(
                    ResUtils.getColor(navigationBarColor));
            }
        } catch (Throwable e) {
            AppLog.e("HRWidget_ImmersiveUtils", "init error" + activity, e);
        }
    }

    /**
     * 设置导航栏为透明
     *
     * @param activity activity
     */
    @SuppressLint("NewApi")
    public static void setNavigationBarTransparent(Activity activity) {
        if (activity == null) {
            AppLog.w("HRWidget_ImmersiveUtils", "setNavigationBarTransparent failed because activity is null");
            return;
        }
        Window window = activity.getWindow();
        // From Lollipop the bar is made fully transparent while the window still draws system bar
        // backgrounds; earlier versions only get the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(10000);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 根据色值设置状态栏颜色
     *
     * @param window 要设置的窗口
     * @param color  状态栏色值
     * @param isDark 是否使用浅色状态栏标志
     */
    public static void setStatusBarColor(Window window, int color, boolean isDark) {
        if (window == null) {
            AppLog.w("HRWidget_ImmersiveUtils", "setStatusBarColor, but window is null");
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;

        // From Lollipop, a status bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which is
        // added only when missing.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // color is resolved through ResUtils.getColor, the same way the @ColorRes arguments of
            // the navigation bar methods are.
            window.setStatusBarColor(ResUtils.getColor(color));
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // This replaces every existing system UI flag instead of adding to them. isDark true
            // gives a full-screen layout with dark status bar icons; false gives a full-screen
            // layout with LAYOUT_STABLE.
            window.getDecorView().setSystemUiVisibility(isDark
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Below O, on non-EMUI systems, or on DURA devices, the flag chosen by isDark is then
            // kept or removed by the colour's brightness. Example: isDark true with a dark colour
            // first sets LIGHT_STATUS_BAR above and then clears it here, which leaves light icons.
            if (sdkVersion < Build.VERSION_CODES.O || TextUtils.isEmpty(EmuiUtils.VERSION.EMUI_SDK)
                || isDuraDevice()) {
                // 根据状态栏颜色的明暗手动调整系统UI标志
                View decorView = window.getDecorView();
                if (isLightColor(ResUtils.getColor(color))) {
                    decorView.setSystemUiVisibility(
                        isDark ? decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            : decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    decorView.setSystemUiVisibility(
                        isDark ? decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            : decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
                }
            }
        }
    }

    /**
     * 设置状态栏透明，内容全屏显示
     *
     * @param window window
     */
    public static void setStatusBarTranslucent(Window window) {
        if (window == null) {
            AppLog.e("HRWidget_ImmersiveUtils", "setStatusBarTranslucent, but window is null");
            return;
        }
        // SDK 24 and later take the transparent-colour path; API 23 and lower fall back to
        // FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT > 23) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 再设置透明状态栏
            int systemUI = window.getDecorView().getSystemUiVisibility();
            // OR-ing keeps the flags already set and adds the full-screen layout, so content
            // extends under the status bar.
            window.getDecorView().setSystemUiVisibility(systemUI | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 以默认方式设置窗口标志
     *
     * @param activity activity
     */
    public static void setWindowFlag(Activity activity) {
        setWindowFlag(activity, false);
    }

    /**
     * Paints only the navigation bar strip of the dialog window, using a two-layer background
     * drawable.
     */
    public static void setDialogNavigationBarColor(Dialog dialog, @ColorRes int navigationBarColor) {
        if (dialog == null) {
            AppLog.w("HRWidget_ImmersiveUtils", "setDialogNavigationBarColor dialog is null return");
            return;
        }

        // LayerDrawable.setLayerInsetTop exists only from API 23, so earlier versions return with
        // no change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLog.w("HRWidget_ImmersiveUtils", "setDialogNavigationBarColor version letter than M return");
            return;
        }

        Window window = dialog.getWindow();
        if (window != null) {
            int displayHeight = ScreenUtils.getDisplayMetricsHeight();
            // Example: a display height of 2000 and a value of 120 from getNavigationRawHeight
            // give a top inset of 1880. Layer 1 then starts 1880 px below the top of the
            // background bounds.
            int realHeight = NavigationBarUtils.getInstance().getNavigationRawHeight();

            // 底层drawable，填充整个背景
            GradientDrawable colorDrawable = new GradientDrawable();
            // 导航栏区域的drawable，涂上导航栏颜色
            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(ResUtils.getColor(navigationBarColor));
            Drawable[] drawables = {colorDrawable, navigationBarDrawable};
            // Layer order matters: index 1 is the navigation bar layer that setLayerInsetTop moves
            // down.
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // 给导航栏的drawable设置顶部偏移，使它落在导航栏的位置
            layerDrawable.setLayerInsetTop(1, displayHeight - realHeight);
            // 设为窗口背景
            window.setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * 让Navigation跟状态栏加入到Activity的布局
     *
     * @param activity           activity
     * @param withoutDarkenStyle 为true时不修改窗口背景和系统UI标志
     */
    public static void setWindowFlag(Activity activity, boolean withoutDarkenStyle) {
        if (activity == null) {
            AppLog.w("HRWidget_ImmersiveUtils", "setWindowFlag failed because activity is null");
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            AppLog.w("HRWidget_ImmersiveUtils", "window is null");
            return;
        }

        // option is built from the current flags here but applied only at the end, and only when
        // withoutDarkenStyle is false. It adds full-screen and hide-navigation layout, so content
        // is laid out behind both bars.
        int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        // Non-EMUI systems skip this block. EMUI 9 and later, at M or above, add
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and remove FLAG_TRANSLUCENT_STATUS on the layout
        // params, which take effect only once passed to setAttributes. Older EMUI gets
        // FLAG_TRANSLUCENT_STATUS instead.
        if (!TextUtils.isEmpty(EmuiUtils.VERSION.EMUI_SDK)) {
            if (EmuiUtils.isEMUI9xorHigher()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((localLayoutParams.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
                        localLayoutParams.flags = localLayoutParams.flags
                            | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                    }
                    int mFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    if ((localLayoutParams.flags & mFlags) != 0) {
                        localLayoutParams.flags = localLayoutParams.flags & (~mFlags);
                    }
                    window.setAttributes(localLayoutParams);
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明的白色
            window.setStatusBarColor(0x00FFFFFF);
        }

        // With withoutDarkenStyle true, the window background and decor view flags stay as they
        // were, so only the status bar colour and EMUI flag changes apply.
        if (!withoutDarkenStyle) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(option);
        }
    }
}
