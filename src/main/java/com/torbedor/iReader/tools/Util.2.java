package com.torbedor.iReader.tools;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.json.JSONObject;
import unnamed.EventReporter;
import unnamed.StorageUtil;
import unnamed.StringUtil;
import unnamed.ScreenUtil;

public class Util {
    public static int distance;
    public static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    public static boolean sNeedEventBootup = false;
    public static boolean sUsrInitiated = true;
    public static int[] position1 = new int[2];
    public static int[] position2 = new int[2];
    public static Method getRealMetricsMethod = null;
    public static long mLastClickTime = 0L;
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public static String colorChangeAlpha(String color, String alpha) {
        if (TextUtils.isEmpty(color)) {
            return null;
        } else {
            // Keeps only the last six characters, the RGB part, and puts alpha in front. Example:
            // "#FF123456" with "80" gives "80123456"; shorter colors are kept whole. An empty
            // color gives null.
            return color.length() > 6 ? alpha + color.substring(color.length() - 6, color.length()) : alpha + color;
        }
    }

    public static String colorToString(int color) {
        String red = Integer.toHexString(Color.red(color));
        if (red.length() < 2) {
            red = "0" + red;
        }

        String blue = Integer.toHexString(Color.blue(color));
        if (blue.length() < 2) {
            blue = "0" + blue;
        }

        String green = Integer.toHexString(Color.green(color));
        if (green.length() < 2) {
            green = "0" + green;
        }

        // Returns RRGGBB without alpha; each channel is padded to two digits, so red 5 becomes
        // "05".
        return red + green + blue;
    }

