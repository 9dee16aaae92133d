/*
 * Decides whether the app's own night mode shows and with which overlay color, then applies it to
 * windows, dialogs and views and caps window brightness. The stored flag is read from user_sp on
 * phone-pad versions and from protect_eyes_sp_name otherwise. The overlay shows only when that
 * flag is set and the system dark mode is off; otherwise getNightOverlayColor gives 0, a
 * transparent color. setProtectEyesMode writes the color and the flag, then posts
 * ACTION_NIGHT_MODE_SWITCH as an event.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 夜间模式管理工具
 */
public final class NightModeUtils {
    public static final String ACTION_NIGHT_MODE_SWITCH = "action_night_mode_switch";

    /**
     * Default overlay color, chosen from one of two color resources by SDK level at class load.
     * setProtectEyesMode replaces it in memory, and it is the fallback for the stored protect-eyes
     * color.
     */
    @ColorInt
    public static int NIGHT_OVERLAY_COLOR;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            NIGHT_OVERLAY_COLOR = ResourceUtils.getColor(R.color.black_30_opacity);
        } else {
            NIGHT_OVERLAY_COLOR = ResourceUtils.getColor(R.color.black_35_opacity);
        }
    }

    /**
     * 获取夜间模式色块颜色
     * 
     * @return 夜间模式色块颜色
     */
    @ColorInt
    /** Screen facts the night-mode callers also ask for; ScreenUtils holds them. */
    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static boolean isTablet() {
        return ScreenUtils.isTablet();
    }

    public static boolean isNavigationBarRightOfContent() {
        return ScreenUtils.isNavigationBarRightOfContent();
    }

    /**
     * 0 is fully transparent, so a caller that sets it as a foreground clears the overlay without
     * needing a separate path.
     */
    public static int getNightOverlayColor() {
        if (isNightMode() && !ScreenUtils.isDarkMode()) {
            return getNightModeViewColor();
        }
        return 0;
    }

    /**
     * 为 window 添加夜间模式色块
     * 
     * @param window 窗口
     * @param context 上下文
     * @param layoutParams 色块布局参数
     * @param drawable 色块背景
     */
    public static void addNightOverlay(Window window, Context context, ViewGroup.LayoutParams layoutParams,
            Drawable drawable) {
        // Adds the overlay whatever the night-mode state is; callers decide when to call it.
        if (window == null || context == null) {
            AppLog.w("HRWidget_NightUtils", "switchNightDialog window or context is null");
            return;
        }
        TextView textView = new TextView(context);
        // Outside phone-pad versions the drawable is recolored with the stored protect-eyes color;
        // phone-pad versions keep the drawable's own color.
        if (!DeviceUtils.isPhonePadVersion()) {
            drawable.setColorFilter(getProtectEyesColor(), PorterDuff.Mode.SRC);
        }
        textView.setBackground(drawable);
        View decorView = window.getDecorView();
        // A decor view that is not a ViewGroup gets no overlay, and nothing is logged.
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).addView(textView, layoutParams);
        }
    }

    @ColorInt
    public static int getNightModeViewColor() {
        // Phone-pad versions use the in-memory default; other versions use the stored protect-eyes
        // color.
        if (DeviceUtils.isPhonePadVersion()) {
            return NIGHT_OVERLAY_COLOR;
        }
        return getProtectEyesColor();
    }

    public static int getProtectEyesColor() {
        // Falls back to the current in-memory color when nothing is stored.
        return SpUtils.getInt("protect_eyes_sp_name", "protect_eyes_color", NIGHT_OVERLAY_COLOR);
    }

    /**
     * Whether the app's own night mode shows: it is on, and the system's dark mode is off.
     */
    public static boolean isSupportNightMode() {
        return isNightMode() && !ScreenUtils.isDarkMode();
    }

    /**
     * 是否是夜间模式
     * 
     * @return true，夜间模式；否则，非夜间模式
     */
    public static boolean isNightMode() {
        // PhonePad使用user_sp
        return DeviceUtils.isPhonePadVersion() ? SpUtils.getBoolean("user_sp", "is_night_mode", false)
                : SpUtils.getBoolean("protect_eyes_sp_name", "is_night_mode", false);
    }

    /**
     * 为页面设置亮度
     * 
     * @param window 窗口
     * @param brightness 亮度，-1表示跟随系统
     */
    public static void setAppScreenBrightness(Window window, int brightness) {
        if (window == null) {
            AppLog.e("HRWidget_NightUtils", "setAppScreenBrightness, but error, window is null");
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 hands brightness back to the system setting.
        if (brightness == -1) {
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Scales 0–255 to a fraction, with 0 or less raised to 1 so the window is never set to
            // zero. For example, 128 gives about 0.502 and 0 gives 1/255 ≈ 0.0039.
            layoutParams.screenBrightness =
                    (brightness <= 0 ? 1 : (float) brightness) / 255.0F;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * 设置护眼模式
     * 
     * @param isNight 是否为黑夜模式
     * @param colorInt 护眼色块颜色
     */
    public static void setProtectEyesMode(boolean isNight, @ColorInt int colorInt) {
        // The in-memory color changes first; getNightModeViewColor on phone-pad versions reads
        // only this field.
        NightModeUtils.NIGHT_OVERLAY_COLOR = colorInt;
        SpUtils.put("protect_eyes_sp_name", "protect_eyes_color", colorInt);
        // On phone-pad versions isNightMode reads user_sp, so the flag written here does not
        // change its result there.
        SpUtils.put("protect_eyes_sp_name", "is_night_mode", isNight);
        // 通知设置夜间模式事件
        EventBus2.getInstance().getPublisher().post(new EventMessage("action_night_mode_switch"));
    }

    /**
     * 为对话框加上夜间模式遮罩层
     * 
     * @param window 窗口
     * @param context 上下文
     */
    public static void switchNightDialog(Window window, Context context) {
        if (window == null || context == null) {
            AppLog.w("HRWidget_NightUtils", "window or context is null");
            return;
        }
        // Full-window overlay in the current overlay color, which is transparent when night mode
        // does not show.
        TextView textView = new TextView(context);
        textView.setBackgroundColor(getNightOverlayColor());
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        viewGroup.addView(textView);
    }

    /**
     * 为对话框定制的夜间模式16dp圆角切换夜间模式
     * 
     * @param window 窗口
     * @param context 上下文
     * @param layoutParams 色块布局参数
     */
    public static void switchNightDialog16dp(Window window, Context context, ViewGroup.LayoutParams layoutParams) {
        // A null window is caught inside addNightOverlay.
        if (context == null) {
            AppLog.w("HRWidget_NightUtils", "switchNightDialog16dp context is null");
            return;
        }
        Drawable drawable;
        // The rounded drawable is chosen by SDK level, in the same way as the default color.
        if (Build.VERSION.SDK_INT >= 29) {
            drawable = ResourceUtils.getDrawable(context, R.drawable.hrwidget_shape_dialog_bg_night_view_16dp);
        } else {
            drawable =
                    ResourceUtils.getDrawable(context, R.drawable.hrwidget_shape_emui10_lower_dialog_bg_night_view_16dp);
        }
        addNightOverlay(window, context, layoutParams, drawable);
    }

    /**
     * 全局切夜间模式
     * 
     * @param window 窗口
     */
    public static void switchNightMode(Window window) {
        if (window == null) {
            AppLog.e("HRWidget_NightUtils", "switchNightMode, but error, window is null");
            return;
        }
        boolean isNightMode = isNightMode();
        boolean isDarkMode = ScreenUtils.isDarkMode();
        // The foreground is replaced on every call; color 0 clears it when night mode does not
        // show.
        if (window.getDecorView() instanceof FrameLayout) {
            ((FrameLayout) window.getDecorView()).setForeground(new ColorDrawable(getNightOverlayColor()));
        }
        // Only manual brightness is capped, and the raw flag decides, so dark mode still caps
        // brightness even though the overlay is transparent. With auto brightness or the flag off,
        // the window follows the system.
        if (!ScreenUtils.isAutoBrightnessMode() && isNightMode) {
            // 夜间模式下限制最高亮度
            double nBrightness;
            if (isDarkMode) {
                nBrightness = 0.2;
            } else {
                nBrightness = 0.3;
            }
            int currentBrightness = ScreenUtils.getSystemScreenBrightness(AppContext.getContext());
            // The cap is 0.2 of full in dark mode and 0.3 otherwise. Example without dark mode: a
            // system value of 200 gives 0.784 > 0.3, so the window gets (int) 76.5 = 76; a value
            // of 50 gives 0.196 and stays 50.
            if (currentBrightness / 255f > nBrightness) {
                setAppScreenBrightness(window, (int) (nBrightness * 255));
            } else {
                setAppScreenBrightness(window, currentBrightness);
            }
        } else {
            setAppScreenBrightness(window, -1);
        }
    }

    /**
     * 为FrameLayout设置夜间模式前景
     * 
     * @param frameLayout 目标布局
     */
    public static void switchNightView(FrameLayout frameLayout) {
        if (frameLayout == null) {
            AppLog.w("HRWidget_NightUtils", "switchNightView, frameLayout is null");
            return;
        }

        frameLayout.setForeground(new ColorDrawable(getNightOverlayColor()));
    }

    /**
     * 为view设置Foreground
     * 
     * @param view 目标view
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void switchNightView(View view) {
        if (view == null) {
            AppLog.w("HRWidget_NightUtils", "switchNightView, view is null");
            return;
        }
        // View.setForeground needs API 23; the FrameLayout overload covers lower levels.
        view.setForeground(new ColorDrawable(getNightOverlayColor()));
    }

    /**
     * 为对话框加上夜间模式背景色块
     * 
     * @param window 窗口
     * @param context 上下文
     * @param layoutParams 色块布局参数
     */
    public static void switchNightDialog(Window window, Context context, ViewGroup.LayoutParams layoutParams) {
        // A null window is handled inside addNightOverlay; the drawable choice mirrors the 16dp
        // variant.
        if (context == null) {
            AppLog.w("HRWidget_NightUtils", "switchNightDialog context is null");
            return;
        }
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 29) {
            drawable = ResourceUtils.getDrawable(context, R.drawable.hrwidget_shape_dialog_bg_night_view);
        } else {
            drawable = ResourceUtils.getDrawable(context, R.drawable.hrwidget_shape_emui10_lower_dialog_bg_night_view);
        }
        addNightOverlay(window, context, layoutParams, drawable);
    }
}
