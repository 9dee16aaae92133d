package com.torbedor.iReader.tools;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebView;
import androidx.core.graphics.drawable.DrawableCompat;
import com.huawei.android.provider.SettingsEx;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import unnamed.SimpleCipher;
import unnamed.EmuiUtils;
import unnamed.FreeModeController;

/**
 * 常用工具
 */
public class Util {
    public static int STATUS_BAR_HEIGHT; //顶部状态栏高度
    public static boolean mIsNonPowerOfTwo = true; //是否允许非2的N次幂的纹理尺寸
    
    public enum TimePassed {
        inMin,      // in one minute
        inTenMin,   // in 10 minutes
        inHour,     // in one hour
        inDay,      // in one day;
        inWeek,     // in 7 days
        inMonth,    // in one month
        inYear,     // in one year
        outYear;    // more than one year
    }

    /**
     * 获取不同型号的笔迹宽度
     */
    public static int getPenWidth(int thinkness, int color) {
        DisplayMetrics dm = IreaderApplication.getInstance().getResources().getDisplayMetrics();
        int minSize = (int) Math.round((1.5 * dm.density));
        int mediumSize = (int) Math.round((4 * dm.density));
        int largeSize = (int) Math.round((2 * dm.density));
        int hugeSize = (int) (6.5 * dm.density);

        // 荧光笔
        int minSizeHighLight = Math.round((1 * dm.density));
        int mediumSizeHighLight = Math.round((4 * dm.density));
        int largeSizeHighLight = Math.round((7 * dm.density));
        int hugeSizeHighLight = Math.round((30 * dm.density));

        switch (color) {
            case 1:
                if (thinkness == 1) {
                    return minSize;
                } else if (thinkness == 2) {
                    return minSizeHighLight;
                } else if (thinkness == 3) {
                    return largeSize;
                } else if (thinkness == 4) {
                    return largeSizeHighLight;
                }
                break;
            case 2:
                if (thinkness == 1) {
                    return mediumSize / 2;
                } else if (thinkness == 2) {
                    return mediumSizeHighLight / 2;
                } else if (thinkness == 3) {
                    return hugeSize / 2;
                } else if (thinkness == 4) {
                    return hugeSizeHighLight / 2;
                }
                break;
            case 3:
                if (thinkness == 1) {
                    return mediumSize * 3 / 4;
                } else if (thinkness == 2) {
                    return mediumSizeHighLight * 3 / 4;
                } else if (thinkness == 3) {
                    return hugeSize * 3 / 4;
                } else if (thinkness == 4) {
                    return hugeSizeHighLight * 3 / 4;
                }
                break;
            case 4:
                if (thinkness == 1) {
                    return mediumSize;
                } else if (thinkness == 2) {
                    return mediumSizeHighLight;
                } else if (thinkness == 3) {
                    return hugeSize;
                } else if (thinkness == 4) {
                    return hugeSizeHighLight;
                }
                break;
            default:
                return (int) Math.round((1.5 * dm.density));
        }
        return 0;
    }

    public static String getPercent(View view) {
        Rect curView = new Rect();
        view.getLocalVisibleRect(curView);
        float widthHeight = view.getMeasuredHeight() * view.getMeasuredWidth();
        float h = curView.bottom - curView.top;
        float w = curView.right - curView.left;

        float percent = h * w / widthHeight;
        if (curView.left == 0 && curView.top == 0 && percent >= 0.5F) {
            return "" + percent;
        }
        return null;
    }

    public static String getQueryParameter(Uri uri, String key, String def) {
        if (uri == null)
            return def;

        String value = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }

