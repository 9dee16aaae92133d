/*
 * Keeps process-wide static flags that classify the current screen (pad, fold screen, fold open,
 * near-square, horizontal layout) plus the last measured decor size, and uses them to size pad
 * buttons and pick an activity's requested orientation. The flags are recomputed by initIsPad and
 * the three setIsHorizontalLayout variants. Each one overwrites IS_PAD from either the
 * configuration's size bucket or a computed diagonal of at least 7.5 inches, so readers see
 * whichever update ran last. Fragments register simple class names in two lists: a forced-portrait
 * page overrides every other orientation rule, and a full-screen page suppresses forced portrait.
 */
package com.torbedor.Hw;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.Utils;
import com.huawei.android.os.SystemPropertiesEx;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.zyvd.ZYVideoBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HwPadHelper
{
    /**
     * Written by initIsPad and every setIsHorizontalLayout variant; read by the button builders,
     * isFoldingScreenOrPad and selectScreentDirection.
     */
    public static boolean  IS_PAD                   = false;
    // 是否折叠屏

    public static boolean  IS_FOLD_SCREEN           = false;
    // 是否折叠屏打开
    
    public static boolean  IS_FOLD_OPEN           = false;

    // 允许全屏显示（不强制竖屏）的所有fragment的 simpleName的集合


    public static List<String> allowFullScreenPage = new ArrayList<>();

    // 宽高比接近方形时为true

    public  static boolean  IS_RECTSCREEN           = false;
    // 折叠屏展开 或者平板适用


    public  static boolean  IS_HORIZONTAL_LAYOUT    = false;
     // 只在特定页面生效的竖屏 写在里面；

    public static List<String> forcePortraitPage = new ArrayList<>();//只在页面中生效的竖屏
    /**
     * Stay 0 until a setIsHorizontalLayout variant runs; the Configuration variant updates them
     * only when both dp sizes are positive.
     */
    public static int DECORVIEW_WIDTH              = 0;
    public static int DECORVIEW_HEIGHT             = 0;

    /**
     * Does nothing unless IS_PAD is set and the view is non-null; the view must already carry
     * MarginLayoutParams or the cast throws.
     */
    public static void buildSelectBt(View view)
    {
        if (IS_PAD)
        {
            if (view != null)
            {
                int maginLeftAndRight;

                int maginBottom;

                // The width is set on the same params object that is cast on the next line, so
                // both changes reach setLayoutParams together.
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                if (isLand()) {

                    // The landscape ratio is 2/6, so each side margin is a third of DisplayHeight;
                    // e.g. 1200 gives 400 per side.
                    maginLeftAndRight = (int)(DeviceInfor.DisplayHeight() * HwPadConstant.SINGLE_BUTTON_LAND_WIDHT_RATIO);
                    maginBottom       = Util.dipToPixel2(32);

                } else {

                    // Portrait uses a quarter of DisplayWidth per side; e.g. 1600 gives 400 + 400,
                    // leaving the button half the width.
                    maginLeftAndRight = (int)(DeviceInfor.DisplayWidth() * HwPadConstant.SINGLE_BUTTON_VERTICAL_WIDHT_RATIO);

                    maginBottom       = Util.dipToPixel2(64);
                }

                marginLayoutParams.leftMargin   = maginLeftAndRight;
                marginLayoutParams.rightMargin  = maginLeftAndRight;
                marginLayoutParams.bottomMargin = maginBottom;

                view.setLayoutParams(marginLayoutParams);
            }
        }
    }
    /**
     * Same side margins as buildSelectBt, but the bottom margin is left as it was.
     */
    public static void buildSetNetBt(View view)
    {
        if (IS_PAD)
        {
            if (view != null)
            {
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                int maginLeftAndRight;

                if (isLand()) {

                    maginLeftAndRight = (int)(DeviceInfor.DisplayHeight() * HwPadConstant.SINGLE_BUTTON_LAND_WIDHT_RATIO);
                } else {

                    maginLeftAndRight = (int)(DeviceInfor.DisplayWidth() * HwPadConstant.SINGLE_BUTTON_VERTICAL_WIDHT_RATIO);
                }
                marginLayoutParams.leftMargin  = maginLeftAndRight;
                marginLayoutParams.rightMargin = maginLeftAndRight;
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }
    public static int getDecorViewHeight() {

        return DECORVIEW_HEIGHT;
    }

    public static int getDecorviewWidth() {

        return DECORVIEW_WIDTH;
    }

    /**
     * Diagonal in inches is sqrt((widthPx/xdpi)² + (heightPx/ydpi)²); e.g. 1600×2560 px at 320 dpi
     * gives sqrt(25 + 64) ≈ 9.43, so IS_PAD becomes true. A null current activity makes isPad
     * return false, leaving the diagonal to decide.
     */
    @SuppressWarnings("MagicConstant")
    public static void initIsPad(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);

        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);

        // 屏幕尺寸

        double screenInches = Math.sqrt(x + y);

        if (HwPadHelper.isPad(PluginRely.getCurrActivity()))

        {
            IS_PAD = true;
        }
        else
        {
            if (screenInches >= HwPadConstant.HW_PAD_SCREEN_SIZE)
            {
                IS_PAD = true;
            }
            else
            {
                IS_PAD = false;
            }
        }

        IS_FOLD_SCREEN = isFoldScreen();
    }


    /**
     * Reads the system property on every call rather than caching it; any non-empty value counts
     * as a fold screen. Catching Error as well as Exception makes a failure to load or call the
     * property helper yield false instead of crashing.
     */
    public static boolean isFoldScreen()
    {
        String foldScreenEx = "";

        try {

            foldScreenEx = SystemPropertiesEx.get("ro.config.hw_fold_disp");

        } catch (Exception e) {

            LOG.e(e);

        } catch (Error error) {

            LOG.e(error);
        }

        return !TextUtils.isEmpty(foldScreenEx);
    }


    /**
     * On a fold screen the answer is IS_FOLD_OPEN alone, even when IS_PAD is true.
     */
    public static boolean isFoldingScreenOrPad() {

        if (isFoldScreen()) {

            if (IS_FOLD_OPEN) {

                return true;

            } else {

                return false;
            }

        } else if (IS_PAD){

            return true;
        }

        return false;
    }

    /**
     * Matches by simple class name only, so same-named fragments in different packages are treated
     * alike.
     */
    public static boolean isForcePortraitFragment()
    {
        if (APP.getCurrFragment() != null)
        {
            if(forcePortraitPage.size() > 0)
            {
                if(forcePortraitPage.contains(APP.getCurrFragment().getClass().getSimpleName()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHorizontalLayout(){

        return IS_HORIZONTAL_LAYOUT;
    }

    /**
     * 判华为pad
     */
    public static boolean isHwPad() {

        // Returns false below EMUI 9.1 without probing anything. Otherwise the property helper is
        // reached by reflection and queried with an empty default; "tablet" or the pad system
        // feature marks a pad. Reflection failures are logged and give false.
        if(!Utils.isAboveEmui91()) {
            return false;
        }
        boolean isPadDevice = false;

        try {

            Class<?> clazz = Class.forName("com.huawei.android.os.SystemPropertiesEx");

            // ro.build.characteristics 所用系统参数
            //  Key="tablet"为平板

            Method method = clazz.getMethod("get", String.class, String.class);

            Object clazzObj = clazz.newInstance();

            Object build_Characteristics = method.invoke(clazzObj, "ro.build.characteristics", "");

            if ("tablet".equals(build_Characteristics)) {

                isPadDevice = true;

            } else if (IreaderApplication.getInstance().getPackageManager().hasSystemFeature("com.huawei.software.features.pad")) {

                isPadDevice = true;
            }

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {

            LOG.e(e.getMessage());
        }

        return isPadDevice;
    }

    /**
     * 是否land布局
     */
    public static boolean isLand()
    {
        // Uses the application's display metrics rather than an activity's; a square screen counts
        // as not landscape.
        DisplayMetrics metrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();

        return metrics.widthPixels > metrics.heightPixels;
    }
    /**
     * Size bucket constants are ordered, so both LARGE and XLARGE return true.
     */
    public static boolean isPad(Context context) {

        if(context==null){
            return false;
        }

        Configuration config = context.getResources().getConfiguration();

        int layout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (layout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {

            return true;

        } else {

            return false;
        }
    }

    /**
     * Ignores duplicates and null or empty names, so one unregister call removes the name fully.
     */
    public static void registerForcePortraitPage(String fragmentName)
    {
        if(!forcePortraitPage.contains(fragmentName))
        {
            if (!TextUtils.isEmpty(fragmentName))
            {
                forcePortraitPage.add(fragmentName);
            }
        }
    }

    public static void unRegisterForcePortraitPage(String fragmentName)
    {
        if(forcePortraitPage.contains(fragmentName))
        {
            forcePortraitPage.remove(fragmentName);
        }
    }

    /**
     * 添加中间件允许全屏显示的类名
     *
     * @param fragmentSimpleName fragment的simpleName
     */
    public static void registeredFullScreenPage(String fragmentSimpleName) {

        // 已经注册则不继续添加到list

        if (!allowFullScreenPage.contains(fragmentSimpleName))
        {
            if (!TextUtils.isEmpty(fragmentSimpleName))
            {
                allowFullScreenPage.add(fragmentSimpleName);
            }
        }
    }

    /**
     * 移除中间件允许全屏显示的类名
     *
     * @param fragmentSimpleName fragment的simpleName
     */
    public static void unRegisteredFullScreenPage(String fragmentSimpleName) {

        if (allowFullScreenPage.contains(fragmentSimpleName)) {

            allowFullScreenPage.remove(fragmentSimpleName);
        }
    }

    public static void unRegisterAllFullScreenPage(){

        if(allowFullScreenPage!=null){

            allowFullScreenPage.clear();
        }
    }

    /**
     * 根据设备类型设置屏幕方向
     */
    public static void selectScreentDirection(Activity activity)
    {
        // Precedence: a forced-portrait fragment wins outright; then a fold screen follows
        // IS_FOLD_OPEN; otherwise IS_PAD decides. Portrait requests go through
        // setPortraitRequestedOrientation, which may still leave the orientation unchanged.
        if(isForcePortraitFragment()){
            //注册了强制竖屏的Fragment，则竖屏。
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        //是否折叠屏
        if(isFoldScreen())
        {
            //折叠屏打开跟随用户旋转。折叠屏关闭切换竖屏。
            if(IS_FOLD_OPEN){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER); //跟随用户旋转
            }else{
                setPortraitRequestedOrientation(activity);
            }
        } else {
            //是否pad
            if(IS_PAD){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER); //跟随用户旋转
            } else {
                setPortraitRequestedOrientation(activity);
            }
        }
    }

    /**
     * A null configuration falls back to the app configuration. If either dp size is 0, no flag or
     * size changes and the previous IS_HORIZONTAL_LAYOUT is returned.
     */
    public static boolean setIsHorizontalLayout(Configuration configuration)
    {
        DisplayMetrics metrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();

        if (configuration == null)
        {
            configuration = APP.getAppContext().getResources().getConfiguration();
        }

        int screenWidthDp  = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;

        if (screenWidthDp > 0 && screenHeightDp > 0)
        {
            // Sizes are converted from dp to pixels and then divided by the app metrics' dpi, so
            // the diagonal is in inches.
            int screenWidth  = Util.dipToPixel2(screenWidthDp);
            int screenHeight = Util.dipToPixel2(screenHeightDp);

            DECORVIEW_WIDTH  = screenWidth;

            DECORVIEW_HEIGHT = screenHeight;

            double x = Math.pow(screenWidth / metrics.xdpi, 2);
            double y = Math.pow(screenHeight / metrics.ydpi, 2);

            // 屏幕尺寸

            double screenInches = Math.sqrt(x + y);

            if (HwPadHelper.isPad(PluginRely.getCurrActivity()))
            {
                IS_PAD = true;
            }
            else
            {
                if (screenInches >= HwPadConstant.HW_PAD_SCREEN_SIZE)
                {
                    IS_PAD = true;
                }
                else
                {
                    IS_PAD = false;
                }
            }

            // The float cast prevents integer division; e.g. 1800×2200 gives 0.818, inside [0.75,
            // 1.33], so the screen is near-square, while 1080×2340 gives 0.46, so it is not.
            double radio = (float) screenWidth / screenHeight;

            if (radio >= 3.0 / 4 && radio <= 1.33)
            {
                IS_RECTSCREEN = true;//小窗口 折叠屏折展 都走这里
            }
            else
            {
                IS_RECTSCREEN = false;
            }

            // IS_FOLD_OPEN simply mirrors IS_RECTSCREEN; selectScreentDirection only consults it
            // when isFoldScreen is true.
            IS_FOLD_OPEN        = IS_RECTSCREEN;

            IS_HORIZONTAL_LAYOUT = IS_RECTSCREEN || IS_PAD; // 折叠屏展开  以及平板都适用1单两栏接口中

            // Refreshed from the system property so the flag matches the latest call.
            IS_FOLD_SCREEN      = isFoldScreen();
        }

        return IS_HORIZONTAL_LAYOUT;
    }

    /**
     * 根据屏幕实际宽高计算是否横向布局
     */
    public static boolean setIsHorizontalLayout2()
    {
        DisplayMetrics metrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();

        int screenWidth  = DeviceInfor.DisplayScreenWidth();
        int screenHeight = DeviceInfor.DisplayScreenHeight();

        DECORVIEW_WIDTH  = screenWidth;
        DECORVIEW_HEIGHT = screenHeight;

        double x = Math.pow(screenWidth / metrics.xdpi, 2);
        double y = Math.pow(screenHeight / metrics.ydpi, 2);

        // 屏幕尺寸

        double screenInches = Math.sqrt(x + y);

        if (HwPadHelper.isPad(APP.getCurrActivity()))
        {
            IS_PAD = true;
        }
        else
        {
            if (screenInches >= HwPadConstant.HW_PAD_SCREEN_SIZE)
            {
                IS_PAD = true;
            }
            else
            {
                IS_PAD = false;
            }
        }

        // A zero height makes this Infinity or NaN rather than throwing; both fail the range
        // check, so IS_RECTSCREEN becomes false.
        double radio = (float) screenWidth / screenHeight;

        if (radio >= 3.0 / 4 && radio <= 1.33)
        {
            IS_RECTSCREEN = true;//小窗口 折叠屏折展 都走这里
        }
        else
        {
            IS_RECTSCREEN = false;
        }

        IS_FOLD_OPEN        = IS_RECTSCREEN;

        IS_HORIZONTAL_LAYOUT = IS_RECTSCREEN  || IS_PAD; // 折叠屏展开  以及平板都适用1单两栏接口中

        IS_FOLD_SCREEN      = isFoldScreen();

        return IS_HORIZONTAL_LAYOUT;
    }

    /**
     * Leaves the orientation unchanged on API 26 exactly, in multi-window mode, on a registered
     * full-screen fragment, or while a video is full-screen; only otherwise does it force
     * portrait.
     */
    @SuppressWarnings("MagicConstant")
    public static void setPortraitRequestedOrientation(Activity activity){
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        // isInMultiWindowMode exists only from API 24, so the version check has to come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(activity.isInMultiWindowMode()){
                //小窗口了 不做处理
                return;
            }
        }
        if (APP.getCurrFragment() != null)
        {
            if(allowFullScreenPage.size() > 0)
            {
                if(allowFullScreenPage.contains(APP.getCurrFragment().getClass().getSimpleName()))
                {
                    // 允许全屏的页面，不强制竖屏
                    return;
                }
            }
        }
        // 全屏视频，不改变方向
        if (ZYVideoBase.currentZYVideoBase != null && ZYVideoBase.currentZYVideoBase.screen == ZYVideoBase.SCREEN_FULLSCREEN) {
            return;
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Uses the decor view's measured size. Before the first measure pass both sizes are 0, giving
     * a diagonal of 0 and a NaN ratio, so IS_RECTSCREEN is false. IS_PAD then depends only on the
     * size bucket, and the DECORVIEW fields are reset to 0.
     */
    public static boolean setIsHorizontalLayout(Activity activity)
    {
        DisplayMetrics metrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();

        int screenWidth  = activity.getWindow().getDecorView().getMeasuredWidth();
        int screenHeight = activity.getWindow().getDecorView().getMeasuredHeight();

        DECORVIEW_WIDTH  = screenWidth;
        DECORVIEW_HEIGHT = screenHeight;

        double x = Math.pow(screenWidth  / metrics.xdpi, 2);
        double y = Math.pow(screenHeight / metrics.ydpi, 2);

        // 屏幕尺寸

        double screenInches = Math.sqrt(x + y);

        if (HwPadHelper.isPad(activity))
        {
            IS_PAD = true;
        }
        else
        {
            if (screenInches >= HwPadConstant.HW_PAD_SCREEN_SIZE)
            {
                IS_PAD = true;
            }
            else
            {
                IS_PAD = false;
            }
        }

        double radio = (float) screenWidth / screenHeight;

        if (radio >= 3.0 / 4 && radio <= 1.33)
        {
            IS_RECTSCREEN = true;//小窗口 折叠屏折展 都走这里
        }
        else
        {
            IS_RECTSCREEN = false;
        }

        IS_FOLD_OPEN      = IS_RECTSCREEN;

        IS_HORIZONTAL_LAYOUT = IS_RECTSCREEN  || IS_PAD; // 折叠屏展开  以及平板都适用1单两栏接口中

        IS_FOLD_SCREEN      = isFoldScreen();

        return IS_HORIZONTAL_LAYOUT;
    }
}
