/*
 * Static helpers that decide how an activity's status and navigation bars look: whether they are
 * hidden, what color the navigation bar gets, and whether its icons are drawn dark or light.
 * Visibility is chosen from the reading config in ConfigMgr and device facts from DeviceInfor,
 * then written as system UI flags on the decor view. Color depends on night mode and on which
 * activity owns the window. Because setSystemUiVisibility replaces the whole flag set, calling
 * setNavVisibility or setStatusBarVisibility after setLightNavigationBar drops the light flag, so
 * it must be set again afterwards to keep it. The class also builds SystemBarTintManager instances
 * and works out how far content shifts for the navigation bar.
 */
package com.torbedor.iReader.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.vellelor.iReader.ui.activity.SelectBook.SelectBookActivity;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ActivityAccountCancellation;
import com.torbedor.iReader.ui.activity.AppLockActivityBase;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;

import unnamed.ReaderThemeColors;

public class SystemBarUtil {

    public static final String TAG             = "SystemBarUtil";
    public static final String NIGHT_MODE_VIEW_TAG = "night_mode_view_tag";

    /**
     * 设置或清除状态栏半透明标志，要求Android4.4以上
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentNavigation(boolean translucent, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The flag toggled is the translucent status flag; OR adds it and AND-NOT removes it while
        // every other window flag is kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (translucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window applies changed attributes only once they are passed back through
        // setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * Colors the navigation bar of the window a night-shadow layout sits in, which may be a dialog
     * or another window over the activity rather than the activity's own.
     */
    public static void adjustNavigationBarColorForDayOrNightMode(ViewGroup view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || view == null || !view.isAttachedToWindow()) {
            return;
        }
        if (!(view instanceof NightShadowFrameLayout || view instanceof NightShadowLinearLayout || view instanceof NightShadowRelativeLayout)) {
            return;
        }
        Activity context = null;
        if (((View) view).getContext() instanceof Activity) {
            context = (Activity) ((View) view).getContext();
        } else {
            context = APP.getCurrActivity();
        }
        if (context == null) {
            return;
        }
        View rootView = view.getRootView();
        if (rootView == null || !rootView.isAttachedToWindow()) {
            return;
        }
        // The root view's private mWindow field, read by reflection, gives the window the view
        // really belongs to; a missing or non-Window value ends the method.
        Object windowField = Util.getField(rootView, "mWindow");
        if (!(windowField instanceof Window)) {
            return;
        }
        Window window = (Window) windowField;
        // True when that window is the activity's own window rather than one shown above it.
        boolean isActivityWindow = window == context.getWindow();
        // For the reader screens, including the PDF screen matched by class name, the activity's
        // own window is left untouched; only other windows over them are recolored.
        if (context instanceof Activity_BookBrowser_TXT || context instanceof ActivityCartoon || context instanceof Activity_BookBrowser_HTML || context.getClass().getName().equals("com.torbedor.iReader.PDF2.ui.ActivityPDF2")) {
            if (isActivityWindow)
                return;
        }

        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            if (context instanceof SelectBookActivity) {
                // blendARGB with 0.6 keeps 40 percent of the common bar color and mixes in 60
                // percent black; for a white bar each RGB channel goes from 255 to 102.
                setNavigationBarColor(window, ColorUtils.blendARGB(Util.getColor(R.color.color_common_navigation_bar), Color.BLACK, 0.6f), false);
            } else if (context instanceof AppLockActivityBase || context instanceof ActivityUploadIconEdit) {
                // forceChangeColor true applies the color even when Utils.isAboveEmui50() is
                // false.
                setNavigationBarColor(window, Color.BLACK, true);
            } else if (context instanceof ActivityFee || context instanceof ActivityReFee) {
                setNavigationBarColor(window, Color.BLACK, false, false);
            } else {
                setNavigationBarColor(window, Color.BLACK, false, isActivityWindow);
            }
        } else {
            if (context instanceof SelectBookActivity) {
                setNavigationBarColor(window, Util.getColor(R.color.color_common_navigation_bar), false);
            } else if (context instanceof AppLockActivityBase || context instanceof ActivityUploadIconEdit) {
                setNavigationBarColor(window, Color.BLACK, true);
            } else if (context instanceof ActivityFee || context instanceof ActivityReFee
                    || context instanceof ActivityAccountCancellation || context instanceof ActivityBookShelf) {
                // 不修改导航栏颜色
            } else {
                setNavigationBarColor(window, Util.getColor(R.color.color_common_navigation_bar), false, isActivityWindow);
            }
        }
        // The light-icon flag is the inverse of night mode and is set on the activity's decor
        // view, whichever window was recolored above.
        setLightNavigationBar(context, !ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null));
    }

    /**
     * 关闭导航栏
     */
    public static void closeNavigationBar(Activity context) {
        // Picks one outcome. Immersive mode on a capable device hides both bars; system bars
        // disabled on a device with a navigation bar hides only the status bar. Otherwise a device
        // with a navigation bar gets all flags cleared, and one without hides both bars when
        // system bars are disabled. With system bars enabled and no navigation bar, nothing
        // changes.
        if (ConfigMgr.getInstance().getReadConfig().isImmersive() && DeviceInfor.isCanImmersive(IreaderApplication.getInstance())) {
            setNavVisibility(false, context);
        } else if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar() && DeviceInfor.hasNavigationBar(context.getApplicationContext())
        ) {
            setStatusBarVisibility(false, context);
        } else {
            if (DeviceInfor.hasNavigationBar(context.getApplicationContext())) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag, the light
                // navigation bar flag included.
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (!DeviceInfor.hasNavigationBar(context.getApplicationContext()) && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                setNavVisibility(false, context);
            }

        }
    }

    /**
     * Reads the framework dimension named navigation_bar_height, a resource value that does not
     * depend on whether the bar is shown; gives 0 when the identifier is missing or the lookup
     * throws.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        } catch (Exception e) {
        }
        return navigationBarHeight;
    }

    /**
     * Returns 0 unless the menu is shown, a current activity exists and has a navigation bar, and
     * the app is not in multi-window mode. Portrait-like requests (portrait, reverse portrait, or
     * unspecified with a known non-landscape orientation) take the first branch; all others use
     * the landscape handling further down.
     */
    public static int getOffsetDisForNavigationBarHeight(boolean isShowMenu, int screenOrientation) {
        int offSetDis = 0;
        if (isShowMenu && APP.getCurrActivity() != null && DeviceInfor.hasNavigationBar(APP.getCurrActivity()) && !APP.isInMultiWindowMode) {

            if (APP.getCurrActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || APP.getCurrActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    || (APP.getCurrActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    && screenOrientation != Configuration.ORIENTATION_UNDEFINED && screenOrientation != Configuration.ORIENTATION_LANDSCAPE)) {
                View decorView = APP.getCurrActivity().getWindow().getDecorView();
                View navigationBarView = decorView.findViewById(android.R.id.navigationBarBackground);
                Rect decorOffsets = null;
                try {
                    // Read by reflection; a failure is logged and leaves decorOffsets null, so
                    // only the navigationBarBackground check can then give 0.
                    decorOffsets = (Rect) Util.getField(decorView, "mFrameOffsets");
                } catch (Exception e) {
                    LOG.e(e);
                }
                // A navigationBarBackground view in the decor, or decor frame offsets with a zero
                // bottom, gives 0; only otherwise is the full bar height returned.
                if (navigationBarView != null || (decorOffsets != null && decorOffsets.bottom == 0)) {
                    return offSetDis;
                }
                offSetDis = DeviceInfor.getNavigationBarHeight(APP.getCurrActivity());
                return offSetDis;
            }
            // The landscape path subtracts a small offset from the bar height: 1 pixel normally,
            // or 6 dp converted by Util.dipToPixel2 for the one model string that also passes
            // Utils.isEmui30(). A 126-pixel bar gives a phone 125.
            int offset = 1;
            if (Build.MODEL.contains("H60-L01") && Utils.isEmui30()) {
                offset = Util.dipToPixel2(6);
            }
            if (!HwPadHelper.IS_PAD) {
                offSetDis = DeviceInfor.getNavigationBarHeight(APP.getCurrActivity()) - offset;
                return offSetDis;
            } else {
                // Pads return the height only when a navigationBarBackground view exists, the pad
                // is in landscape, and the larger of that view's measured width and its height
                // equals DeviceInfor.DisplayScreenHeight(); any other case returns 0.
                View navigationBarView = APP.getCurrActivity().getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
                if (navigationBarView == null) {
                    return offSetDis;
                }
                int screenHeight = Math.max(navigationBarView.getMeasuredWidth(), navigationBarView.getHeight());
                if (!HwPadHelper.isLand() || DeviceInfor.DisplayScreenHeight() != screenHeight) {
                    return offSetDis;
                }
                offSetDis = DeviceInfor.getNavigationBarHeight(APP.getCurrActivity()) - offset;
                return offSetDis;
            }
        }
        return offSetDis;
    }

    /**
     * Same as getSystemBar(activity, false), with any Throwable giving null instead of
     * propagating.
     */
    public static SystemBarTintManager getSystemBar(Activity activity) {
        SystemBarTintManager tintManager = null;
        try {
            tintManager = getSystemBar(activity, false);
        } catch (Throwable throwable) {
        }

        return tintManager;
    }

    /**
     * Reads navigationbar_is_min from the System settings table before Lollipop and from the
     * Global table from Lollipop on; any nonzero value returns true, and a missing setting counts
     * as 0, so false.
     */
    public static boolean isHuaWeiHideNav(Context ctx) {
        int navigationBarIsMin = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            navigationBarIsMin = Settings.System.getInt(ctx.getContentResolver(),
                    "navigationbar_is_min", 0);
        } else {
            navigationBarIsMin = Settings.Global.getInt(ctx.getContentResolver(),
                    "navigationbar_is_min", 0);
        }
        if (navigationBarIsMin != 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 打开导航栏
     */
    public static void openNavigationBar(Activity context) {
        // Mirrors closeNavigationBar with visible set to true, so the same config and device
        // checks choose between showing both bars, only the status bar, or clearing all flags.
        if (ConfigMgr.getInstance().getReadConfig().isImmersive() && DeviceInfor.isCanImmersive(IreaderApplication.getInstance())
        ) {
            setNavVisibility(true, context);
        } else if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar() && DeviceInfor.hasNavigationBar(context.getApplicationContext())
        ) {
            setStatusBarVisibility(true, context);
        } else {
            if (DeviceInfor.hasNavigationBar(context.getApplicationContext())) {
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (!DeviceInfor.hasNavigationBar(context.getApplicationContext()) && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                setNavVisibility(true, context);
            }

        }
    }

    public static void openNavigationBarForShowMenu(Activity context) {
        // Checks the mEnableShowImmersive field directly and has no status-bar-only case: when not
        // immersive and the device has no navigation bar, nothing changes.
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(context.getApplicationContext())
        ) {
            setNavVisibility(true, context);
        } else {
            if (DeviceInfor.hasNavigationBar(context.getApplicationContext())) {
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

        }
    }


    /**
     * 设置导航栏为浅色模式（图标为深色）或取消
     *
     * @param enable
     */
    public static void setLightNavigationBar(Activity activity, boolean enable) {
        // The light navigation bar flag exists only from API 26, so older versions return
        // unchanged.
        if (Build.VERSION.SDK_INT >= 26 && (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null)) {
            setLightNavigationBar(activity.getWindow().getDecorView(), enable);
        }
    }


    /**
     * setSystemUiVisibility replaces the whole flag set in both branches, so flags set earlier,
     * such as the light navigation bar flag, are lost.
     */
    public static void setNavVisibility(boolean visible, Activity act) {

        if (!visible) {

            // Hiding sets the hide flags together with the layout flags, so content is laid out as
            // if no bars exist.
            act.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY    //防止点击屏幕时,退出全屏模式
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            LOG.E(TAG, "setNavVisibility ：不显示状态栏");
        } else {
            LOG.E(TAG, "setNavVisibility ：显示状态栏");
            // Showing first sets FORCE_NOT_FULLSCREEN on the window, then keeps the layout flags
            // but drops the hide ones, so both bars appear over content still laid out full
            // screen.
            act.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            act.getWindow().getDecorView().setSystemUiVisibility(  //显示状态栏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void setNavigationBarColor(Window window, int color, boolean forceChangeColor) {
        // Passes isTargetWindow as true.
        setNavigationBarColor(window, color, forceChangeColor, true);
    }

    public static void setStatusBarVisibility(boolean visible, Activity act) {

        if (!visible) {
            LOG.E(TAG, "setStatusBarVisibility ：不显示状态栏");
            // Only the status bar is hidden here; the navigation bar is not part of the flag set.
            act.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            LOG.E(TAG, "setStatusBarVisibility ：显示状态栏");
            act.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Without LAYOUT_HIDE_NAVIGATION the content stays above the navigation bar while
            // still extending under the status bar.
            act.getWindow().getDecorView().setSystemUiVisibility(  //显示状态栏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void setSystemBarEnabled(SystemBarTintManager tintManager, boolean enabled) {
        try {
            // A null manager or an API level below 19 does nothing, and any Throwable from the
            // manager is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tintManager != null) {
                tintManager.setStatusBarTintEnabled(enabled);
            }
        } catch (Throwable throwable) {
        }
    }

    public static void setSystemBarNoFull(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Clears the translucent status flag that getSystemBar sets.
            setTranslucentNavigation(false, activity);
        }
    }

    /**
     * 改变状态栏的颜色，用户自己定义颜色资源
     *
     * @param tintManager
     */
    public static void setSystemBarTheme(SystemBarTintManager tintManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tintManager != null) {
            // A themeBackgroundColor of 0 counts as no theme color and falls back to the
            // read_menu_bg resource.
            if (ReaderThemeColors.themeBackgroundColor == 0) {
                tintManager.setStatusBarTintResource(R.color.read_menu_bg);
            } else {
                tintManager.setStatusBarTintColor(ReaderThemeColors.themeBackgroundColor);
            }
        }
    }


    /**
     * 获取管理器
     *
     * @param activity
     * @return
     */
    public static SystemBarTintManager getSystemBar(Activity activity, boolean background) {

        SystemBarTintManager tintManager = null;
        try {

            // On API 19 and later this makes the status bar translucent, creates the manager with
            // both tints on and picks the status color: the theme color when background is true
            // and it is nonzero, otherwise black. It then turns the status tint off again, so the
            // color is preset but hidden until setSystemBarEnabled turns it on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentNavigation(true, activity);
                tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                if (background && ReaderThemeColors.themeBackgroundColor != 0) {
                    tintManager.setStatusBarTintColor(ReaderThemeColors.themeBackgroundColor);
                } else {
                    tintManager.setStatusBarTintResource(com.apm.applog.R.color.black);
                }
                tintManager.setStatusBarTintEnabled(false);
            }

        } catch (Throwable throwable) {
        }
        // If a Throwable occurs after the manager was created, that partly set up manager is still
        // returned; before that point, null.
        return tintManager;
    }

    public static void setNavigationBarColor(Window window, int color, boolean forceChangeColor, boolean isTargetWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The color is written only on API 21 and later, and only when Utils.isAboveEmui50()
            // is true or forceChangeColor is set.
            if (Utils.isAboveEmui50() || forceChangeColor) {
                window.setNavigationBarColor(color);
            }
        }
    }

    public static void setLightNavigationBar(View targetView, boolean isLight) {
        if (Build.VERSION.SDK_INT >= 26 && targetView != null) {
            // OR adds and AND-NOT removes only the light navigation flag, keeping every other flag
            // already on the view.
            int flags = targetView.getSystemUiVisibility();
            targetView.setSystemUiVisibility(isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }
    }
}
