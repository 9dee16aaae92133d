package com.torbedor.iReader.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import androidx.core.content.FileProvider;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.theme.loader.ThemeManager;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.DateUtils;
import unnamed.CommentItem2;
import unnamed.ScreenUtil;
import unnamed.StringUtil;
import unnamed.TaskDbAdapter;

public class Util {

    /**
     * Both constants are in milliseconds, so an hour is 3,600,000.
     */
    public static long A_HOUR = 60 * 60 * 1000;

    public static long A_MINUTE = 60 * 1000;


    /**
     * 时间格式化"yyyy_M_d"
     *
     * @param date
     * @return
     */
    public static final String getDateFormatStr(Date date) {
        String dateStr;
        // getYear counts from 1900 and getMonth from 0, hence the offsets. Month and day are not
        // zero-padded.
        dateStr = date.getYear() + 1900 + "_" + (date.getMonth() + 1) + "_" + date.getDate();
        return dateStr;
    }

    public static final int getFontSize(float size) {
        // isEmptyScreenType is called before mScreenType is read. Every branch converts size the
        // same way.
        DeviceInfor.isEmptyScreenType();
        switch (DeviceInfor.mScreenType) {
            case PHONE:
                return Util.inToPixel(APP.getAppContext(), size);
            case PAD:
                return Util.inToPixel(APP.getAppContext(), size);
            default:
                return Util.inToPixel(APP.getAppContext(), size);
        }
    }

    public static final String getFileSizeFormatStr(long size) {

        if(size <= 0)
            return "";
            
        String sizeStr = "";
        // KB
        final int SIZE_KB = 1024;
        // MB
        final int SIZE_MB = SIZE_KB * 1024;
        // GB
        final int SIZE_GB = SIZE_MB * 1024;
        // TB
        final long SIZE_TB = (long) SIZE_GB * 1024;
        
        double sizeTB = (double) size / SIZE_TB;
        double sizeGB = (double) size / SIZE_GB;
        double sizeMB = (double) size / SIZE_MB;
        double sizeKB = (double) size / SIZE_KB;
        
        
        // A value over 999 in a unit is shown in the next unit. For example, 1536 bytes gives
        // "1.5KB", and 1,024,000 bytes (1000 KB) gives "1MB", because 0.977 rounds to 1 under
        // "#.#". Sizes of 0 or less return an empty string.
        if (sizeTB >= 1) {
            sizeStr = new DecimalFormat("#.#").format(sizeTB) + "TB";
        } else if (sizeGB >= 1) {
            if(sizeGB > 999)
                sizeStr = new DecimalFormat("#.#").format(sizeTB) + "TB";
            else
            sizeStr = new DecimalFormat("#.#").format(sizeGB) + "GB";
        } else if (sizeMB >= 1) {
            if(sizeMB > 999)
                sizeStr = new DecimalFormat("#.#").format(sizeGB) + "GB";
            else
            sizeStr = new DecimalFormat("#.#").format(sizeMB) + "MB";
        } else if (sizeKB >= 1) {
            if(sizeKB > 999)
                sizeStr = new DecimalFormat("#.#").format(sizeMB) + "MB";
            else
            sizeStr = new DecimalFormat("#.#").format(sizeKB) + "KB";
        } else{
            sizeStr = String.valueOf(size) + "B";
        }
        

        return sizeStr;
    }