    public static JSONObject combineJson(JSONObject target, JSONObject source) {
        if (target != null && source != null) {
            try {
                Iterator<String> keys = source.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is copied as a string via optString, so a number 3 becomes "3".
                    // Existing target keys are overwritten.
                    target.put(key, source.optString(key));
                }
            } catch (Exception e) {
                LOG.e(e);
            }

            return target;
        } else {
            return source;
        }
    }

    public static boolean compareToday(long time, long otherTime) {
        Date date = new Date(time);
        Date otherDate = new Date(otherTime);
        // True when both times fall on the same local calendar day.
        return date.getYear() == otherDate.getYear() && date.getDate() == otherDate.getDate() && date.getMonth() == otherDate.getMonth();
    }

    public static boolean containView(ViewGroup group, View view) {
        int childCount = group.getChildCount();

        // Depth-first search of descendants only; the group itself never counts as a match.
        for (int i = 0; i < childCount; ++i) {
            View child = group.getChildAt(i);
            if (child == view) {
                return true;
            }

            if (child instanceof ViewGroup && containView((ViewGroup)child, view)) {
                return true;
            }
        }

        return false;
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(activity);
            }
        } catch (Throwable e) {
        }

    }

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            // Locate the hidden listener interface needed by the hidden convertToTranslucent method
            Class[] declaredClasses = Activity.class.getDeclaredClasses();
            Class listenerClass = null;
            int length = declaredClasses.length;

            for (int i = 0; i < length; ++i) {
                Class declaredClass = declaredClasses[i];
                if (declaredClass.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = declaredClass;
                }
            }

            Method method;
            if (Build.VERSION.SDK_INT < 21) {
                // Below API 21 the hidden method takes only the listener; later versions also take
                // ActivityOptions. The listener is passed as null.
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[]{null});
                }

                return;
            }

            method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(activity, null, null);
            }
        } catch (Throwable e) {
            LOG.e(e.getMessage());
        }

    }

    public static void copy(Context context, String assetName, String dirPath, String fileName) {
        // dirPath is joined by plain concatenation, so it must end with a separator.
        String targetPath = dirPath + fileName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File targetFile = new File(targetPath);
            // An existing target file is left as is and never overwritten.
            if (!targetFile.exists()) {
                InputStream input = context.getResources().getAssets().open(assetName);
                FileOutputStream output = new FileOutputStream(targetPath);
                byte[] buffer = new byte[7168];

                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        output.close();
                        input.close();
                        break;
                    }

                    output.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }

    }

    public static String copyImageToGallery(Context context, String path) {
        if (context == null) {
            return "";
        } else {
            String galleryPath = getGalleryImagePath(path);
            FILE.copy(path, galleryPath);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + galleryPath)));
            // Returns the source path, not the gallery copy's path.
            return path;
        }
    }

    public static boolean copyText(CharSequence text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) APP.getAppContext().getSystemService("clipboard");
            clipboard.setText(text);
            return true;
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    public static ColorStateList createColorStateList(int normalColor, int pressedColor, int disabledColor) {
        int[] colors = new int[]{pressedColor, normalColor, disabledColor};
        // state_pressed + state_enabled, state_enabled, default
        int[][] states = new int[][]{{16842919, 16842910}, {16842910}, new int[0]};
        return new ColorStateList(states, colors);
    }

    public static Bitmap createShadowBitmap(Bitmap bitmap, float radius, int offsetX, int offsetY, int shadowColor) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect shadowRect = new Rect();
            shadowRect.left = offsetX;
            // The shadow rect is the width less 2 * offsetX, with height kept to the bitmap's
            // aspect ratio. Example: 100x150, offsetX 5 gives right 95 and bottom 95 * 150 / 100 =
            // 142.
            shadowRect.right = bitmap.getWidth() - shadowRect.left;
            shadowRect.top = offsetY;
            shadowRect.bottom = shadowRect.right * bitmap.getHeight() / bitmap.getWidth();
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // 7 is ANTI_ALIAS | FILTER_BITMAP | DITHER.
            Paint paint = new Paint(7);
            paint.setColor(shadowColor);
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER));
            // The blurred copy goes in the offset rect first, then a sharp copy of the same size
            // at the origin on top, so only the offset edge of the blur shows.
            canvas.drawBitmap(bitmap, null, shadowRect, paint);
            paint.setMaskFilter(null);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, shadowRect.right, shadowRect.bottom), paint);
            canvas.save();
            canvas.restore();
            return result;
        } else {
            return null;
        }
    }

    public static long currentTimeSecond() {
        return System.currentTimeMillis() / 1000L;
    }

    public static int dateDiff(long time, long otherTime) {
        long days;
        if (time < otherTime) {
            days = otherTime - time;
        } else {
            days = time - otherTime;
        }

        // Absolute difference in whole days; the integer division already drops the remainder.
        // Example: 36 hours gives 1.
        days /= 86400000L;
        double daysValue = (double)days;
        LOG.D("backPress", "dateDiff " + days + ", 取整后 " + (int) Math.floor(daysValue));
        return (int)Math.floor(daysValue);
    }

    public static final int[] determinFirstPosition(BookImageView view) {
        if (view == null) {
            return position1;
        } else {
            view.getLocationInWindow(position1);
            // Writes into the shared static position1 and returns that same array, so each call
            // overwrites what earlier callers hold.
            position1[1] = position1[1] + BookImageView.imagePaddingTop + BookImageView.topPadding - IMenu.MENU_HEAD_HEI;
            position1[0] += BookImageView.leftPadding;
            return position1;
        }
    }

    public static final int[] determinPositionInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        location[1] = location[1] - IMenu.MENU_HEAD_HEI;
        return location;
    }

    public static final int[] determinSecondPosition(BookImageView view) {
        if (view == null) {
            return position2;
        } else if (position2[0] != 0) {
            return position2;
        } else {
            view.getLocationInWindow(position2);
            position2[0] += BookImageView.leftPadding;
            // Position2 is cached: once its x is nonzero it is never measured again, and distance
            // uses position1, so determinFirstPosition must run first for distance to be right.
            distance = position2[0] - position1[0] - BookImageView.imageWidth;
            return position2;
        }
    }

    @Deprecated
    public static final int dipToPixel(Context context, int dip) {
        float pixels = TypedValue.applyDimension(1, (float)dip, context.getResources().getDisplayMetrics());
        // Adds 1 before truncating, so whole results come out one higher. Example: 10 dp at
        // density 1.5 gives 16.
        return (int)(pixels + 1.0F);
    }

    public static final int dipToPixel2(int dip) {
        return dipToPixel2(APP.getAppContext(), dip);
    }

    public static final float dipToPixel3(Context context, float dip) {
        return TypedValue.applyDimension(1, dip, context.getResources().getDisplayMetrics());
    }

    public static void disableAccessibility(Context context) {
        // Acts only on API 17 and only when accessibility is currently on.
        if (Build.VERSION.SDK_INT == 17 && context != null) {
            try {
                AccessibilityManager manager = (AccessibilityManager)context.getSystemService("accessibility");
                if (!manager.isEnabled()) {
                    return;
                }

                Method setState = manager.getClass().getDeclaredMethod("setState", Integer.TYPE);
                if (setState != null) {
                    setState.setAccessible(true);
                    setState.invoke(manager, 0);
                }
            } catch (Throwable e) {
            }

        }
    }

    public static float distanceInfluenceForSnapDuration(float distanceRatio) {
        // An input of 0.5 gives 0; values above and below give results of opposite sign.
        float angle = (float) ((distanceRatio - 0.5F) * 0.4712389167638204);
        return (float)Math.sin((double)angle);
    }

    public static boolean doubleClickFilter(long interval) {
        long now = System.currentTimeMillis();
        // An interval of 0 means the 500 ms default.
        if (0L == interval) {
            interval = 500L;
        }

        // mLastClickTime is updated on every call, even a filtered one, so steady taps closer than
        // the interval keep being reported as double clicks.
        boolean isDoubleClick = now - mLastClickTime <= interval;
        mLastClickTime = now;
        return isDoubleClick;
    }

    public static String encrypt(String text) {
        char[] chars = text.toCharArray();

        // XOR every character with a fixed mask
        for (int i = 0; i < chars.length; ++i) {
            // XOR is its own inverse: running encrypt on the result restores the input. A null
            // text throws.
            chars[i] ^= 0x133c654;
        }

        return new String(chars);
    }

    public static boolean equalsNull(String text) {
        // Only the literal "null" and "NULL" count; "Null" does not.
        return TextUtils.isEmpty(text) || text.equals("null") || text.equals("NULL");
    }

    public static void eventBootup(String target) {
        LOG.E("HiAnalyticsSDK", "eventBootup : sNeedEventBootup ： " + sNeedEventBootup);
        // Marked as user initiated whether or not an event is reported.
        sUsrInitiated = true;
        // The flag is cleared before reporting, so each time it is set the bootup event goes out
        // at most once.
        if (sNeedEventBootup) {
            sNeedEventBootup = false;
            LOG.E("HiAnalyticsSDK", "eventBootup : repprt start");
            HashMap params = new HashMap();
            params.put("model", "M4");
            params.put("userid", Device.getValueUser());
            params.put("from", DeviceInfor.getStartFrom());
            params.put("channelID", DeviceInfor.getStartChannel());
            params.put("activeId", DeviceInfor.getActivityID());
            params.put("netType", "" + Device.getEventNetValue());
            params.put("startup_time", DATE.getDateYMDHMS());
            params.put("installChannel", Device.installChannel);
            params.put("to", target);
            EventReporter.onEvent(APP.getAppContext(), "V001", params);
            LOG.E("HiAnalyticsSDK", "eventBootup : repprt end");
        }
    }

    public static void eventBootup2(String target) {
        eventBootup2(target, 2);
    }

    public static String fastFileSizeToM(long size) {
        return StorageUtil.readableFileSize(size);
    }

    public static String fileSizeToM(long size) {
        // Above 100 MB or 100 KB the value is whole with "MB"/"KB"; below it has two decimals with
        // "M"/"K". Example: 150 MiB gives "150 MB", 5 MiB gives "5.00 M".
        if (size >= 1073741824L) {
            return String.format("%.2f G", (float)size / 1.07374182E9F);
        } else if (size >= 1048576L) {
            float megabytes = (float)size / 1048576.0F;
            return String.format(megabytes > 100.0F ? "%.0f MB" : "%.2f M", megabytes);
        } else if (size >= 1024L) {
            float kilobytes = (float)size / 1024.0F;
            return String.format(kilobytes > 100.0F ? "%.0f KB" : "%.2f K", kilobytes);
        } else {
            return String.format("%d B", size);
        }
    }

    public static String fixLaunchType(Uri uri, String defaultType) {
        if (uri == null) {
            return defaultType;
        } else {
            // from_page_type wins over startFrom; defaultType is used only when both are empty.
            String type = uri.getQueryParameter("from_page_type");
            if (StringUtil.isEmptyNull(type)) {
                type = uri.getQueryParameter("startFrom");
                return StringUtil.isEmptyNull(type) ? defaultType : type;
            } else {
                return type;
            }
        }
    }

    public static String fixPaperWebpPath(String path) {
        return "/assets/paper.jpg".equals(path) ? "/assets/paper.webp" : path;
    }

    public static void fixWebView(WebView webView) {
        if (webView != null) {
            // These are bridges that older Android WebViews register on their own; removing them
            // keeps pages from reaching them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.getSettings().setSavePassword(false);
        }
    }

    public static String formatDate(long time) {
        return mFormat.format(time);
    }

    public static String get2Precise(float value) {
        return decimalFormat.format((double)value);
    }

    public static BitmapFactory.Options getAPPOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bitmaps decode as if made for 240 dpi and scale to 160 * density. Example: density 3.0
        // gives 480, so images are doubled.
        options.inDensity = 240;
        options.inTargetDensity = (int)(160.0F * APP.getResources().getDisplayMetrics().density);
        options.inScaled = true;
        return options;
    }

    public static int getAlphaColor(int color, float alphaFactor) {
        // Scales the existing alpha rather than replacing it. Example: alpha 255 with factor 0.5
        // gives 127.
        return Color.argb((int)((float)Color.alpha(color) * alphaFactor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static String getBookChapDownloadURL(int bookId, int chapterId) {
        // Start and end chapter are the same, so one chapter is requested. An empty base URL gives
        // "".
        return TextUtils.isEmpty(URL.BOOK_CHAP_DOWNLOAD_URL) ? "" : URL.BOOK_CHAP_DOWNLOAD_URL + "&ebk2_offset=0&bid=" + bookId + "&startChapID=" + chapterId + "&endChapID=" + chapterId;
    }

    public static String getBookChapTmpDownloadURL(int bookId, int chapterId) {
        return TextUtils.isEmpty(URL.BOOK_CHAP_DOWNLOAD_URL_TMP) ? "" : URL.BOOK_CHAP_DOWNLOAD_URL_TMP + "&bid=" + bookId + "&cid=" + chapterId;
    }

    public static int getBookShelfColumnMargin(Context context) {
        int margin = dipToPixel2(context, 24);
        return HwPadHelper.isPad(context) && !HwPadHelper.isFoldScreen() ? dipToPixel2(context, 32) : margin;
    }

    public static int getBookShelfColumnWidth(Context context) {
        int columnNum = getShelfColumnNum(context);
        int displayWidth = DeviceInfor.DisplayWidth(context);
        int sidePadding = dipToPixel2(context, 16);
        if (HwPadHelper.isFoldingScreenOrPad() && !HwPadHelper.isFoldScreen()) {
            sidePadding = dipToPixel2(context, 24);
        }

        int columnMargin = getBookShelfColumnMargin(context);
        // columnNum must be positive. Example: 1080 px wide, 48 px side padding, 72 px margin and
        // 3 columns give (1080 - 96 - 144) / 3 = 280.
        int columnWidth = (displayWidth - sidePadding * 2 - columnMargin * (columnNum - 1)) / columnNum;
        if (HwPadHelper.isPad(context) && !isPortrait(context) && context instanceof Activity && ScreenUtil.freeFormMode((Activity)context)) {
            columnWidth = Math.max(columnWidth, dipToPixel2(context, 92));
        }

        return columnWidth;
    }

    public static int getBookShelfMarginLR(Context context) {
        if (!HwPadHelper.isFoldingScreenOrPad()) {
            return 0;
        } else if (HwPadHelper.isFoldScreen()) {
            int displayWidth = DeviceInfor.DisplayWidth(context);
            dipToPixel2(context, 16);
            int columnMargin = getBookShelfColumnMargin(context);
            // Fold screens split the width into six columns with five gaps between them.
            return (displayWidth - dipToPixel2(context, 24) * 2 - columnMargin * 5) / 6;
        } else {
            return !isPortrait(context) ? dipToPixel2(context, 233) : 0;
        }
    }

    public static int getBottomStatusHeight(Context context) {
        // The reflected method is looked up once and kept in a static field.
        if (getRealMetricsMethod == null) {
            try {
                Class displayClass = Class.forName("android.view.Display");
                getRealMetricsMethod = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            } catch (Throwable e) {
                LOG.E("log", e.getMessage());
            }
        }

        try {
            if (getRealMetricsMethod != null) {
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                WindowManager windowManager = (WindowManager)context.getSystemService("window");
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                getRealMetricsMethod.invoke(display, metrics);
                // Real screen height minus the height the app can use, which is the bottom bar
                // height; 0 when reflection fails.
                return metrics.heightPixels - heightPixels;
            }
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        }

        return 0;
    }

    public static String getCapturedHtmlImagePath(String url) {
        String cacheDir = PATH.getExternalCacheDir();
        File dir = new File(cacheDir, "sharedImage");
        if (!dir.exists()) {
            dir.mkdir();
        }

        String sha256 = Sha256Util.getSha256(url);
        // The file name is the SHA-256 of the url, so the same url always maps to the same path.
        // mkdir creates only the last folder.
        return dir + "/" + sha256;
    }

    public static final String getClearBookName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        } else {
            // Strips at most one leading 《 and one trailing 》.
            if (name.startsWith("《")) {
                name = name.substring(1);
            }

            if (name.endsWith("》")) {
                name = name.substring(0, name.length() - 1);
            }

            return name;
        }
    }

    public static int getColor(int id) {
        return ThemeManager.getInstance().getColor(id);
    }

    public static int getColorFromAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null) {
            return 0;
        } else {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                theme.resolveAttribute(attr, value, true);
            }

            int color = 0;
            // References and strings are resolved through resources; inline color types are used
            // as they are; anything else gives 0.
            if (value.type != 1 && value.type != 3) {
                // TYPE_FIRST_COLOR_INT .. TYPE_LAST_COLOR_INT
                if (value.type >= 28 && value.type <= 31) {
                    color = value.data;
                }
            } else {
                color = context.getResources().getColor(value.resourceId);
            }

            return color;
        }
    }

    public static ColorStateList getColorStateList(int id) {
        return ThemeManager.getInstance().getColorStateList(id);
    }

    public static int getColorWithAlpha(float alpha, int color) {
        // Alpha 0..1 is clamped and replaces the color's alpha. Example: 0.5 gives 127 << 24. The
        // low 24 bits are masked first, so the addition acts as OR.
        int alphaBits = Math.min(255, Math.max(0, (int)(alpha * 255.0F))) << 24;
        return alphaBits + (color & 16777215);
    }

    public static final int getCpuCoreNum() {
        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    // Only single-digit names cpu0 to cpu9 match, so at most ten cores are
                    // counted.
                    return Pattern.matches("cpu[0-9]", file.getName());
                }
            }

            return cpuDir.listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            LOG.e(e);
            // Falls back to 1 when the directory can't be listed.
            return 1;
        }
    }

    public static String getCurDateFormat(String pattern) {
        String format = StringUtil.isEmptyNull(pattern) ? "yyyyMMddHH" : pattern;
        return getTimeFormatStr(new Date(), format);
    }

    public static String getCurFormatTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return format.format(new Date());
    }

    public static int getCurrDate() {
        CharSequence date = DateFormat.format("yyyyMMdd", new Date());
        // The date digits form one int, so later days compare greater.
        return Integer.parseInt(date.toString());
    }

    public static JSONObject getCurrentFragmentOrActivityPageInfo() {
        BaseFragment fragment = APP.getCurrFragment();
        if (fragment == null) {
            Activity activity = APP.getCurrActivity();
            return activity != null && activity instanceof ActivityBase ? ((ActivityBase)activity).getSensorPageInfo() : null;
        } else if (fragment instanceof MainTabFragment) {
            MainTabFragment.TabSlot currentItem = ((MainTabFragment)fragment).getCurrentItem();
            if (currentItem != null) {
                fragment = currentItem.fragment;
                if (fragment != null) {
                    return fragment.getSensorPageInfo();
                }
            }

            return null;
        } else {
            return fragment.getSensorPageInfo();
        }
    }

    public static Bitmap getDFBookCover(Bitmap bitmap) {
        try {
            Bitmap blurred = blurByRenderScript(IreaderApplication.getInstance(), bitmap, 25, 8.0F);
            // Builds a 300x400 cover with RGB_565, so there is no alpha: the blurred image is
            // stretched to fill it, and the original is drawn into the 290x290 square from (5,55)
            // to (295,345).
            Bitmap cover = Bitmap.createBitmap(300, 400, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(cover);
            Matrix matrix = new Matrix();
            matrix.setScale((float)300 / (float)blurred.getWidth(), (float)400 / (float)blurred.getHeight());
            canvas.drawBitmap(blurred, matrix, null);
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dstRect = new Rect(5, 55, 295, 345);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            return cover;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    public static String getDatatime() {
        Long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
        return format.format(new Date(Long.parseLong(String.valueOf(now)))).toString();
    }

    public static final Date getDateByIncreaseDay(Date date, int days) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // 5 is Calendar.DATE; negative days go back, and month and year roll over.
        calendar.add(5, days);
        return calendar.getTime();
    }
}