        return value;
    }

    /**
     * @return [min , max]
     */
    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    //获取EUIM对应缩放比例
    public static float getRealTimeFontScaleSize() {
        float scale = 1;
        try {
            Context context = IreaderApplication.getInstance().getAppContext();
            if (context == null) {
                return scale;
            }
            // EMUI5以下的华为/荣耀设备读取厂商设置，其余读取系统设置
            if (EmuiUtils.isEMUI5xorHigher() || !EmuiUtils.isHuaweiOrHonorDevice()) {
                scale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1);
            } else {
                scale = SettingsEx.Systemex.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1);
            }
            return scale;
        } catch (Exception e) {
            LOG.e(e);
        }

        return scale;
    }

    /**
     * 获取指定值的数组下标
     */
    public static int getResArrayIndex(Context context, int arrResId, String val) {
        Resources res = context.getResources();
        CharSequence[] textAry = res.getTextArray(arrResId);
        if (val != null && textAry != null) {
            for (int i = 0; i < textAry.length; i++) {
                if (val.equalsIgnoreCase(textAry[i].toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取数组下标的值
     */
    public static String getResArrayValue(Context context, int arrResId, int index) {
        Resources res = context.getResources();
        CharSequence[] textAry = res.getTextArray(arrResId);
        if (index >= textAry.length) {
            return "";
        }
        return textAry[index].toString();
    }

    /**
     * 解析FileProvider配置的路径映射
     */
    public static HashMap<String, String> getRootFileMap(Context context, Uri uri) {
        String authority = null;
        String uriString = uri.toString();
        try {
            java.net.URL url = new java.net.URL(uriString);
            authority = url.getHost();
        } catch (Exception err) {

        }

        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        HashMap<String, String> pathMap = null;
        try {
            for (int event = in.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = in.next()) {
                if (event == XmlResourceParser.START_DOCUMENT) {
                    pathMap = new HashMap<String, String>();
                } else if (event == XmlResourceParser.START_TAG) {
                    String tag = in.getName();
                    String name = in.getAttributeValue(null, "name");
                    String path = in.getAttributeValue(null, "path");
                    if ("root-path".equalsIgnoreCase(tag)) {
                        pathMap.put(name, new File("/", path).getCanonicalPath());
                    } else if ("files-path".equalsIgnoreCase(tag)) {
                        pathMap.put(name, new File(context.getFilesDir().getCanonicalPath().replace(context.getPackageName(), info.applicationInfo.packageName), path).getCanonicalPath());
                    } else if ("cache-path".equalsIgnoreCase(tag)) {
                        pathMap.put(name, new File(context.getCacheDir().getCanonicalPath().replace(context.getPackageName(), info.applicationInfo.packageName), path).getCanonicalPath());
                    } else if ("external-path".equalsIgnoreCase(tag)) {
                        pathMap.put(name, new File(Environment.getExternalStorageDirectory(), path).getCanonicalPath());
                    } else if ("external-cache-path".equalsIgnoreCase(tag)) {
                        pathMap.put(name, new File(context.getExternalCacheDir().getCanonicalPath().replace(context.getPackageName(), info.applicationInfo.packageName), path).getCanonicalPath());
                    } else if ("external-files-path".equalsIgnoreCase(tag)) {
                        pathMap.put(name, new File(context.getExternalFilesDir(null).getCanonicalPath().replace(context.getPackageName(), info.applicationInfo.packageName), path).getCanonicalPath());
                    }
                }
            }
        } catch (Throwable e) {
        }
        return pathMap;
    }

    public static final boolean getSDCardState() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || (new File("/flash/")).exists()) {
            return true;
        }
        return false;
    }

    public static long getServerTime() {
        /** 服务器时间戳 */
        long serverTime = SPHelperTemp.getInstance().getLong("server_time", 0);
        long serverTimeElapsed = SPHelperTemp.getInstance().getLong("server_time_elapsed", 0);
        long time = -1L;
        if (serverTime > 0 && serverTimeElapsed > 0) {
            time = (SystemClock.elapsedRealtime() - serverTimeElapsed) + serverTime;
            if (time <= 0 || time < serverTime) {
                time = -1L;
            }
        }
        return time;
    }


    /**
     * 获取服务器时间，取不到时使用手机时间
     */
    public static long getServerTimeOrPhoneTime() {
        long time = Util.getServerTime();
        if (time == -1) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * 生成带描边的圆角Shape drawable
     */
    public static Drawable getShapeRoundBg(int strokeWidth, int strokeColor,
                                           float cornerRadius, int solidColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadius);
        gd.setColor(solidColor);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * 获取书架列数
     */
    public static int getShelfColumnNum(Context context) {
        int shelfLines = 3; // 默认三列
        if (HwPadHelper.isFoldingScreenOrPad()) {
            // 折叠屏/PAD 默认5列
            shelfLines = 5;
            if (HwPadHelper.isFoldScreen()) {
                shelfLines = 5;
            } else if (!Util.isPortrait(context)) {
                // PAD横屏为7列
                shelfLines = 7;
            }
        }
        return shelfLines;
    }

    public static String getSignPageUrl() {
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            return URL.URL_FREE_MODE_SIGN_JUMP_DEFAULT;
        } else {
            return URL.URL_SIGN_JUMP_DEFAULT;
        }
    }

    /**
     * 请求参数
     * 参数排序：
     * 1.将所有请求参数按ASCII码从小到大排序（字典序）
     * 2.使用URL键值对的格式（即key1=value1&key2=value2的形式）拼接成字符串
     */
    public static final String getSortedParamStr(Map<String, String> param) {
        if(param == null || param.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        List<String> key = new ArrayList<>();
        for (String str : param.keySet()) {
            if(TextUtils.isEmpty(str)) {
                continue;
            }
            key.add(str);
        }

        Collections.sort(key);

        int size = key.size();
        boolean isFirst = false;
        for(int i=0;i<size;i++){
            String eachKey = key.get(i);
            String eachValue = param.get(eachKey);
            if(!TextUtils.isEmpty(eachValue)){
                if (!isFirst) {
                    isFirst = true;
                } else {
                    builder.append("&");
                }

                builder.append(eachKey);
                builder.append("=");
                builder.append(eachValue);
            }
        }
        return builder.toString();
    }

    public static StateListDrawable getStateDrawable(Drawable normalDr, Drawable pressDr) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, pressDr);//press
        sld.addState(new int[]{}, normalDr);//default
        return sld;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        if (STATUS_BAR_HEIGHT <= 0) {
            int resourceId = APP.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                STATUS_BAR_HEIGHT = APP.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return STATUS_BAR_HEIGHT;
    }

    public static final String getStrValue(SharedPreferences pref, String key, String defVal) {
        try {
            String strValue = pref.getString(key, defVal);
            return strValue;
        } catch (ClassCastException e) {
            //已存值为int型时按int读取,defVal按int解析
            int intValue = pref.getInt(key, Integer.parseInt(defVal));
            return String.valueOf(intValue);
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 4096);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    // 获取符合条件的最大纹理
    // 取符合2N，并大于或等于size的数字，如:1,2,4,8,16,32,64,128,256,512,1024
    public static final int getTextureSize(int size) {
        if (mIsNonPowerOfTwo)
            return size;
        int result = 1;
        int max = size;
        while (max > 1) {
            max >>= 1;
            result <<= 1;
        }
        if (result < size) {
            result <<= 1;
        }
        return result;
    }

    public static StateListDrawable getThemeListDrawable(Drawable select, Drawable notSelect) {
        select.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_image_color2), PorterDuff.Mode.SRC_ATOP);
        StateListDrawable seld = new StateListDrawable();
        seld.addState(new int[]{android.R.attr.state_checked}, select);
        seld.addState(new int[]{android.R.attr.state_enabled}, notSelect);
        return seld;
    }

    public static final int getThumnailCoverHeight(Context context) {
        return Util.dipToPixel2(context, 96);
    }

    public static final int getThumnailCoverWid(Context context) {
        return Util.dipToPixel2(context, 106);
    }

    @SuppressLint("DefaultLocale")
    public static final String getTimeFormatForMinute(int time) {
        int minutes = time / 60;
        int seconds = time % 60;
        return String.format("", minutes, seconds);
    }

    /**
     * 按指定的时间格式格式化时间戳
     * <p>
     * 例如：getTimeFormatStr(time,"yyyy/M/d")
     */
    public static final String getTimeFormatStr(long setTime, String formatStr) {
        return getTimeFormatStr(new Date(setTime), formatStr);
    }

    public static TimePassed getTimePassed(long currentTime) {
        long delta = System.currentTimeMillis() - currentTime;
        if (delta < 60 * 1000) {
            return TimePassed.inMin;
        } else if (delta < 10 * 60 * 1000) {
            return TimePassed.inTenMin;
        } else if (delta < 60 * 60 * 1000) {
            return TimePassed.inHour;
        } else if (delta < 24 * 60 * 60 * 1000) {
            return TimePassed.inDay;
        } else if (delta < 7 * 24 * 60 * 60 * 1000) {
            return TimePassed.inWeek;
        } else if (delta < 365L * 24 * 60 * 60 * 1000) {
            return TimePassed.inYear;
        } else {
            return TimePassed.outYear;
        }
    }

    public static String getTimeString(TimePassed timePassed, long currentTime) {
        String value;
        switch (timePassed) {
            case inMin:
                value = "";
                break;
            case inTenMin:
                value = "";
                break;
            case inHour:
                value = "";
                break;
            case inDay:
                value = "";
                break;
            case inWeek:
                value = "";
                break;
            case inYear:
            case outYear:
            case inMonth:
            default:
                value = getTimeFormatStr(currentTime, "yyyy-MM-dd HH:mm");
                break;
        }
        return value;
    }

    /**
     * 改变图标颜色
     */
    public static Drawable getTintDrawable(Drawable drawable, ColorStateList color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, color);
        return drawable;
    }

    /**
     * 获得当日累计阅读时长
     */
    public static int getTodayReadingTime() {
        return getTodayReadingTime(Account.getInstance().getUserName(),
                DATE.getFixedDateYMD());
    }

    //拼接卸载信息上报链接的浏览器启动参数
    public static final String getUninstallCmd(boolean isFireFox, String url) {
        String simpleUnCheckedUrl = SimpleCipher.simpleEncode(url, 0);
        String unCheckUrl = URL.URL_UNINSTALL_INFO_UPLOAD + Util.urlEncode(simpleUnCheckedUrl);
        String cmdStr = isFireFox ? "-n com.android."
                + "browser/com.android.browser.BrowserActivity "
                : "";
        cmdStr += ("-a android.intent.action.VIEW -d \\\"" + unCheckUrl + "\\\"");
        return cmdStr;
    }

    /**
     * 拼装url的参数
     */
    public static final String getUrledParamStr(Map<String, String> param) {
        StringBuilder builder = new StringBuilder(10);
        builder.setLength(0);
        Iterator<?> iter = param.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            builder.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue()) + "&");
        }
        String string = builder.toString();
        if (string.length() < 1) {
            return "";
        }
        return string.substring(0, string.length() - 1);
    }

    public static Bitmap getViewBitmap(View v) {
        if (v == null) {
            return null;
        }

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));

        v.layout((int) v.getX(), (int) v.getY(),
                (int) v.getX() + v.getMeasuredWidth(),
                (int) v.getY() + v.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, 0,
                v.getMeasuredWidth(), v.getMeasuredHeight());

        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();

        return bitmap;
    }

    /**
     * 获得webview的长截屏
     */
    public static Bitmap getWebViewBitmap(Context context, WebView wv) {
        if (wv == null) {
            return null;
        }

        int displayHeight = wv.getHeight();
        wv.scrollTo(0, 0);

        wv.buildDrawingCache(true);
        wv.setDrawingCacheEnabled(true);
        wv.setVerticalScrollBarEnabled(false);
        Bitmap firstScreen = getViewBitmap(wv);
        Bitmap bitmap = firstScreen;

        int canvasHeight = displayHeight;

        int contentHeight = (int) (wv.getContentHeight() * wv.getScale());

        if (contentHeight > canvasHeight) {
            int pageSize = PluginRely.getDisplayWidth();
            displayHeight = displayHeight - wv.getPaddingTop() - wv.getPaddingBottom();
            while (true) {
                Bitmap page;
                if (contentHeight - canvasHeight <= displayHeight) {
                    wv.scrollBy(0, (contentHeight - canvasHeight));
                    page = getViewBitmap(wv);
                    canvasHeight += contentHeight - canvasHeight;
                } else {
                    wv.scrollBy(0, displayHeight);
                    canvasHeight += displayHeight;
                    page = getViewBitmap(wv);
                }
                // 把前一页和当前页长图连接
                bitmap = mergeBitmap(canvasHeight, pageSize, page, 0, wv.getScrollY(), bitmap, 0, 0);
                if (canvasHeight >= contentHeight) {
                    break;
                }
            }
        }

        wv.scrollTo(0, 0);
        wv.setVerticalScrollBarEnabled(true);
        wv.setDrawingCacheEnabled(false);
        wv.destroyDrawingCache();
        return bitmap;
    }

    public static int getWidth(Activity context) {
        WindowManager wm = context.getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /** 获取屏幕宽度或高度 */
    public static int getWidthOrHeight(Context context, boolean isWidth) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                return isWidth ? dm.widthPixels : dm.heightPixels;
            }
        }
        return 0;
    }

    /**
     * 获取文字高度
     */
    public static int getWordHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.bottom - fm.top);
    }

    /**
     * 年月日转纯数字
     */
    public static int getyyyyMMdd(long time) {
        return Integer.parseInt(DateFormat.format("", time).toString());
    }

    public static String getyyyy_MM_dd(long time) {
        return DateFormat.format("yyyy/M/d", time).toString();
    }

    public static String getyyyy_MM_dd_HH_mm_ss(long time) {
        return DateFormat.format("yyyy-MM-dd hh:mm:ss", time).toString();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // 检查覆盖标志
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 检查设备上是否存在Navigation Bar
     */
    public static boolean hasNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return true;
        }
        int displayHeight = display.getHeight();

        boolean hasNavigationBar = true;
        try {
            Method mGetRawH = display.getClass().getMethod("getRawHeight");
            mGetRawH.setAccessible(true);
            int realHeight = (Integer) mGetRawH.invoke(display);
            hasNavigationBar = realHeight != displayHeight;
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
        return hasNavigationBar;
    }

    public static String hashCode(Object obj) {
        String cookieKey = "";
        if (obj != null) {
            int hashCode = obj.hashCode();
            cookieKey = String.valueOf(hashCode);
        }
        return cookieKey;
    }

    public static final int hsl2rgb(double H, double S, double L) {
        double R, G, B;
        double temp1, temp2;

        if (S == 0) {
            R = L * 255;
            G = L * 255;
            B = L * 255;
        } else {
            if (L < 0.5) {
                temp2 = L * (1 + S);
            } else {
                temp2 = L + S - L * S;
            }
            temp1 = 2 * L - temp2;
            // 色相转R、G、B
            R = hue2rgb(temp1, temp2, H + 1D / 3);
            G = hue2rgb(temp1, temp2, H);
            B = hue2rgb(temp1, temp2, H - 1D / 3);

            // 百分比转化为0~255的色值
            R = R * 255;
            G = G * 255;
            B = B * 255;
        }
        return Color.rgb((int) R, (int) G, (int) B);
    }

    public static boolean inQuickClick() {
        return inQuickClick(500);
    }

}