    // 从url中获取来源页面类型，取不到时返回默认值
    public static String getFromPageType(String url, String defFromPage) {
        if (StringUtil.isEmptyNull(url)) {
            // An empty url returns null, not defFromPage. The default applies only when neither
            // query key is present.
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        // from_page_type takes precedence over startFrom.
        String fromPage = uri.getQueryParameter("from_page_type");
        if (!StringUtil.isEmptyNull(fromPage)) {
            return fromPage;
        }
        fromPage = uri.getQueryParameter("startFrom");
        if (!StringUtil.isEmptyNull(fromPage)) {
            return fromPage;
        }
        return defFromPage;
    }

    public static String getParameterFromUrl(String url, String parameter) {
        if (StringUtil.isEmptyNull(url) || StringUtil.isEmptyNull(parameter)) {
            return "none";
        }
        Uri uri = Uri.parse(url);
        if (uri == null)
            return "none";
        // This returns null, not "none", when the parameter is absent from a parseable URL.
        return uri.getQueryParameter(parameter);
    }

    public static Drawable getItemBackground() {
        StateListDrawable bg = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and the empty set matches every state.
        bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(PluginRely.getAppContext().getResources().getColor(R.color.item_pressed_color)));
        bg.addState(new int[]{}, new ColorDrawable(PluginRely.getAppContext().getResources().getColor(R.color.transparent)));
        return bg;
    }

    public static final int getJNIKeyEventCode(KeyEvent event) {
        JNIEnum.KeyCode code = JNIEnum.KeyCode.KeyCode_Unknow;
        int c = event.getKeyCode();
        switch (c) {
            case KeyEvent.KEYCODE_BACK:
                code = JNIEnum.KeyCode.Keycode_Back;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                code = JNIEnum.KeyCode.KeyCode_Volume_Up;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                code = JNIEnum.KeyCode.KeyCode_Volume_Down;
                break;
            case KeyEvent.KEYCODE_MENU:
                code = JNIEnum.KeyCode.KeyCode_Menu;
                break;
            case KeyEvent.KEYCODE_SEARCH:
                code = JNIEnum.KeyCode.KeyCode_Search;
                break;
            default:
                break;
        }
        // The native side receives the enum ordinal, so reordering the JNIEnum.KeyCode constants
        // changes every value passed. Keys not listed map to KeyCode_Unknow.
        return code.ordinal();
    }

    public static final int getJNIKeyEventAction(KeyEvent event) {
        JNIEnum.KeyAction action = JNIEnum.KeyAction.KeyAction_Unknow;
        int a = event.getAction();
        switch (a) {
            case KeyEvent.ACTION_DOWN:
                action = JNIEnum.KeyAction.KeyAction_Down;
                break;
            case KeyEvent.ACTION_UP:
                action = JNIEnum.KeyAction.KeyAction_Up;
                break;
            default:
                break;
        }
        // The ordinal is passed on, so the order of the JNIEnum.KeyAction constants must stay
        // fixed.
        return action.ordinal();
    }

    public static final int getJNIMotionEventAction(MotionEvent event) {
        JNIEnum.TouchAction action = JNIEnum.TouchAction.TouchAction_Unknow;
        int b = event.getAction();
        // getAction() keeps pointer-index bits, so secondary-pointer events fall to
        // TouchAction_Unknow, as do ACTION_CANCEL and other actions not listed.
        switch (b) {
            case MotionEvent.ACTION_DOWN:
                action = JNIEnum.TouchAction.TouchAction_Down;
                break;
            case MotionEvent.ACTION_MOVE:
                action = JNIEnum.TouchAction.TouchAction_Move;
                break;
            case MotionEvent.ACTION_UP:
                action = JNIEnum.TouchAction.TouchAction_Up;
                break;
            default:
                break;
        }
        return action.ordinal();
    }


    /**
     * 获取某个类及其父类中第一个名为propertyName的成员变量
     *
     */
    public static Field getFieldInClass(Class<?> clazz, String propertyName) {
        Field field = null;
        if (clazz == null) return null;
        // getDeclaredField throws instead of returning null, so the catch drives the walk up the
        // superclass chain. The result is null when no class in the hierarchy declares the field,
        // including when the name is null.
        while (field == null && clazz != null) {
            try {
                field = clazz.getDeclaredField(propertyName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (field == null) {
                clazz = clazz.getSuperclass();
            }
        }
        return field;
    }

    /**
     * 获取某个类及其父类中第一个名为methodName的方法
     *
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... params) {
        Method method = null;
        while (method == null && clazz != null) {
            try {
                // The parameter types must match the declared signature exactly. The first match
                // found walking up from clazz wins, so subclass overrides shadow superclass ones.
                method = clazz.getDeclaredMethod(methodName, params);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (method == null) {
                clazz = clazz.getSuperclass();
            }
        }
        return method;
    }


    /**
     * 获得某个类下第一个名为fieldName成员变量的值
     *
     */
    public static Object getField(Object instance, String fieldName) {
        Object obj = null;
        if (instance == null) return null;
        Class<?> clazz = instance.getClass();
        Field field = null;
        while (field == null && clazz != null) {
            try {
                field = clazz.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (field == null) {
                clazz = clazz.getSuperclass();
            }
        }
        // A return of null covers three cases: a missing field, a field holding null, and an
        // access failure, which is logged.
        if (field != null) {
            try {
                obj = field.get(instance);
            } catch (IllegalArgumentException e) {
                LOG.E("log", e.getMessage());
            } catch (IllegalAccessException e) {
                LOG.E("log", e.getMessage());
            }
        }
        return obj;
    }

    /**
     * 字符串转int，失败返回-1
     *
     */
    public static int getIntValue(String value) {
        int result = -1;
        try {
            // Failure, including null input, returns -1, so it cannot be told apart from a parsed
            // "-1".
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取指定长度字符串
     *
     * @param tag
     * @param maxlen
     * @return
     */
    public static final String getMaxLenStr(String tag, int maxlen) {
        if (tag == null) return null;

        int len = tag.length();
        if (len == 0) return tag;
        // maxlen must not be negative, or substring throws. For example, ("abcdef", 3) gives
        // "abc", and a maxlen past the length returns the whole string.
        maxlen = Math.min(len, maxlen);

        return tag.substring(0, maxlen);
    }

    /**
     * 获取dialog剩余高度
     *
     * @param act
     * @return
     */
    public static final int getDialogShowHeight(Activity act) {
        int height = 0;
        if (act != null) {
            Rect rect = new Rect();
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //获取可视区域高度。
            height = rect.bottom - rect.top;
        }
        return height;
    }

    /**
     * 返回newList中id不在oldList里的条目
     *
     * @param oldList
     * @param newList
     * @return
     */
    public static List<CommentItem2> getDifferent(List<CommentItem2> oldList, List<CommentItem2> newList) {
        // An empty or null list is returned as the caller's own reference, not a copy.
        if (oldList == null || oldList.size() == 0) {
            return newList;
        }
        if (newList == null || newList.size() == 0) {
            return oldList;
        }
        List<CommentItem2> diffList = new ArrayList<>();
        Map<Object, Integer> diffMap = new HashMap<>();
        Map<Object, Integer> oldMap = new HashMap<>(oldList.size());
        for (CommentItem2 item : oldList) {
            oldMap.put(item.getId(), 1);
        }
        // Ids are compared as map keys through equals/hashCode. The result keeps newList order and
        // keeps every entry of a new id, duplicates included.
        for (CommentItem2 item : newList) {
            if (oldMap.get(item.getId()) == null) {
                diffMap.put(item.getId(), 1);
            }
        }
        for (int i = 0; i < newList.size(); i++) {
            if (diffMap.get(newList.get(i).getId()) != null) {
                diffList.add(newList.get(i));
            }
        }
        return diffList;
    }

    /**
     * 按屏幕宽或高的比例计算距离，取不到屏幕尺寸时返回默认值
     *
     * @param context
     * @param isWidth
     * @param scale
     * @param defValue
     * @return
     */
    public static int getDistanceByScale(Context context, boolean isWidth, float scale, int defValue) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                // defValue is used only when no metrics are available. For example, a scale of 0.5
                // on a width of 1080 gives 540.
                defValue = Math.round(scale * (isWidth ? dm.widthPixels : dm.heightPixels));
            }
        }
        return defValue;
    }

    public static Uri getFileUrl(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "com.huawei.hwireader.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 读取主题中的fraction属性，取不到时返回1
     *
     * @param context
     * @param attrId
     * @return
     */
    public static float getFractionFromAttribute(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context == null) {
            return 1.0f;
        }
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(attrId, value, true);
        }
        // With base 1, a fraction comes back as a plain ratio, so 50% gives 0.5. An unresolved
        // attribute leaves type TYPE_NULL and yields 1.
        return value.type == TypedValue.TYPE_FRACTION ? value.getFraction(1.0f, 1.0f) : 1.0f;
    }

    /**
     * This formatter is shared and getFormatTime re-applies its pattern on each call. Whatever
     * pattern was set last stays applied, so concurrent callers affect each other. It uses the
     * default locale and time zone.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * 获取格式化时间
     *
     * @param time
     * @return
     */
    public static String getFormatTime(long time, String format) {
        // An empty format selects relative output. Under one hour it shows whole minutes, or "刚刚"
        // under one minute. A time in the future also gives "刚刚", because the difference is
        // negative. Otherwise hours are floored, so 90 minutes ago gives "1小时前".
        if (TextUtils.isEmpty(format)) {
            long nowTime = System.currentTimeMillis();
            if (isSameDay(time, nowTime)) {
                long distanceTime = nowTime - time;
                if (distanceTime < A_HOUR) {
                    //一个小时以内
                    distanceTime = distanceTime / A_MINUTE;
                    if (distanceTime > 0) {
                        return distanceTime + "分钟前";
                    } else {
                        return "刚刚";
                    }
                }
                return distanceTime / A_HOUR + "小时前";
            }
            // Different-day times drop the time of day only when the year also differs.
            if (isSameYear(time, nowTime)) {
                //同一年
                simpleDateFormat.applyPattern("MM/dd HH:mm");
            } else {
                //不同年
                simpleDateFormat.applyPattern("yyyy/MM/dd");
            }
            return simpleDateFormat.format(time);
        } else {
            simpleDateFormat.applyPattern(format);
        }
        return simpleDateFormat.format(time);
    }

    public static Drawable getDrawable(int drawableId) {
        // 支持换肤的drawable
        return ThemeManager.getInstance().getDrawable(drawableId);
    }

    public static final String getForegroundPackageNameBelowSDK5(Context cx) {
        if (cx == null) {
            return null;
        }
        String packageName = null;
        ActivityManager activityManager = (ActivityManager) cx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfo = null;
        try {
            // From API 21 this only lists the caller's own tasks. A SecurityException is logged
            // and the method returns null.
            runningTaskInfo = activityManager.getRunningTasks(1);
        } catch (SecurityException e) {
            LOG.E("Util", "getForegroundPackageNameBelowSDK5 error");
        }

        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName componentName = runningTaskInfo.get(0).baseActivity;
            if (componentName != null) {
                packageName = componentName.getPackageName();
            }
        }

        return packageName;
    }

    /**
     * 如果要截获盗链过来的跳转
     *
     * @param uri
     * @return
     */
    public static String getInterceptPushArticle(Uri uri) {

        if (!needInterceptBluePush(uri)) {
            return null;
        }

        String article = uri.getQueryParameter("article");
        return article;
    }

    public static Method getInvokeMethod() {
        Method method = null;
        try {
            method = android.app.Activity.class.getMethod("overridePendingTransition", new Class[]{int.class, int.class});
        } catch (Exception e) {
        }
        return method;
    }

    public static final String getGMTTimeString(long t) {
        Date date = new Date(t);
        return date.toGMTString();
    }

    public static final String getPackageNameByUidForZyGame(Context cx, int uid) {
        PackageManager pm = cx.getPackageManager();
        String packageName = null;
        String[] packageNames = pm.getPackagesForUid(uid);
        if (packageNames != null) {
            // Several packages can share a uid. A name ending in "zy" wins at once, otherwise the
            // last non-empty name is returned.
            for (String name : packageNames) {
                if (!TextUtils.isEmpty(name)) {
                    packageName = name;
                    if (name.endsWith("zy")) {
                        return name;
                    }
                }
            }
        }
        return packageName;
    }

    // 分享图片路径
    public static String getGalleryImagePath(String pic) {
        String rootDir = PluginRely.getWorkDir();
        String path;
        File file;
        // mkdir creates a single level, so the work directory must already exist. The same pic
        // always hashes to the same file name, so repeated calls return the same path.
        file = new File(rootDir, "sharedImage");
        if (!file.exists()) {
            file.mkdir();
        }
        StringBuffer fileName = new StringBuffer();
        fileName.append(Sha256Util.getSha256(pic)).append(".jpg");
        path = file + "/" + fileName.toString();
        return path;
    }

    /**
     * 获取格式化的时间
     *
     * @param millTime
     * @return
     */
    public static String getHH_mm(long millTime) {
        Date date = new Date(millTime);
        int min = date.getMinutes();
        // Hours are not padded but minutes are, so the output looks like "9:05". It uses the local
        // time zone.
        if (min < 10) {
            return date.getHours() + ":0" + min;
        } else {
            return date.getHours() + ":" + min;
        }
    }

    /***
     * 获取指定时间戳的毫秒数
     *
     * @param time
     * @return
     */
    public static final long getMillsTime(String time) throws Exception {
        // The string must be in one of the HTTP date formats DateUtils accepts, or an exception is
        // thrown.
        return DateUtils.parseDate(time).getTime();
    }

    public static String getFormatNum(int number) {
        if (number <= 0) {
            return "";
        }
        String result = "";
        // Values up to 99,999 are shown verbatim. From 100,000 they are floored to units of
        // 10,000, so 123456 gives "12W+". From 100,000,000 up the result is capped at "9999W+".
        // Zero or below returns an empty string.
        if (number < 100000) {
            result = String.valueOf(number);
        } else if (number < 100000000) {
            number = number / 10000;
            result = number + "W+";
        } else {
            result = "9999W+";
        }
        return result;
    }

    public static final PackageInfo getPackageInfoByPackageName(Context cx, String packageName) {
        PackageManager pm = cx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.E("log", e.getMessage());
            pi = null;
        }
        return pi;
    }

    public static final String getPackageSignatureByPackageName(Context cx, String packageName) {
        PackageManager pm = cx.getPackageManager();
        PackageInfo pi = null;
        String sign = null;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            Signature s = pi.signatures[0];
            sign = Sha256Util.getSha256(s.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            LOG.E("log", e.getMessage());
        }
        return sign;
    }

    // 获取格式化时长
    public static String getFormatDuration(long duration) {
        String strDuration;
        // The input is in seconds, and hours are folded back into minutes. For example, 3725 s
        // gives hour 1, minute 2, second 5, so the result is "62′5″".
        int hour = (int) (duration / (60 * 60));
        int minute = (int) (duration - hour * 60 * 60) / 60;
        int second = (int) (duration - hour * 60 * 60) % 60;
        if (hour > 0) {
            strDuration = hour * 60 + minute + "′" + second + "″";
        } else if (minute > 0) {
            strDuration = minute + "′" + second + "″";
        } else {
            strDuration = second + "″";
        }
        return strDuration;
    }

    /**
     * 获取折叠屏状态下的左右边距
     *
     * @return
     */
    public static int getPadMargin(Activity context) {
        int deviceWidth = DeviceInfor.DisplayWidth(context);
        // This defaults to 16dp. Status types 6 and 5 use 15.1% and 16.3% of the display width, so
        // a width of 2000 px gives 302 and 326.
        int marginLeft = Util.dipToPixel2(16);
        switch (ScreenUtil.getCurrScreenStatusType()) {
            case 6:
                marginLeft = (int) (deviceWidth * 0.151);
                break;
            case 5:
                marginLeft = (int) (deviceWidth * 0.163);
                break;
            default:
                break;
        }
        return marginLeft;
    }


    /*获取mz系统头小黑条高度*/
    public static int getMZSmartBarHeight() {
        int res = 0;
        // This returns 0 on API 21 and above, on other brands, and when the SmartBar auto-hides.
        // Any reflection failure also resets the result to 0.
        if (Build.VERSION.SDK_INT >= 21) {
            return res;
        }
        String brand = DeviceInfor.mBrand;
        if (brand == null) {
            brand = Build.BRAND;
        }
        if (!"Meizu".equals(brand)) {
            return res;
        }
        try {

            // 是否开启了SmartBar自动隐藏
            boolean isImmerse = Settings.System.getInt(APP.getAppContext().getContentResolver(), "mz_smartbar_auto_hide", 0) == 1;

            if (!isImmerse) {
                // 未自动隐藏时读取SmartBar高度
                Class<?> myClass = Class.forName("com.android.internal.R$dimen");
                Object obj = myClass.newInstance();
                Field field = myClass.getField("mz_action_button_min_height");
                int temp = Integer.parseInt(field.get(obj).toString());
                res += APP.getAppContext().getResources().getDimensionPixelSize(temp);
            }
        } catch (Throwable th) {
            LOG.e(th);
            res = 0;
        }
        return res;
    }

    public static int getPenColor(int penId) {
        int color;
        switch (penId) {

            case 1:
                color = Color.parseColor("#fffc3045");
                break;
            case 2:
                color = Color.parseColor("#ffffbe00");
                break;
            case 3:
                color = Color.parseColor("#ff47cc47");
                break;
            case 4:
                color = Color.parseColor("#ff00aaef");
                break;
            case 10:
                color = Color.parseColor("#ff000000");
                break;
            case 5:
                color = Color.parseColor("#ff3e56ea");
                break;
            case 6:
                color = Color.parseColor("#ffff8500");
                break;
            case 7:
                color = Color.parseColor("#ffda2cc9");
                break;
            case 8:
                color = Color.parseColor("#ff891eeb");
                break;
            case 9:
                color = Color.parseColor("#ff233dd0");
                break;
            default:
                color = Color.parseColor("#FFF44336");
                break;
        }
        return color;
    }

    /**
     * 获取夜间模式遮盖的颜色
     *
     * @return
     */
    public static ColorMatrixColorFilter getNightModeColorFilter() {
        float value = 0.39999998f;
        ColorMatrix cm = new ColorMatrix();
        // The 4x5 matrix scales R, G and B by the same factor as getNightColor and leaves alpha
        // unchanged, so a channel of 200 becomes 79.
        cm.set(new float[]{value, 0, 0, 0, 0, 0, value, 0,
                0, 0, 0, 0, value, 0, 0, 0, 0, 0, 1, 0,});
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * 夜间背景的色值
     *
     * @param color
     * @return
     */
    public static int getNightColor(int color) {
        if (!ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            return color;
        }
        float value = 0.39999998f;
        // The factor sits just below 0.4, and the (int) cast truncates, so a channel of 255
        // becomes 101, not 102. Alpha is kept as is.
        color = Color.argb(Color.alpha(color), (int) (value * Color.red(color)),
                (int) (value * Color.green(color)), (int) (value * Color.blue(color)));
        return color;
    }

    @VersionCode(750)
    public static int getNightShadowColor() {
        float value = 0.6f;
        // This gives black at alpha round(255 × 0.6) = 153.
        int color = Color.argb(Math.round(255 * value), 0, 0, 0);
        return color;
    }

    /**
     * 获取夜间模式皮肤文件路径
     *
     * @return
     */
    public static String getNightThemePath() {
        // This must point inside the directory returned by getNightThemeSavePath.
        return FileDownloadConfig.getSkinUnzipDstPath(ITheme.NIGHT_SKIN_NAME) + File.separator + "zy.skin";
    }

    /**
     * 获取夜间模式皮肤保存目录
     *
     * @return
     */
    public static String getNightThemeSavePath() {
        return FileDownloadConfig.getSkinUnzipDstPath(ITheme.NIGHT_SKIN_NAME) + File.separator;
    }


    public static int getFolderColumnsNum(Context context) {
        // The column counts must stay in step with those in getFolderColumnWidth.
        int column = HwPadHelper.isFoldingScreenOrPad() ?
                (HwPadHelper.isFoldScreen() ? 4 : 5) : 3;
        return column;
    }

    public static int getFolderColumnWidth(Context context) {
        int screenWidth = DeviceInfor.DisplayWidth(context);
        int def_marginLR = dipToPixel2(context, 16);
        int columnMargin = getBookShelfColumnMargin(context);

        int column = 3;
        if (HwPadHelper.isFoldingScreenOrPad()) {
            column = HwPadHelper.isFoldScreen() ? 4 : 5;
            int marginLR = getBookShelfMarginLR(context);
            // A non-positive bookshelf margin falls back to 24dp.
            marginLR = marginLR > 0 ? marginLR : dipToPixel2(context, (int) (1.5f * 16));
            def_marginLR = marginLR;
        }


        // For example, a width of 1080, a margin of 48, a column gap of 30 and 3 columns give
        // (1080 − 96 − 60) / 3 = 308. Integer division drops the remainder.
        int width = (screenWidth - (def_marginLR * 2) -
                (columnMargin * (column - 1))) / column;
        return width;
    }

    public static long getLocalAllReadingTime() {
        String userName = Account.getInstance().getUserName();
        return getLocalAllReadingTime(userName);
    }

    /**
     * 获取收听时长
     * @return
     */
    public static long getLocalAllListenTime() {
        String userName = Account.getInstance().getUserName();
        return TaskDbAdapter.getInstance().queryAccumulateListenTimeTask(userName);
    }

    /**
     * 读取系统属性qemu.hw.mainkeys
     *
     * @return
     */
    public static String getNavBarOverride() {
        String override = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // The hidden SystemProperties is reached by reflection. Any failure, or an API
                // level below 19, returns null.
                Method m = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                if (m != null) {
                    m.setAccessible(true);
                    override = (String) m.invoke(null, "qemu.hw.mainkeys");
                }
            } catch (Throwable e) {
            }
        }
        return override;
    }

    /**
     * 获取设备持久化设置信息
     *
     * @return
     */
    public static String getDeviceInfo() {
        String BRAND = Build.BRAND;
        // Brands are matched case-insensitively, and any other brand gets "navigationbar_is_min".
        if (TextUtils.isEmpty(BRAND)) {
            return "navigationbar_is_min";
        }
        if (BRAND.equalsIgnoreCase("HUAWEI")) {
            // 该华为手机不使用该对比方式
            return "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("Redmi")) {
            return "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("Meitu")) {
            return "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("GIONEE")) {
            return "gesture_replace_navigation_bar";
        } else if (BRAND.equalsIgnoreCase("OnePlus")) {
            return "oneplus_fullscreen_gesture_type";
        }
        return "navigationbar_is_min";
    }



    public static int getNavigationBarHeight(Context context) {
        // This returns 0 when there is no nav bar, when gestures replace it, or when the framework
        // dimen is missing.
        if(hasNavBar(context) && !navigationGestureEnabled(context) ) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            if (resourceId > 0) {
                int height = resources.getDimensionPixelSize(resourceId);
                return height;
            }
        }
        return 0;

    }

}
