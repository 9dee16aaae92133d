/*
 * Collects static helpers used across the app: URL query builders that tag links with the current
 * page as from_page fields, accessibility announcements, color math, unit and date conversion,
 * stream and gzip file I/O, reflective access to hidden platform members, and eye-protection mode
 * switching. Several helpers share static state: the click and toast debounce timestamps, lazily
 * cached values such as STATUS_BAR_HEIGHT, sUpdate, getRealMetricsMethod and the two
 * vendor-detection enums, the reused position1/position2 arrays, and the simpleDateFormat instance
 * whose pattern each caller reapplies. Some calls must come in order: setServerTime feeds
 * getServerTime, resetRecordRTime feeds remainTimeFromRecordTime, and determinFirstPosition must
 * run before determinSecondPosition for distance to mean anything. Many platform-specific calls
 * catch their own failures and return a neutral default instead of throwing.
 */
package com.torbedor.iReader.tools;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.widge.blur.filter.NativeBlurFilter;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.StringUtil;
import unnamed.AbstractAccountHandler;
import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.EventReporter;
import unnamed.StorageUtil;
import unnamed.ScreenUtil;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import androidx.core.content.FileProvider;
import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.ITheme;
import org.apache.http.impl.cookie.DateUtils;
import unnamed.CommentItem2;
import unnamed.TaskDbAdapter;
import android.annotation.TargetApi;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import androidx.core.graphics.drawable.DrawableCompat;
import com.huawei.android.provider.SettingsEx;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Random;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.FreeModeController;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Window;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.HWRely;
import com.huawei.ad.FocusScreen;
import com.huawei.phoneservice.feedback.ui.ProblemSuggestActivity;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import dalvik.system.DexClassLoader;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import unnamed.BadgeManager;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.ImageView;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import unnamed.FileUtils3;
import unnamed.SensorsTracker;
import unnamed.BookTypeResolver;
import unnamed.ZipUtil2;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.batch.ui.view.CoverView;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.service.ScreenFilterService;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import unnamed.TopicReply;
import unnamed.ToastUtil;
import android.preference.Preference;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.setting.ui.PreferenceSwitch;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import java.io.Closeable;
import java.io.Reader;
import org.xml.sax.XMLReader;
import unnamed.AnalyticsEventNames;
import unnamed.HuaweiEventReporter;

/**
 * <br>
 * <p>
 * 类描述: 实用工具函数
 */
public class Util {

    public static final String ARTICLE_FILE_PATH = "file:///android_asset/web/html/article_";
    public static int BOOK_WIDTH;
    public static final float DEFAULT_FONT_SCALE_SIZE = 1.00f;
    /**
     * Tolerance of one millionth; floatEquals applies the same bound with its own literal, so a
     * difference of exactly 1e-6 still counts as equal there.
     */
    public static final float EPSINON = 0.000001f;

    public static final String HTML_SUFFIX = ".html";
    /**
     * Half a second, the same window doubleClickFilter falls back to for a zero interval and
     * inQuickClick() passes to inQuickClick(long).
     */
    public static final long INTERVAL = 500L;
    public static final String MEASURE_TEST = "无";

    public static final String PATH_SCREEN_CAPTURE = "sharedImage";
    /**
     * The alternation binds loosely, so with a full-string match the pattern accepts either eleven
     * digits starting with 1, or a plus sign followed by 8 to 19 digits. isPhoneNumber uses the
     * same literal inline.
     */
    public static final String PHONE_NUMBER_REGEX = "^[1]\\d{10}|[+]\\d{8,19}$";
    /**
     * The startFrom value needInterceptBluePush compares against, ignoring case.
     */
    public static final String PUSH_HWREAD_BLUE = "hwread.push.blue";
    /**
     * Action and category of the intent isScreenReaderActive uses to find installed
     * spoken-feedback services; that method repeats these literals inline.
     */
    public static final String SCREEN_READER_INTENT_ACTION = "android.accessibilityservice.AccessibilityService";
    public static final String SCREEN_READER_INTENT_CATEGORY = "android.accessibilityservice.category.FEEDBACK_SPOKEN";
    /**
     * Zero or less means not read yet; getStatusBarHeight() fills it once from the platform
     * dimension and reuses it, so a later change in the real height is not picked up.
     */
    public static int STATUS_BAR_HEIGHT; //顶部状态栏高度

    public static final String TAG = "Util";
    public static final String TAG_ARTICLE = "article"; // 内置网页的类型
    public static final String TAG_LOCAL_PAGE = "localpage";
    /**
     * Horizontal gap between the two shelf positions, written by determinSecondPosition as second
     * x minus first x minus the book content width.
     */
    public static int distance;
    /**
     * Article names that needInterceptBluePush accepts; any other article value in the URI makes
     * it return false.
     */
    public static final String[] LOCAL_ARTICLE_S = {"one", "two", "three", "four",};

    /**
     * Cached answer of isFlyme(): NONE until the first probe, then fixed to one of the other two
     * values for the life of the process.
     */
    public enum EFlyMeSystemProperty
    {
        NONE,
        FLYME,//魅族机型
        OTHER//非魅族机型
    }

    /**
     * Cached answer of isMIUI(), with the same NONE-until-probed rule as the enum above.
     */
    public enum EMiuiSystemProperty
    {
        NONE,
        MIUI,//小米机型
        OTHER//非小米机型
    }

    public static final Date mDate = new Date();
    /**
     * While true, getTextureSize returns its argument unchanged; set it to false to round texture
     * sizes up to a power of two.
     */
    public static boolean mIsNonPowerOfTwo = true; //是否允许非2的N次幂的纹理尺寸
    public static EMiuiSystemProperty mEMiuiSystemProperty = EMiuiSystemProperty.NONE;
    public static EFlyMeSystemProperty mEFlymeSystemProperty = EFlyMeSystemProperty.NONE;
    /**
     * Time of the last inQuickClick call or resetLastClickTime; the starting -1 makes the first
     * check see a huge gap and report no quick click.
     */
    public static long mLastQuickClickTime = -1;

  /**
   * Time of the last inQuickToast call, with the same -1 start as mLastQuickClickTime.
   */
  public static long mLastToastTime = -1l;
    /**
     * Base time for remainTimeFromRecordTime, set by resetRecordRTime; while still -1 the elapsed
     * interval is enormous and the remaining time comes out as 0.
     */
    public static long mRecordTime = -1;
    public static final String URL_START_FROM = "startFrom";
    /**
     * Comma-separated action names, with a comma after the last one as well.
     */
    public static final String mDefaultJsAction = "adjustContentRealWidth,toString,canIUse,guestureLayoutScreen,setEnableGesture,zyOriginPageInfo,getSensorsData,clearMsg,do_top,do_alert,closeOrder,closeCurrActivity,init,platform,getParam2,getUserInfor,setMMAppKey,clearMMAppKey,ClearData,getClipboardText,setClipboardText,getTodayReadingTime,SetData,getVideoSource,GetData,goOnline,openURL,openUpdateReminder,switchUser,cancelAutoOrder,cancelAllAutoOrder,getAutoOrderBooksList,addHistory,getHistoryList,uploadTaskList,deleteHistory,deleteAllHistory,msgCenterOpened,checkBookInShelf,do_command,do_debug,recrypt,do_event,do_event_record,do_getNetwork,do_checkAppInstalled,do_checkAppStatusWithoutVersion,canInstallApkWithVersion,getPushState,do_sign,get_sign,get_sid,getDownloadBookStatus,notifyDownloadBookStatus,do_backup,do_restore,do_downAndInstallApk,modal_dialog,modal_dialog_close,switchAppDownload,do_clear_cache,do_clear_history,openAdPage,goback,uploadMonitorLog,registeOnResume,registOnResumeHasInterval,jumpBookShelf,goTab,jumpToVipChannel,setNoSecretPay,addVoiceToBookShelf,jumpPage,bookshelfHasBook,getStatusBarHeight,onGetWebContentHeight,";
    /**
     * Cached result of update(); null until the first successful package lookup.
     */
    public static Boolean sUpdate;
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ");
    /**
     * Millisecond-precision pattern read by formatDate; one instance shared by every caller.
     */
    public static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /**
     * One-shot flag: eventBootup reports only while it is true and clears it right away, so the
     * boot event goes out at most once per arming of the flag.
     */
    public static boolean sNeedEventBootup = false;
    /**
     * Set to true by every eventBootup call, whether or not a report is sent.
     */
    public static boolean sUsrInitiated = true;
    /**
     * Shared result buffers: determinFirstPosition and determinSecondPosition return these same
     * arrays, so a caller keeping the reference sees later overwrites.
     */
    public static int[] position1 = new int[2];
    public static int[] position2 = new int[2];
    /**
     * Reflective handle for Display.getRealMetrics, looked up lazily by getBottomStatusHeight and
     * kept for later calls; it stays null if the lookup failed, which makes that method return 0.
     */
    public static Method getRealMetricsMethod = null;
    /**
     * Time of the last doubleClickFilter call; the initial 0 makes the first call always pass.
     */
    public static long mLastClickTime = 0L;
    /**
     * Always two decimals with at least one integer digit: 3.14159 gives 3.14 and 0.5 gives 0.50,
     * with the decimal separator of the default locale.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * One formatter shared by getFormatTime, isSameDay, isSameYear and isYesterday; each applies
     * its own pattern right before formatting, so its current pattern is whatever the last caller
     * set.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Milliseconds per hour and per minute, used by getFormatTime to bucket relative times; they
     * are not final.
     */
    public static long A_HOUR = 3600000L;
    public static long A_MINUTE = 60000L;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Turns on a hardware layer through reflection: looks up View.setLayerType and the
     * LAYER_TYPE_HARDWARE constant by name, then invokes it with a null Paint. Any failure, such
     * as the method being absent, is only logged and the view keeps its layer type.
     */
    public static final void OpenHardwareAccelerated(View view) {
        try {
            // 通过反射执行某个方法时，它的声明应该是public的，否则反射就没有意义
            Method setLayerType = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
            if (setLayerType != null) {
                Field f = View.class.getField("LAYER_TYPE_HARDWARE");
                // The constant is static, hence getInt(null); the null Paint means the layer gets
                // no paint effects.
                setLayerType.invoke(view, new Object[]{f.getInt(null), null});
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
    }

    /**
     * Sends a hover-enter event, which lets an active accessibility service move focus to the
     * view; a null view is ignored.
     */
    public static void accessibilitySelect(View v) {
        if (v == null) {
            return;
        }
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    /**
     * Speaks msg through accessibility by sending a TYPE_ANNOUNCEMENT event that names this view
     * as its source. Returns silently for a null or detached view, an empty message, or when
     * accessibility is off.
     */
    public static void accessibilityToast(View v, String msg) {
        if (v == null || v.getParent() == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) v.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // 无障碍功能未开启
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(v.getContext().getPackageName());
        event.setClassName(v.getClass().getName());
        event.setSource(v);
        event.getText().add(msg);
        // The event travels up through the parent, which is why a view without a parent was
        // rejected at the start.
        v.getParent().requestSendAccessibilityEvent(v, event);
    }

    public static String addFromEventUrl(String baseUrl, String page, String pageType, String pageKey) {
        // Passes false for from_webContent, so the result gets from_page, from_page_type and
        // from_page_key but no useUrlFrom flag.
        return addFromEventUrl(baseUrl, page, pageType, pageKey, false);
    }

    /**
     * Copies the current page's page, page_type and page_key into the bundle as from_page,
     * from_page_type and from_page_key, creating the bundle when null.
     */
    public static Bundle addFromInfoToBundle(Bundle bundle, Activity activity) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // 是否使用php的字段，如果使用就不需要加这个字段
        if (bundle.getBoolean("useUrlFrom")) {
            return bundle;
        }
        JSONObject jb = getCurrentFragmentOrActivityPageInfo();
        // No current fragment or ActivityBase page to describe; the bundle goes back unchanged.
        if (jb == null) {
            return bundle;
        }
        // optString yields an empty string for a missing key, so absent fields are stored as empty
        // rather than skipped.
        bundle.putString("from_page", jb.optString("page"));
        bundle.putString("from_page_type", jb.optString("page_type"));
        bundle.putString("from_page_key", jb.optString("page_key"));
        return bundle;
    }

    /**
     * Appends key=value as one more query parameter. All spaces are removed from url first; '?' or
     * '&' is chosen by whether a '?' already occurs, and neither key nor value is encoded.
     * Example: 'a.php?x=1' with k and v gives 'a.php?x=1&k=v'. An empty or null url is returned as
     * is.
     */
    public static String addFromParamsForJumpUrl(String url, String key, String value) {
        if (StringUtil.isEmptyNull(url))
            return url;
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        sb.append(key);
        sb.append("=");
        sb.append(value);
        return sb.toString();

    }

    /**
     * Tags a jump URL with where it came from: useUrlFrom=true always, then from_page_key when
     * given, then from_page_type, then from_page only if the URL has none of its own. An empty url
     * becomes URL.URL_BASE_PHP without any of these parameters.
     */
    public static String addParamsForJumpUrl(String url, String page, String pageType, String pageKey) {
        if (StringUtil.isEmptyNull(url)) {
            return URL.URL_BASE_PHP;
        }
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        sb.append("useUrlFrom");
        sb.append("=");
        sb.append(true);

        // Example: 'b.php' with page 'shelf', type 't' and key 'k' gives
        // 'b.php?useUrlFrom=true&from_page_key=k&from_page_type=t&from_page=shelf'.
        if (!StringUtil.isEmptyNull(pageKey)) {
            sb.append("&");
            sb.append("from_page_key");
            sb.append("=");
            sb.append(pageKey);
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            // A from_page_type or startFrom already in the URL takes precedence over the pageType
            // argument.
            pageType = getFromPageType(url, pageType);
            sb.append("&");
            sb.append("from_page_type");
            sb.append("=");
            sb.append(pageType);
            String fromPage = uri.getQueryParameter("from_page");
            // Avoids a second from_page when the URL already carries one.
            if (StringUtil.isEmptyNull(fromPage) && !StringUtil.isEmptyNull(page)) {
                sb.append("&");
                sb.append("from_page");
                sb.append("=");
                sb.append(page);
            }
        }
        return sb.toString();

    }


    /**
     * Appends key=value with '?' or '&' after stripping spaces; an empty url falls back to
     * URL.URL_BASE_PHP first. Neither key nor value is encoded, and the pair itself is left out
     * when value is empty.
     */
    public static String addParamsForUrl(String url, String key, String value) {
        if (StringUtil.isEmptyNull(url)) {
            url = URL.URL_BASE_PHP;
        }
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        if (!StringUtil.isEmptyNull(value)) {
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();

    }

    /**
     * Adds push_url, URL-encoded because it is itself a URL, and push_name, appended raw. Spaces
     * are stripped from url first and an empty url is returned unchanged.
     */
    public static String addPushParamsForJumpUrl(String url, String pushName, String pushUrl) {
        if (StringUtil.isEmptyNull(url))
            return url;
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        if (!StringUtil.isEmptyNull(pushUrl)) {
            sb.append("push_url");
            sb.append("=");
            sb.append(Util.urlEncode(pushUrl));
        }
        if (!StringUtil.isEmptyNull(pushName)) {
            sb.append("&");
            sb.append("push_name");
            sb.append("=");
            sb.append(pushName);
        }
        return sb.toString();
    }

    /**
     * Uses View.announceForAccessibility, present from API 16; earlier versions, null views and
     * empty text do nothing.
     */
    public static void announceForAccessibility(final View view, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null && !TextUtils.isEmpty(text)) {
            view.announceForAccessibility(text);
        }
    }


    /**
     * Gives content a full-width, wrap-height FrameLayout.LayoutParams whose margins are the alert
     * dimension paddings plus the extra left and right margins. Any layout params the view had are
     * replaced.
     */
    public static void applyAlertDialogCenterMargin(View content, int marginLeft, int marginRight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int paddingTop = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_top);
        int paddingLeft = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left);
        int paddingBottom = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom);
        params.setMargins(paddingLeft + marginLeft, paddingTop, paddingLeft + marginRight, paddingBottom);
        content.setLayoutParams(params);
    }

    /**
     * Returns the TextView text with hard line breaks inserted wherever a line would overflow the
     * view's inner width, measuring char by char with the view's own Paint. Pads and open
     * foldables get the raw text back.
     */
    public static String autoSplitText(TextView tv) {
        if (tv == null) {
            return "";
        }
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Inner width excludes horizontal padding; before layout the width is 0, and then each
        // character lands on its own line because only a line's first character may overflow.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        if (HwPadHelper.IS_PAD || (HwPadHelper.IS_FOLD_SCREEN && HwPadHelper.IS_FOLD_OPEN)) {
            return rawText;
        } else {
            // Carriage returns are dropped and the text split on newlines; String.split discards
            // trailing empty pieces.
            String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();
            for (String rawTextLine : rawTextLines) {
                if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                    //如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else {
                    //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    // Example: inner width 100 and characters 40 wide: 'a' sums to 40, 'b' to 80,
                    // 'c' to 120, so a newline is added, the sum reset and cnt stepped back so
                    // that 'c' is measured again and starts the next line, giving 'ab' then 'c'.
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        char ch = rawTextLine.charAt(cnt);
                        float charWidth = tvPaint.measureText(String.valueOf(ch));
                        lineWidth += charWidth;
                        // 行首字符即使超宽也保留，避免反复换行
                        if (lineWidth <= tvWidth || lineWidth == charWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            // Stepping back re-reads the same character on the next pass, now at
                            // the start of a fresh line.
                            --cnt;
                        }
                    }
                }
                // Every source line ends with a newline here; the last one is trimmed below unless
                // the original text ended with one. Empty text therefore comes back empty.
                sbNewText.append("\n");
            }

            //把结尾多余的\n去掉
            if (!rawText.endsWith("\n")) {
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }
            return sbNewText.toString();
        }

    }

    /**
     * Reads the ActivityBase flag without changing it; isGobackFromThird reads and clears it.
     */
    public static boolean backFromThird(Activity activity) {
        boolean isBackFromThird = false;
        if (activity instanceof ActivityBase) {
            isBackFromThird = ((ActivityBase) activity).isGotoThirdBack();
        }
        return isBackFromThird;
    }

    /**
     * Linear blend per ARGB channel: ratio 0 gives color1, 1 gives color2. Example: opaque black
     * and opaque white at 0.5 give red 0*0.5 + 255*0.5 = 127.5, rounded to 128, so 0xFF808080.
     */
    public static int blendArgb(int color1, int color2, float ratio) {
        float ratio1 = 1.0f - ratio;
        float a1 = Color.alpha(color1) * ratio1;
        float r1 = Color.red(color1) * ratio1;
        float g1 = Color.green(color1) * ratio1;
        float b1 = Color.blue(color1) * ratio1;

        float a2 = Color.alpha(color2) * ratio;
        float r2 = Color.red(color2) * ratio;
        float g2 = Color.green(color2) * ratio;
        float b2 = Color.blue(color2) * ratio;

        int a = Math.round(a1 + a2);
        int r = Math.round(r1 + r2);
        int g = Math.round(g1 + g2);
        int b = Math.round(b1 + b2);

        return Color.argb(a, r, g, b);
    }


    /**
     * Blurs through NativeBlurFilter.fastBlur with the given radius. On any Throwable, including a
     * native link failure, the input bitmap is returned, so callers can get it back unblurred.
     */
    public static Bitmap blurByRenderScript(Context context, Bitmap sourceBitmap, int radius, float scaleFactor) {
        try {
            sourceBitmap = NativeBlurFilter.fastBlur(sourceBitmap, radius);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return sourceBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes. With closed true the bitmap
     * is recycled after encoding, so the caller must not draw or read it afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bt, boolean closed) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bt.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (closed) {
            bt.recycle();
        }

        byte[] result = output.toByteArray();

        try {
            output.close();
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
        return result;
    }

    /**
     * Uppercase hex, two digits per byte; the & 0xFF stops sign extension, so byte -1 prints as FF
     * rather than FFFFFFFF. Example {0x0A, 0xFF} gives 0AFF.
     */
    public static String byteToHex(byte[] b) {
        String hs = "";
        String stmp = "";
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int n = 0; n < b.length; n++) {
            stmp = String.format("%02X", new Integer(b[n] & 0xFF));

            sb.append(stmp);

        }
        hs = sb.toString();
        return hs;
    }

    /**
     * Lowercase twin of byteToHex: the same bytes give 0aff.
     */
    public static String byteTohex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        String tmp;
        for (byte element : b) {
            tmp = String.format("%02x", element & 0xff);
            sb.append(tmp);
        }
        return sb.toString();
    }


    /**
     * Euclidean distance rounded down: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1 because
     * the square root of 2 is truncated.
     */
    public static int calculateA2B(Point p1, Point p2) {
        int dx = Math.abs(p1.x - p2.x);
        int dy = Math.abs(p1.y - p2.y);
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns dx over dy, the inverse of the usual slope: (4,2) to (0,0) gives 2.0. The division
     * is done in float, so equal y values give infinity or NaN rather than an exception.
     */
    public static float calculateGradient(final Point startP, final Point endP) {
        return ((float) (startP.x - endP.x)) / (startP.y - endP.y);
    }

    /**
     * Returns target when it is an instance of type, otherwise null; a null target also gives null
     * because isInstance(null) is false.
     */
    public static <T> T cast(T target, Class<T> type) {
        if (type == null) {
            LOG.I("CastUtils", "class is null");
            return null;
        }
        if (!type.isInstance(target)) {
            return null;
        }
        return target;
    }

    /**
     * Does nothing when the read config already matches open; otherwise persists the new state
     * and, outside multi-window mode, switches the device scene through DeviceInfor.
     */
    public static final void changeInkProtectEyes(boolean open) {
        if (open == ConfigMgr.getInstance().getReadConfig().mProtectEyes)
            return;
        ConfigMgr.getInstance().getReadConfig().changeProtectEyes(open);
        if (APP.isInMultiWindowMode) {
            // 多窗口模式下不切换场景
            return;
        }
        DeviceInfor.switchScene(open);
    }

    public static final void changeProtectEyes(boolean open) {
        // Shows the screen filter by default.
        changeProtectEyes(open, true);
    }

    public static final void changeProtectEyesMIUI(boolean open) {
        // Delegates with no follow-up or cancel runnables.
        changeProtectEyesMIUI(open, null, null);
    }

    /**
     * 需要悬浮窗权限
     *
     * @param open
     */
    public static void changeProtectEyesMIUIInner(final boolean open, String message, String title) {
        // 未获得权限时弹出权限提示
        boolean isOnpenProtectEyes = SPHelperTemp.getInstance().getBoolean("is_onpen_protect_eyes", false);
        // The flag is set only after the user is sent to the app settings below. If it is set but
        // the overlay permission still fails, it is cleared so the prompt comes back.
        if (isOnpenProtectEyes && open) {
            if (!checkOpAlertWindow()) {
                SPHelperTemp.getInstance().setBoolean("is_onpen_protect_eyes", false);
                isOnpenProtectEyes = false;
            }
        }
        // Without a recorded grant, eye protection is switched off and a settings dialog is shown;
        // button 1 only dismisses it.
        if (!isOnpenProtectEyes) {
            changeProtectEyes(false, false);
            APP.showDialog(message, title, R.array.go_setting, new IDefaultFooterListener() {
                @Override
                public void onEvent(int arg0, Object arg1) {
                    if (1 == arg0) {
                        return;
                    } else {
                        // Opens this app's details page so the user can grant the overlay
                        // permission, and records that the prompt was followed.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", APP.getPackageName(), null));
                        APP.startActivity(intent);
                        SPHelperTemp.getInstance().setBoolean("is_onpen_protect_eyes", true);
                    }
                }
            }, true);
        } else {
            // Grant recorded and still valid: apply the requested state with the screen filter
            // shown.
            changeProtectEyes(open);
        }
    }

    /**
     * Checks the overlay-window app op through the hidden AppOpsManager.checkOp(int, int, String).
     * Below KitKat, when the method is missing, or on any exception the answer is true, so only a
     * definite non-allowed mode returns false.
     */
    public static boolean checkOpAlertWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            Context con = APP.getAppContext();
            AppOpsManager appOpsMgr = (AppOpsManager) con
                    .getSystemService(Context.APP_OPS_SERVICE);
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[3];
            typeArgs[0] = int.class;
            typeArgs[1] = int.class;
            typeArgs[2] = String.class;
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", typeArgs);
            if (checkOp == null) {
                return true;
            }
            Object[] valueArgs = new Object[3];
            valueArgs[0] = 24;// OP_SYSTEM_ALERT_WINDOW
            // Called outside a binder transaction, this is the app's own uid.
            valueArgs[1] = Binder.getCallingUid();
            valueArgs[2] = con.getPackageName();
            int result = (Integer) checkOp.invoke(appOpsMgr, valueArgs);
            // Only MODE_ALLOWED counts; ignored, errored or default modes all return false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    // 请求个性化推荐开关状态并保存
    public static void checkPersonalRecommand() {
        // Only handles tag 5 with a String payload; other tags and payloads are ignored.
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int tag, Object event, Object... objects) {
                if (tag == 5) {
                    if (event != null && event instanceof String) {
                        try {
                            JSONObject responseObject = new JSONObject((String) event);
                            int code = responseObject.optInt("code");
                            // code 0 is read as success; status 'open' stores true and any other
                            // or missing status stores false.
                            if (code == 0) {
                                JSONObject body = responseObject.optJSONObject("body");
                                if (body != null) {
                                    String status = body.optString("status");
                                    boolean value = TextUtils.equals(status, "open");
                                    String message = "书架页面的个性化推荐 == " + value;
                                    SPHelperTemp.getInstance().setBoolean("sp_personal_recommand_status", value);
                                }
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        };
        // The request carries the user name, Device.P2 and the signature that
        // AbstractAccountHandler.addSignParam adds to the same map, so the signature is added
        // before the map is encoded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("p2", Device.P2);
        AbstractAccountHandler.addSignParam(params);
        String param = Util.getUrledParamStr(params);
        // The encoded parameters are appended to URL.URL_PERSONAL_RECOMMAND with no separator
        // added here.
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + param, listener, null);
    }

    /**
     * Collects package names of enabled spoken-feedback accessibility services, then returns true
     * if any given screen reader's package is among them. Any exception, such as a missing
     * service, gives false after logging.
     */
    public static boolean checkScreenReaderActiveApi16To25(Context context, List<ResolveInfo> screenReaderApps) {
        boolean screenReaderActive = false;
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> enabledServices = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            List<String> enabledServicesPackageNames = new ArrayList<>();
            for (AccessibilityServiceInfo serviceInfo : enabledServices) {
                ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
                if (resolveInfo != null && resolveInfo.serviceInfo != null &&
                        !TextUtils.isEmpty(resolveInfo.serviceInfo.packageName)) { //避免可能的空指针
                    enabledServicesPackageNames.add(resolveInfo.serviceInfo.packageName);
                }
            }
            for (ResolveInfo screenReaderApp : screenReaderApps) {
                if (enabledServicesPackageNames.contains(screenReaderApp.serviceInfo.packageName)) {
                    screenReaderActive = true;
                    break;
                }
            }
        } catch (Exception e) {
            LOG.D(TAG, e.getMessage());
        }
        return screenReaderActive;
    }

    /**
     * Empties the named preferences file synchronously with commit. Each edit() call creates its
     * own editor, so the one checked for null is not the one cleared.
     */
    public static void clear(String name) {
        SharedPreferences settings = APP.getAppContext().getSharedPreferences(name,
                APP.getPreferenceMode());
        if (settings != null && settings.edit() != null)
            settings.edit().clear().commit();
    }

    /**
     * Reads RecyclerView's private mRecycler via getField and clears its cached and scrapped
     * views, so later binds create fresh views. Reflection failures are swallowed.
     */
    public static void clearCacheViews(RecyclerView rv) {
        try {
            RecyclerView.Recycler recycler = (RecyclerView.Recycler) Util.getField(rv, "mRecycler");
            if (recycler != null) {
                recycler.clear();
            }
        } catch (Throwable e) {
        }
    }


    // 传递参数：clickid 点击相关参数
    public static void clickEvent(EventMapData e) {
        // Converts the data to a fastjson object and reports it as a click event with the true
        // flag, the same path as clickEvent(data, true); null data sends nothing.
        if (e != null) {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(e);
            BEvent.clickEvent(null, true, new EventConfig.Builder().setParamData(jsonObject).build());
        }
    }

    /**
     * Null-safe close; failures are logged and not rethrown.
     */
    public static void close(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable e) {
                LOG.E("log", e.getMessage());
            }
        }
    }

    /**
     * Mirror of OpenHardwareAccelerated that sets LAYER_TYPE_SOFTWARE, with the same reflection
     * and silent failure.
     */
    public static final void closeHardwareAccelerated(View view) {
        try {
            // 通过反射执行某个方法时，它的声明应该是public的，否则反射就没有意义
            Method setLayerType = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
            if (setLayerType != null) {
                Field f = View.class.getField("LAYER_TYPE_SOFTWARE");
                setLayerType.invoke(view, new Object[]{f.getInt(null), null});
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }

    }

    /**
     * Collapses the notification shade by calling collapsePanels on the status bar service object
     * through reflection. A null service or missing method ends in the catch and is only logged.
     */
    @SuppressLint("WrongConstant")
    public static void collapseNotification(Context con) {
        try {
            Object statusBarManager = con.getSystemService("statusbar");

            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");

            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            LOG.E("collapseNotification", localException.getMessage());
        }
    }

    /**
     * Like collapseNotification but resolves android.app.StatusBarManager by name and picks
     * collapse() for API 16 and below, collapsePanels() above.
     */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar() {
        //获取系统StatusBarManager服务
        Context con = APP.getAppContext();
        Object service = con.getSystemService("statusbar");
        // No status bar service on this device; nothing to collapse.
        if (service == null)
            return;
        try {
            //获取该类的class
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = null;
            if (Build.VERSION.SDK_INT <= 16) {
                //4.2之前的版本调用的方法
                collapse = statusbarManager.getMethod("collapse");
            } else {
                //4.2以上调用的方法
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            //开启私有方法可调用
            collapse.setAccessible(true);
            //调用该方法
            collapse.invoke(service);
        } catch (Exception ex) {
            LOG.e(ex.getMessage());
        }
    }

    /**
     * Replaces the alpha prefix of a hex color string: the last six characters are kept and alpha
     * is put in front. '#FF112233' or '112233' with '80' both give '80112233'; no '#' is added
     * back. Empty input gives null.
     */
    public static String colorChangeAlpha(String color, String alpha) {
        if (TextUtils.isEmpty(color)) {
            return null;
        } else {
            return color.length() > 6 ? alpha + color.substring(color.length() - 6, color.length()) : alpha + color;
        }
    }

    /**
     * Six lowercase hex digits in red, green, blue order, each zero-padded: Color.rgb(1, 2, 255)
     * gives '0102ff'. Alpha is dropped.
     */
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

        return red + green + blue;
    }

    /**
     * Copies every key of source into target as a string, overwriting existing keys, and returns
     * target, changed in place. Nested values become their JSON text. When either side is null,
     * source is returned as is, which may be null.
     */
    public static JSONObject combineJson(JSONObject target, JSONObject source) {
        if (target != null && source != null) {
            try {
                Iterator<String> keys = source.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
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

    /**
     * True when both instants fall on the same calendar day in the default time zone, compared by
     * year, month and day of month.
     */
    public static boolean compareToday(long time, long otherTime) {
        Date date = new Date(time);
        Date otherDate = new Date(otherTime);
        return date.getYear() == otherDate.getYear() && date.getDate() == otherDate.getDate() && date.getMonth() == otherDate.getMonth();
    }

    /**
     * Depth-first search through all descendants for the same instance; the group itself is not
     * compared.
     */
    public static boolean containView(ViewGroup group, View view) {
        int childCount = group.getChildCount();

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

    /**
     * Calls the hidden Activity.convertFromTranslucent through reflection; any failure is ignored
     * and the window stays as it was.
     */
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

    /**
     * Calls the hidden Activity.convertToTranslucent, whose signature has an extra ActivityOptions
     * parameter from API 21; null is passed for the listener and the options. Failures are logged.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            // Locate the hidden listener interface needed by the hidden convertToTranslucent method
            Class[] declaredClasses = Activity.class.getDeclaredClasses();
            Class listenerClass = null;
            int length = declaredClasses.length;

            // Scans every nested class and keeps the last one whose simple name matches, because
            // the hidden listener interface has no public type to name.
            for (int i = 0; i < length; ++i) {
                Class declaredClass = declaredClasses[i];
                if (declaredClass.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = declaredClass;
                }
            }

            Method method;
            if (Build.VERSION.SDK_INT < 21) {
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

    /**
     * Copies an asset into dirPath + fileName, creating the directory. An existing target is never
     * overwritten, so a changed asset needs the old file deleted first. dirPath must end with a
     * separator because the two are concatenated.
     */
    public static void copy(Context context, String assetName, String dirPath, String fileName) {
        String targetPath = dirPath + fileName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                try (InputStream input = context.getResources().getAssets().open(assetName);
                     FileOutputStream output = new FileOutputStream(targetPath)) {
                    // 7 KiB copy buffer; a read of 0 or less ends the loop.
                    byte[] buffer = new byte[7168];

                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }

                        output.write(buffer, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }

    }

    /**
     * Copies the image to a SHA-256-named .jpg in the work directory's sharedImage folder and asks
     * the media scanner to index that copy. The original path is returned, not the copy's; a null
     * context returns an empty string.
     */
    public static String copyImageToGallery(Context context, String path) {
        if (context == null) {
            return "";
        } else {
            String galleryPath = getGalleryImagePath(path);
            FILE.copy(path, galleryPath);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + galleryPath)));
            return path;
        }
    }

    /**
     * Puts plain text on the clipboard through the older setText call; any failure, including a
     * missing service, is logged and reported as false.
     */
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
        // ColorStateList uses the first state set that matches, so pressed-and-enabled must come
        // before enabled, and the empty set, which matches everything, must be last.
        return new ColorStateList(states, colors);
    }

    /**
     * Draws an offset, blurred, shadow-colored copy of the bitmap and then the bitmap itself on
     * top, both scaled into rects that keep the width/height ratio. Example: a 100 by 200 bitmap
     * with offsets 10 and 10 gives right 90 and bottom 90*200/100 = 180; the shadow fills
     * (10,10)-(90,180) and the bitmap (0,0)-(90,180). Null or recycled input gives null.
     */
    public static Bitmap createShadowBitmap(Bitmap bitmap, float radius, int offsetX, int offsetY, int shadowColor) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect shadowRect = new Rect();
            shadowRect.left = offsetX;
            shadowRect.right = bitmap.getWidth() - shadowRect.left;
            shadowRect.top = offsetY;
            shadowRect.bottom = shadowRect.right * bitmap.getHeight() / bitmap.getWidth();
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(7);
            paint.setColor(shadowColor);
            // The INNER blur softens only inside the drawn shape's edge; the filter is removed
            // before the sharp copy is drawn.
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER));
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

    /**
     * Absolute difference in whole 24-hour periods, truncated by the long division: 1.9 days gives
     * 1. This counts elapsed time, not calendar days crossed.
     */
    public static int dateDiff(long time, long otherTime) {
        long days;
        if (time < otherTime) {
            days = otherTime - time;
        } else {
            days = time - otherTime;
        }

        days /= 86400000L;
        double daysValue = (double)days;
        LOG.D("backPress", "dateDiff " + days + ", 取整后 " + (int) Math.floor(daysValue));
        return (int)Math.floor(daysValue);
    }

    /**
     * Writes the book view's window position into the shared position1, shifted by the image top
     * padding, top padding and left padding, and moved up by the menu header height. A null view
     * returns the previous contents unchanged.
     */
    public static final int[] determinFirstPosition(BookImageView view) {
        if (view == null) {
            return position1;
        } else {
            view.getLocationInWindow(position1);
            position1[1] = position1[1] + BookImageView.imagePaddingTop + BookImageView.topPadding - IMenu.MENU_HEAD_HEI;
            position1[0] += BookImageView.leftPadding;
            return position1;
        }
    }

    /**
     * Window position of the view raised by the menu header height, in a new array on each call.
     */
    public static final int[] determinPositionInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        location[1] = location[1] - IMenu.MENU_HEAD_HEI;
        return location;
    }

    /**
     * Computed only while position2[0] is 0; after the first non-zero x it is returned as is, even
     * if the layout moves. Also sets distance from position1, so determinFirstPosition must have
     * run first.
     */
    public static final int[] determinSecondPosition(BookImageView view) {
        if (view == null) {
            return position2;
        } else if (position2[0] != 0) {
            return position2;
        } else {
            view.getLocationInWindow(position2);
            position2[0] += BookImageView.leftPadding;
            distance = position2[0] - position1[0] - BookImageView.contentWidth;
            return position2;
        }
    }

    /**
     * Adds 1 before truncating, so exact results gain a pixel: 10 dp at density 1.5 is 15 and
     * becomes 16. dipToPixel2 rounds to nearest instead.
     */
    @Deprecated
    public static final int dipToPixel(Context context, int dip) {
        float pixels = TypedValue.applyDimension(1, (float)dip, context.getResources().getDisplayMetrics());
        return (int)(pixels + 1.0F);
    }

    /**
     * Uses the application context's density.
     */
    public static final int dipToPixel2(int dip) {
        return dipToPixel2(APP.getAppContext(), dip);
    }

    /**
     * No rounding: 10 dp at density 1.5 returns 15.0.
     */
    public static final float dipToPixel3(Context context, float dip) {
        return TypedValue.applyDimension(1, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * On API 17 only, switches the accessibility manager's internal state to 0 through the hidden
     * setState when it is enabled. Other levels, a null context, disabled accessibility and
     * reflection failures leave it untouched.
     */
    public static void disableAccessibility(Context context) {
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

    /**
     * Sine of a scaled offset from the midpoint: a ratio of 0.5 gives 0, ratios above it give
     * positive results and below negative, and the curve flattens towards the ends.
     */
    public static float distanceInfluenceForSnapDuration(float distanceRatio) {
        float angle = (float) ((distanceRatio - 0.5F) * 0.4712389167638204);
        return (float)Math.sin((double)angle);
    }

    /**
     * Returns true when this call comes within interval ms of the previous one; 0 means 500 ms.
     * The timestamp is updated on every call, so a steady run of fast taps keeps being filtered,
     * and the first call passes because mLastClickTime starts at 0.
     */
    public static boolean doubleClickFilter(long interval) {
        long now = System.currentTimeMillis();
        if (0L == interval) {
            interval = 500L;
        }

        boolean isDoubleClick = now - mLastClickTime <= interval;
        mLastClickTime = now;
        return isDoubleClick;
    }

    /**
     * XORs each char with one fixed mask; the compound assignment keeps 16 bits, and applying the
     * method twice returns the input.
     */
    public static String encrypt(String text) {
        char[] chars = text.toCharArray();

        // XOR every character with a fixed mask
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= 0x133c654;
        }

        return new String(chars);
    }

    /**
     * Also treats the literal texts 'null' and 'NULL' as empty; other casings such as 'Null' are
     * not.
     */
    public static boolean equalsNull(String text) {
        return TextUtils.isEmpty(text) || text.equals("null") || text.equals("NULL");
    }

    /**
     * Reports the startup event V001 once per arming of sNeedEventBootup, which is cleared before
     * reporting so a repeated call sends nothing. target goes out as the 'to' field.
     */
    public static void eventBootup(String target) {
        LOG.E("HiAnalyticsSDK", "eventBootup : sNeedEventBootup ： " + sNeedEventBootup);
        sUsrInitiated = true;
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
        // Start mode 2 is used for callers that give only a target.
        eventBootup2(target, 2);
    }

    public static String fastFileSizeToM(long size) {
        return StorageUtil.readableFileSize(size);
    }

    /**
     * Uses binary units: 1,572,864 bytes gives '1.50 M', 150 MiB gives '150 MB', 2,048 bytes '2.00
     * K' and 500 bytes '500 B'. For megabytes and kilobytes above 100 the format drops decimals
     * and the suffix gains a B.
     */
    public static String fileSizeToM(long size) {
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

    /**
     * Priority: from_page_type, then startFrom, then defaultType; empty or null values fall
     * through. A null uri returns defaultType.
     */
    public static String fixLaunchType(Uri uri, String defaultType) {
        if (uri == null) {
            return defaultType;
        } else {
            String type = uri.getQueryParameter("from_page_type");
            if (StringUtil.isEmptyNull(type)) {
                type = uri.getQueryParameter("startFrom");
                return StringUtil.isEmptyNull(type) ? defaultType : type;
            } else {
                return type;
            }
        }
    }

    /**
     * Maps only the exact path '/assets/paper.jpg' to its .webp counterpart; anything else passes
     * through.
     */
    public static String fixPaperWebpPath(String path) {
        return "/assets/paper.jpg".equals(path) ? "/assets/paper.webp" : path;
    }

    /**
     * Removes the named JavaScript interfaces a WebView may expose by default and turns off
     * password saving; a null view is ignored.
     */
    public static void fixWebView(WebView webView) {
        if (webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.getSettings().setSavePassword(false);
        }
    }

    /**
     * Uses the shared mFormat pattern, with milliseconds.
     */
    public static String formatDate(long time) {
        return mFormat.format(time);
    }

    public static String get2Precise(float value) {
        return decimalFormat.format((double)value);
    }

    /**
     * Decoding with inDensity 240 and inTargetDensity 160 times the display density scales images
     * by density*160/240: on a density 3.0 screen the factor is 2.0.
     */
    public static BitmapFactory.Options getAPPOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 240;
        options.inTargetDensity = (int)(160.0F * APP.getResources().getDisplayMetrics().density);
        options.inScaled = true;
        return options;
    }

    /**
     * Scales only alpha: alpha 200 with factor 0.5 becomes 100; red, green and blue stay.
     */
    public static int getAlphaColor(int color, float alphaFactor) {
        return Color.argb((int)((float)Color.alpha(color) * alphaFactor), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Empty when the base URL is unset; otherwise the single chapter chapterId is requested as
     * both start and end.
     */
    public static String getBookChapDownloadURL(int bookId, int chapterId) {
        return TextUtils.isEmpty(URL.BOOK_CHAP_DOWNLOAD_URL) ? "" : URL.BOOK_CHAP_DOWNLOAD_URL + "&ebk2_offset=0&bid=" + bookId + "&startChapID=" + chapterId + "&endChapID=" + chapterId;
    }

    public static String getBookChapTmpDownloadURL(int bookId, int chapterId) {
        return TextUtils.isEmpty(URL.BOOK_CHAP_DOWNLOAD_URL_TMP) ? "" : URL.BOOK_CHAP_DOWNLOAD_URL_TMP + "&bid=" + bookId + "&cid=" + chapterId;
    }

    /**
     * 24 dp between columns, 32 dp on pads that are not foldables.
     */
    public static int getBookShelfColumnMargin(Context context) {
        int margin = dipToPixel2(context, 24);
        return HwPadHelper.isPad(context) && !HwPadHelper.isFoldScreen() ? dipToPixel2(context, 32) : margin;
    }

    /**
     * Column width = (display width - 2 side paddings - margins between columns) / columns.
     * Example: 1080 px at density 3 with 3 columns: side 48 px, margin 72 px, (1080 - 96 - 144) /
     * 3 = 280. Landscape free-form pads get at least 92 dp.
     */
    public static int getBookShelfColumnWidth(Context context) {
        int columnNum = getShelfColumnNum(context);
        int displayWidth = DeviceInfor.DisplayWidth(context);
        int sidePadding = dipToPixel2(context, 16);
        if (HwPadHelper.isFoldingScreenOrPad() && !HwPadHelper.isFoldScreen()) {
            sidePadding = dipToPixel2(context, 24);
        }

        int columnMargin = getBookShelfColumnMargin(context);
        int columnWidth = (displayWidth - sidePadding * 2 - columnMargin * (columnNum - 1)) / columnNum;
        if (HwPadHelper.isPad(context) && !isPortrait(context) && context instanceof Activity && ScreenUtil.freeFormMode((Activity)context)) {
            columnWidth = Math.max(columnWidth, dipToPixel2(context, 92));
        }

        return columnWidth;
    }

    /**
     * Left/right shelf margin: 0 on phones; on foldables one sixth of the width left after 24 dp
     * side paddings and five column gaps; on pads 233 dp in landscape and 0 in portrait.
     */
    public static int getBookShelfMarginLR(Context context) {
        if (!HwPadHelper.isFoldingScreenOrPad()) {
            return 0;
        } else if (HwPadHelper.isFoldScreen()) {
            int displayWidth = DeviceInfor.DisplayWidth(context);
            dipToPixel2(context, 16);
            int columnMargin = getBookShelfColumnMargin(context);
            return (displayWidth - dipToPixel2(context, 24) * 2 - columnMargin * 5) / 6;
        } else {
            return !isPortrait(context) ? dipToPixel2(context, 233) : 0;
        }
    }

    /**
     * Height of system bars below the app area: the display's real height from the hidden
     * Display.getRealMetrics minus the height the app sees. The method is looked up once and
     * cached; failures give 0.
     */
    public static int getBottomStatusHeight(Context context) {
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
                return metrics.heightPixels - heightPixels;
            }
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        }

        return 0;
    }

    /**
     * Path in the external cache's sharedImage folder named by the URL's SHA-256, with no
     * extension. mkdir creates only the last folder, so the cache directory itself must already
     * exist.
     */
    public static String getCapturedHtmlImagePath(String url) {
        String cacheDir = PATH.getExternalCacheDir();
        File dir = new File(cacheDir, "sharedImage");
        if (!dir.exists()) {
            dir.mkdir();
        }

        String sha256 = Sha256Util.getSha256(url);
        return dir + "/" + sha256;
    }

    /**
     * Strips one leading 《 and one trailing 》: '《A》' gives 'A', and '《《A' gives '《A'. Null or
     * empty input is returned as is.
     */
    public static final String getClearBookName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        } else {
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

    /**
     * Resolves a theme attribute to a color. Types 1 and 3 are read through the resource id; types
     * 28 to 31 carry the color directly in data; anything else, and a null context, gives 0.
     */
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

    /**
     * Sets the alpha byte from a 0 to 1 fraction, clamped: 0.5 gives (int)127.5 = 127, so 0x7F;
     * 1.5 is clamped to 255. Only the low 24 bits of color are kept, so adding cannot carry into
     * alpha.
     */
    public static int getColorWithAlpha(float alpha, int color) {
        int alphaBits = Math.min(255, Math.max(0, (int)(alpha * 255.0F))) << 24;
        return alphaBits + (color & 16777215);
    }

    /**
     * Counts entries named cpu0 to cpu9 in the sysfs cpu folder; names with two digits are not
     * matched. A null listing or any other failure gives 1.
     */
    public static final int getCpuCoreNum() {
        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    return Pattern.matches("cpu[0-9]", file.getName());
                }
            }

            return cpuDir.listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            LOG.e(e);
            return 1;
        }
    }

    /**
     * Current time in the given pattern, or 'yyyyMMddHH' when none is given.
     */
    public static String getCurDateFormat(String pattern) {
        String format = StringUtil.isEmptyNull(pattern) ? "yyyyMMddHH" : pattern;
        return getTimeFormatStr(new Date(), format);
    }

    public static String getCurFormatTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * Today as an int of the form yyyyMMdd, which compares in date order with the values
     * getDateBefore produces.
     */
    public static int getCurrDate() {
        CharSequence date = DateFormat.format("yyyyMMdd", new Date());
        return Integer.parseInt(date.toString());
    }

    /**
     * Finds the page info used for event tagging: the current fragment's, or for the main tab
     * fragment the selected tab's fragment; with no fragment the current activity's, if it is an
     * ActivityBase. Returns null when none applies.
     */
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

    /**
     * Makes a 300 by 400 cover: the blurred bitmap stretched to fill it, then the original drawn
     * into the 290 by 290 square at (5,55), which ignores its aspect ratio. Any exception gives
     * null.
     */
    public static Bitmap getDFBookCover(Bitmap bitmap) {
        try {
            Bitmap blurred = blurByRenderScript(IreaderApplication.getInstance(), bitmap, 25, 8.0F);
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

    /**
     * Current time with the 'SS' fraction pattern; the round trip through a string yields the same
     * long value.
     */
    public static String getDatatime() {
        Long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
        return format.format(new Date(Long.parseLong(String.valueOf(now)))).toString();
    }

    /**
     * Adds days to the date's calendar day; negative counts go back, which getDateBefore relies
     * on.
     */
    public static final Date getDateByIncreaseDay(Date date, int days) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(5, days);
        return calendar.getTime();
    }


    /**
     * 时间格式化"yyyy_M_d"
     *
     * @param date
     * @return
     */
    public static final String getDateFormatStr(Date date) {
        String dateStr;
        // Year, 1-based month and day with no zero padding, joined by underscores, so month 3 day
        // 5 ends in '_3_5'.
        dateStr = date.getYear() + 1900 + "_" + (date.getMonth() + 1) + "_" + date.getDate();
        return dateStr;
    }

    public static final int getFontSize(float size) {
        // Every screen type yields the same inToPixel result.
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

    /**
     * Human-readable size with at most one decimal, moving up a unit once a value passes 999:
     * 1,024,000 bytes is 1000 KB, so it prints 0.98 MB rounded to '1MB'. Zero or negative sizes
     * give an empty string.
     */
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
        // Null or empty url gives null, not the default; otherwise from_page_type, then startFrom,
        // then defFromPage.
        if (StringUtil.isEmptyNull(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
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

    /**
     * 'none' marks empty input, while a missing parameter gives null from getQueryParameter; the
     * three-argument overload returns a default for both.
     */
    public static String getParameterFromUrl(String url, String parameter) {
        if (StringUtil.isEmptyNull(url) || StringUtil.isEmptyNull(parameter)) {
            return "none";
        }
        Uri uri = Uri.parse(url);
        if (uri == null)
            return "none";
        return uri.getQueryParameter(parameter);
    }

    /**
     * Pressed state shows item_pressed_color and every other state transparent; the pressed entry
     * is added first so it matches before the catch-all.
     */
    public static Drawable getItemBackground() {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(PluginRely.getAppContext().getResources().getColor(R.color.item_pressed_color)));
        bg.addState(new int[]{}, new ColorDrawable(PluginRely.getAppContext().getResources().getColor(R.color.transparent)));
        return bg;
    }

    /**
     * Maps Android key codes to JNIEnum.KeyCode and returns its ordinal, so the number native code
     * receives depends on the enum's declaration order. Unmapped keys give KeyCode_Unknow's
     * ordinal.
     */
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
        return code.ordinal();
    }

    /**
     * Down and up only; ACTION_MULTIPLE and any other action map to KeyAction_Unknow.
     */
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
        return action.ordinal();
    }

    public static final int getJNIMotionEventAction(MotionEvent event) {
        JNIEnum.TouchAction action = JNIEnum.TouchAction.TouchAction_Unknow;
        // getAction keeps pointer-index bits, so secondary-pointer events and cancel fall to
        // TouchAction_Unknow.
        int b = event.getAction();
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
        // Walks from clazz up through its superclasses and returns the first declared field of
        // that name, made accessible; null when no class declares it.
        Field field = null;
        if (clazz == null) return null;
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
        // Same superclass walk for a method with exactly these parameter types; interfaces are not
        // searched.
        Method method = null;
        while (method == null && clazz != null) {
            try {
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
        // Reads a field found by the same superclass walk. A missing field, an access failure and
        // a field holding null all give null, so callers cannot tell them apart.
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
        // -1 on any parse failure, including null, which is also what the text '-1' parses to.
        int result = -1;
        try {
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
        // Prefix of at most maxlen characters: 'abcdef' with 3 gives 'abc', with 10 the whole
        // string.
        if (tag == null) return null;

        int len = tag.length();
        if (len == 0) return tag;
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
            // Visible display frame of the window, which excludes system bars and a shown soft
            // keyboard; 0 for a null activity.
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
        // Items of newList whose id is not in oldList, in newList order. Ids are compared with
        // equals and hashCode as map keys, and a new id repeated in newList keeps every copy. An
        // empty old list returns newList itself and an empty new list returns oldList.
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
        // Rounded fraction of the screen width or height: scale 0.5 on a 1080 px width gives 540.
        // Without resources or metrics defValue is returned.
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                defValue = Math.round(scale * (isWidth ? dm.widthPixels : dm.heightPixels));
            }
        }
        return defValue;
    }

    public static Uri getFileUrl(Context context, File file) {
        // From API 24 a content URI through the app's FileProvider authority, which throws
        // IllegalArgumentException for a file outside its configured paths; before that a file
        // URI.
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
        // Only TYPE_FRACTION attributes give a value, read with base and parent base 1; anything
        // else gives 1.
        return value.type == TypedValue.TYPE_FRACTION ? value.getFraction(1.0f, 1.0f) : 1.0f;
    }

    /**
     * 获取格式化时间
     *
     * @param time
     * @return
     */
    public static String getFormatTime(long time, String format) {
        // An empty format gives a relative label: under a minute '刚刚', under an hour 'N分钟前',
        // otherwise on the same day 'N小时前', in the same year 'MM/dd HH:mm', else 'yyyy/MM/dd'. A
        // given format is applied to the shared formatter directly.
        if (TextUtils.isEmpty(format)) {
            long nowTime = System.currentTimeMillis();
            if (isSameDay(time, nowTime)) {
                long distanceTime = nowTime - time;
                // A time later today than now has a negative distance, which lands here and reads
                // as '刚刚'.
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
            // isSameDay and isSameYear reset the shared formatter's pattern, so the pattern is
            // applied again right before formatting.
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

    /**
     * Theme-aware drawable lookup through ThemeManager.
     */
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
            // Since API 21 getRunningTasks returns only the caller's own tasks, so other apps are
            // not seen; a SecurityException leaves the result null.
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

        // Returns the article parameter only for links needInterceptBluePush accepts; otherwise
        // null.
        if (!needInterceptBluePush(uri)) {
            return null;
        }

        String article = uri.getQueryParameter("article");
        return article;
    }

    public static Method getInvokeMethod() {
        Method method = null;
        try {
            // Public lookup of overridePendingTransition(int, int); null if it cannot be found.
            method = android.app.Activity.class.getMethod("overridePendingTransition", new Class[]{int.class, int.class});
        } catch (Exception e) {
        }
        return method;
    }

    public static final String getGMTTimeString(long t) {
        Date date = new Date(t);
        // Deprecated GMT formatting of java.util.Date.
        return date.toGMTString();
    }

    /**
     * Several packages can share a uid; a name ending in 'zy' is returned at once, otherwise the
     * last non-empty name, or null when there is none.
     */
    public static final String getPackageNameByUidForZyGame(Context cx, int uid) {
        PackageManager pm = cx.getPackageManager();
        String packageName = null;
        String[] packageNames = pm.getPackagesForUid(uid);
        if (packageNames != null) {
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
        // Path in the work directory's sharedImage folder, named by the SHA-256 of pic plus
        // '.jpg', so one source always maps to the same file.
        String rootDir = PluginRely.getWorkDir();
        String path;
        File file;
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
        // Hour unpadded, minute padded: 9 hours 5 minutes gives '9:05'.
        Date date = new Date(millTime);
        int min = date.getMinutes();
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
        // Parses with the default HTTP date patterns of the DateUtils from org.apache.http and
        // throws when none match.
        return DateUtils.parseDate(time).getTime();
    }

    /**
     * Compact count: 99,999 prints as is, 123,456 becomes 12W+ by truncating division by 10,000,
     * and 100,000,000 or more is capped at 9999W+. Zero or negative gives an empty string.
     */
    public static String getFormatNum(int number) {
        if (number <= 0) {
            return "";
        }
        String result = "";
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
            // Requests signatures too; an unknown package gives null.
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.E("log", e.getMessage());
            pi = null;
        }
        return pi;
    }

    /**
     * SHA-256 of the package's first signing certificate; an unknown package gives null.
     */
    public static final String getPackageSignatureByPackageName(Context cx, String packageName) {
        PackageManager pm = cx.getPackageManager();
        PackageInfo pi = null;
        String sign = null;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature s = pi.signatures[0];
            sign = Sha256Util.getSha256(s.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            LOG.E("log", e.getMessage());
        }
        return sign;
    }

    // 获取格式化时长
    public static String getFormatDuration(long duration) {
        // Duration in seconds with hours folded into minutes: 3725 s is 1 h, 2 min, 5 s and prints
        // as 62′5″.
        String strDuration;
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
        // 16 dp by default; screen status types 6 and 5 use 15.1% and 16.3% of the display width,
        // so a 2000 px width gives 302 or 326.
        int deviceWidth = DeviceInfor.DisplayWidth(context);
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
        // Only before API 21 and for one specific brand value: reads the auto-hide setting and,
        // when the bar is not auto-hidden, its height from an internal dimension found by
        // reflection. Any failure gives 0.
        int res = 0;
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

    /**
     * Pen ids 1 to 10 map to fixed opaque colors; any other id gets the default red.
     */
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
        // Multiplies red, green and blue by about 0.4 and keeps alpha, the same factor
        // getNightColor uses.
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
        // Darkens only when night mode is on: each RGB channel times 0.39999998, truncated, so 200
        // becomes 79; alpha is unchanged.
        if (!ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            return color;
        }
        float value = 0.39999998f;
        color = Color.argb(Color.alpha(color), (int) (value * Color.red(color)),
                (int) (value * Color.green(color)), (int) (value * Color.blue(color)));
        return color;
    }

    /**
     * Black at alpha round(255 * 0.6) = 153.
     */
    @VersionCode(750)
    public static int getNightShadowColor() {
        float value = 0.6f;
        int color = Color.argb(Math.round(255 * value), 0, 0, 0);
        return color;
    }

    /**
     * 获取夜间模式皮肤文件路径
     *
     * @return
     */
    public static String getNightThemePath() {
        // Unzipped night-skin folder plus the skin file name; getNightThemeSavePath gives the
        // folder with a trailing separator.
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


    /**
     * 3 on phones, 4 on foldables, 5 on pads.
     */
    public static int getFolderColumnsNum(Context context) {
        int column = HwPadHelper.isFoldingScreenOrPad() ?
                (HwPadHelper.isFoldScreen() ? 4 : 5) : 3;
        return column;
    }

    /**
     * Same column formula as the shelf, but foldables and pads use getBookShelfMarginLR as side
     * margin, falling back to 24 dp when it is 0.
     */
    public static int getFolderColumnWidth(Context context) {
        int screenWidth = DeviceInfor.DisplayWidth(context);
        int def_marginLR = dipToPixel2(context, 16);
        int columnMargin = getBookShelfColumnMargin(context);

        int column = 3;
        if (HwPadHelper.isFoldingScreenOrPad()) {
            column = HwPadHelper.isFoldScreen() ? 4 : 5;
            int marginLR = getBookShelfMarginLR(context);
            marginLR = marginLR > 0 ? marginLR : dipToPixel2(context, (int) (1.5f * 16));
            def_marginLR = marginLR;
        }


        int width = (screenWidth - (def_marginLR * 2) -
                (columnMargin * (column - 1))) / column;
        return width;
    }

    public static long getLocalAllReadingTime() {
        String userName = Account.getInstance().getUserName();
        // The user name is passed as the overload's key.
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
        // Reads the qemu.hw.mainkeys system property through the hidden SystemProperties.get;
        // hasNavBar treats '1' as no navigation bar and '0' as present. Null below API 19 or on
        // failure.
        String override = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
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
        // Maps Build.BRAND to the name of the settings key navigationGestureEnabled reads;
        // unmatched or empty brands use 'navigationbar_is_min'.
        String BRAND = Build.BRAND;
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
        // Height only when a navigation bar exists and gesture navigation is off; otherwise 0.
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
    
    /**
     * Age buckets returned by getTimePassed, from under a minute to over a year.
     */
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
        // color picks a size group and thinkness one of four sizes within it: group 1 uses the min
        // and large sizes, while groups 2, 3 and 4 take a half, three quarters and all of the
        // medium and huge sizes. Example at density 2: mediumSize is 8, so group 2 with thinkness
        // 1 gives 4. Other colors give 1.5 dp, and an unknown thinkness in groups 1 to 4 gives 0.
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

    /**
     * Fraction of the view's measured area that is visible, as a string, returned only when the
     * visible rect starts at the view's top-left and the fraction is at least 0.5: a 100 by 100
     * view showing 100 by 60 gives '0.6'. Otherwise null.
     */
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

    /**
     * Empty or missing values also fall back to def.
     */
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
        // Inclusive on both ends: 1 and 6 return 1 to 6. A new Random is made per call.
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    //获取EUIM对应缩放比例
    public static float getRealTimeFontScaleSize() {
        // Falls back to 1 when there is no context or the setting cannot be read.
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
                // Reads the same key with the same default of 1 through the SettingsEx extension.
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
        // Case-insensitive position of val in the string array; -1 when val is null or absent.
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
        // Indexes at or past the end give an empty string.
        if (index >= textAry.length) {
            return "";
        }
        return textAry[index].toString();
    }

    /**
     * 解析FileProvider配置的路径映射
     */
    public static HashMap<String, String> getRootFileMap(Context context, Uri uri) {
        // Builds a map from name to canonical directory out of the path XML of the FileProvider
        // owning the URI's authority. For files, cache and external roots the provider's package
        // name replaces this app's in the path. Parse errors are swallowed, leaving a partial map,
        // or null if parsing never reached the document start.
        String authority = uri.getAuthority();

        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        HashMap<String, String> pathMap = null;
        try {
            for (int event = in.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = in.next()) {
                if (event == XmlResourceParser.START_DOCUMENT) {
                    // The map exists only once the start of the document is seen.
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

    /**
     * True when external storage is mounted or a /flash/ folder exists.
     */
    public static final boolean getSDCardState() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || (new File("/flash/")).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Estimates server time as the saved server time plus the time elapsed since it was saved.
     * Example: saved 1,000,000 at elapsed 500, now elapsed 800, gives 1,000,300.
     */
    public static long getServerTime() {
        /** 服务器时间戳 */
        long serverTime = SPHelperTemp.getInstance().getLong("server_time", 0);
        long serverTimeElapsed = SPHelperTemp.getInstance().getLong("server_time_elapsed", 0);
        long time = -1L;
        if (serverTime > 0 && serverTimeElapsed > 0) {
            time = (SystemClock.elapsedRealtime() - serverTimeElapsed) + serverTime;
            // elapsedRealtime restarts at boot, so after a reboot the sum can fall below the saved
            // time; that, or no saved value, gives -1.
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
        // Joins parameters as key=value&... with keys sorted by String.compareTo, which is byte
        // order for ASCII keys. Empty keys and values are left out and nothing is encoded: {b=2,
        // a=1, c=''} gives 'a=1&b=2'.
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
                // The flag turns true after the first written pair, so '&' only goes between pairs
                // even when earlier keys were skipped.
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

    /**
     * Pressed first, then the empty state set as default, because the first matching entry wins.
     */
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
        // Read once from the platform's status_bar_height dimension and cached in
        // STATUS_BAR_HEIGHT; 0 when the resource is missing, and then the lookup repeats on the
        // next call.
        if (STATUS_BAR_HEIGHT <= 0) {
            int resourceId = APP.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                STATUS_BAR_HEIGHT = APP.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return STATUS_BAR_HEIGHT;
    }

    /**
     * When the key holds an int, getString throws ClassCastException and the int is read instead;
     * defVal must then parse as an int or NumberFormatException escapes.
     */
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

    /**
     * Runs the getprop command and returns its first output line; null on I/O failure. isMIUI and
     * isFlyme treat null or empty as an absent property.
     */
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
        // Rounds up to a power of two unless non-power-of-two sizes are allowed: 600 shifts down
        // nine times to give 512, which is less than 600, so 1024 is returned; 512 stays 512, and
        // 0 or 1 give 1.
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

    /**
     * Tints select with the theme color, changing that drawable's filter, then maps the checked
     * state to it and the enabled state to notSelect.
     */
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
        // A new formatter for each call, unaffected by the shared simpleDateFormat.
        return getTimeFormatStr(new Date(setTime), formatStr);
    }

    /**
     * Buckets the time since currentTime; a time in the future gives a negative delta and counts
     * as inMin. Each threshold is a strict less-than.
     */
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
                // Anything a week old or more is shown as an absolute date and minute.
                value = getTimeFormatStr(currentTime, "yyyy-MM-dd HH:mm");
                break;
        }
        return value;
    }

    /**
     * 改变图标颜色
     */
    public static Drawable getTintDrawable(Drawable drawable, ColorStateList color) {
        // Returns the compat wrapper, which the caller must use in place of the original for the
        // tint to show.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, color);
        return drawable;
    }

    /**
     * 获得当日累计阅读时长
     */
    public static int getTodayReadingTime() {
        // Today's total for the current user, with the day key from DATE.getFixedDateYMD.
        return getTodayReadingTime(Account.getInstance().getUserName(),
                DATE.getFixedDateYMD());
    }

    //拼接卸载信息上报链接的浏览器启动参数
    public static final String getUninstallCmd(boolean isFireFox, String url) {
        // Builds an activity-start argument string: an optional -n with an explicit browser
        // component, -a VIEW, and -d with the upload URL in backslash-escaped quotes for a shell
        // command line. The target URL is simple-encoded and then URL-encoded as the upload URL's
        // parameter.
        String simpleUnCheckedUrl = DeviceInfor.simpleEncode(url);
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
        // Joins non-empty key/value pairs as key=value&... in the map's iteration order,
        // URL-encoding values but not keys, so 'x y' becomes 'x+y'. The trailing '&' is cut, and
        // no pairs give an empty string.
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

    /**
     * Captures the view as a bitmap: it is measured and laid out again at its current size and
     * position, copied out of the drawing cache into a new bitmap, and the cache is then disabled
     * and freed.
     */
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
        // Long screenshot of a WebView: captures the first screen, then scrolls down by the
        // visible height less paddings, stitching each capture under the previous result until the
        // content height is covered; the last step scrolls only the remainder. Scroll position and
        // scrollbar are restored at the end.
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
                // Example: visible height 1000, content 2500, no padding: the first pass scrolls
                // 1000 and grows the canvas to 2000; the second has 500 left, scrolls 500 and ends
                // at 2500.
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

    /**
     * Width in pixels of the default display as the activity's window manager reports it.
     */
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
        // From the lowest to the highest extent any glyph can reach, which is taller than ascent
        // plus descent.
        return (int) (fm.bottom - fm.top);
    }

    /**
     * 年月日转纯数字
     */
    public static int getyyyyMMdd(long time) {
        return Integer.parseInt(DateFormat.format("", time).toString());
    }

    public static String getyyyy_MM_dd(long time) {
        // Unpadded month and day, so month 3 day 5 ends in '/3/5'.
        return DateFormat.format("yyyy/M/d", time).toString();
    }

    public static String getyyyy_MM_dd_HH_mm_ss(long time) {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString();
    }

    /**
     * Reads the config_showNavigationBar resource and lets the qemu.hw.mainkeys override flip it;
     * without the resource, a device without a permanent menu key is taken to have a navigation
     * bar.
     */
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
        // Compares the hidden raw height with the display height; any difference means a
        // navigation bar. No display, or a reflection failure, gives true.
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

    /**
     * The object's hashCode as a string, or empty for null.
     */
    public static String hashCode(Object obj) {
        String cookieKey = "";
        if (obj != null) {
            int hashCode = obj.hashCode();
            cookieKey = String.valueOf(hashCode);
        }
        return cookieKey;
    }

    /**
     * HSL in 0..1 to an opaque RGB color, truncating each channel. Example pure red H 0, S 1, L
     * 0.5: temp2 = 1, temp1 = 0; red samples H + 1/3, which hue2rgb returns as q = 1, green
     * samples H and gets 0, blue samples 2/3 after wrapping and gets p = 0, so 255, 0, 0.
     */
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
        // Half-second window.
        return inQuickClick(500);
    }

  /**
   * Compares the yyyyMMdd renderings in the default time zone; a formatting error gives false.
   */
  public static boolean isSameDay(long srcTime, long destTime) {
    try {
      // The shared formatter's pattern is set right before use, since other callers change it.
      simpleDateFormat.applyPattern("yyyyMMdd");
      return simpleDateFormat.format(srcTime).equals(simpleDateFormat.format(destTime));
    } catch (Exception e) {
      LOG.e(e);
    }
    return false;
  }

  public static boolean isSameYear(long srcTime, long destTime) {
    try {
      simpleDateFormat.applyPattern("yyyy");
      return simpleDateFormat.format(srcTime).equals(simpleDateFormat.format(destTime));
    } catch (Exception e) {
      LOG.e(e);
    }
    return false;
  }

  /**
   * True when dest's yyyyMMdd number is exactly one more than src's, in the default time zone.
   */
  public static boolean isYesterday(long srcTime, long destTime) {
    try {
      simpleDateFormat.applyPattern("yyyyMMdd");
      long srcDay = Long.parseLong(simpleDateFormat.format(srcTime));
      long destDay = Long.parseLong(simpleDateFormat.format(destTime));
      return destDay - srcDay == 1;
    } catch (Exception e) {
      LOG.e(e);
    }
    return false;
  }

  /**
   * True when the previous call was less than duration ms ago; the stored time is updated on every
   * call. The first call, and a clock that went backwards, give false.
   */
  public static boolean inQuickToast(long duration) {
    boolean result = false;
    if (System.currentTimeMillis() - mLastToastTime > 0 && System.currentTimeMillis() - mLastToastTime < duration) {
      result = true;
    }
    mLastToastTime = System.currentTimeMillis();
    return result;
  }

  /**
   * Inches to pixels with the vertical dpi, rounded: 0.1 in at 400 dpi gives 40.
   */
  public static final int inToPixel(Context context, float i) {
    return (int)(i * DeviceInfor.getDensityDpiY() + 0.5f);
  }

  /**
   * Walks the superclass chain for an exact class match; interfaces are not considered.
   */
  public static boolean instanceOfClass(Class orgClass, Class c) {
    while (orgClass != null) {
      if (orgClass.equals(c)) {
        return true;
      }
      orgClass = orgClass.getSuperclass();
    }
    return false;
  }

  /**
   * Byte 0 comes from the lowest 8 bits, so 0x04030201 yields octets 1, 2, 3, 4 in that order.
   */
  public static InetAddress intToInet(int value) {
    byte[] bytes = new byte[4];
    for (int i = 0; i < 4; i++) {
      bytes[i] = byteOfInt(value, i);
    }
    try {
      return InetAddress.getByAddress(bytes);
    } catch (UnknownHostException e) {
      // This only happens if the byte array has a bad length
      return null;
    }
  }

  /**
   * Invokes the method; the call's result is not passed back.
   */
  public static Object invoke(Method method, Object reciever, Object obj) {
    // Only the two checked reflection exceptions are caught; an IllegalArgumentException from
    // wrong argument types still escapes.
    if (method == null) {
      return null;
    }
    try {
      method.invoke(reciever, obj);
    } catch (IllegalAccessException e) {
      LOG.e(e);
    } catch (InvocationTargetException e) {
      LOG.e(e);
    }
    return null;
  }

  /**
   * Android R 以上版本
   */
  public static boolean isAboveAndroidR () {
    return Build.VERSION.SDK_INT >= 30;
  }

  /**
   * Both the accessibility manager and a spoken-feedback screen reader must be on; a null context
   * gives false.
   */
  public static boolean isAccessibilityEnabled(Context context){
    if (context == null) return false;
    AccessibilityManager mAccessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    boolean enabled = mAccessibilityManager.isEnabled();
    boolean screenReaderActive = isScreenReaderActive(context);
    return enabled && screenReaderActive;
  }

  public static boolean isAccessibilitySettingsOn(Context context, final String service) {
    // The setting lists enabled services as package/class names separated by colons; each is
    // compared with service ignoring case.
    final TextUtils.SimpleStringSplitter colon = new TextUtils.SimpleStringSplitter(':');
    String settingValue = Settings.Secure.getString(
            context.getApplicationContext().getContentResolver(),
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    if (settingValue != null) {
      colon.setString(settingValue);
      while (colon.hasNext()) {
        String accessibilityService = colon.next();
        if (accessibilityService.equalsIgnoreCase(service)) {
          return true;
        }
      }
    }

    return false;
  }

  public static boolean isApkDebugable(Context context) {
    try {
      ApplicationInfo info = context.getApplicationInfo();
      // Reads the debuggable flag from the manifest of the running app.
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
    }
    return false;
  }

  public static boolean isBefYesterToday(int date) {
    // date is a yyyyMMdd int, compared with two days ago.
    return getDateBefore(2) == date;
  }

  public static boolean isBrandAndLowerAndroid50(String brand) {
    return Build.BRAND.equalsIgnoreCase(brand) && android.os.Build.VERSION.SDK_INT < 21;
  }

  /**
   * 是否是暗黑模式
   */
  public static boolean isDarkMode() {
    return ThemeManager.getInstance().isDarkTheme();
  }

  /**
   * True for a URL containing one of the two detail path markers and 'key=17B' whose key parameter
   * has text after its first '17B' other than 'NULL'. Example: key '17B123' gives true, key '17B'
   * gives false.
   */
  public static boolean isDetailFragment(String url) {
    boolean isWenZhangLi = false;
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    boolean isSubWeb = url.contains("book.php")
        || url.contains("/zybk/detail/index");
    boolean isReadDetail = isSubWeb && url.contains("key=17B");
    if (isReadDetail) {
      String key = uri.getQueryParameter("key");
      if (key != null && key.length() > 0) {
        int index = key.indexOf("17B") + "17B".length();
        key = key.substring(index);
        if (!TextUtils.isEmpty(key) && !"NULL".equalsIgnoreCase(key)) {
          isWenZhangLi = true;
        } else {
          isWenZhangLi = false;
        }
      }
    }
    return isWenZhangLi;
  }

  public static boolean isEmpty(Object[] objs) {
    return objs == null || objs.length == 0;
  }

  public static boolean isFirstInstall() {
    return SPHelperTemp.getInstance().getBoolean("IS_FIRST", false);
  }

  /**
   * Runs getprop only on the first call and caches the answer in mEFlymeSystemProperty.
   */
  public static boolean isFlyme() {
    boolean result = false;
    if (mEFlymeSystemProperty == EFlyMeSystemProperty.NONE) {
      result = !TextUtils.isEmpty(getSystemProperty("ro.flyme.published"));
      if (result) {
        mEFlymeSystemProperty = EFlyMeSystemProperty.FLYME;
      } else {
        mEFlymeSystemProperty = EFlyMeSystemProperty.OTHER;
      }
    } else {
      result = mEFlymeSystemProperty == EFlyMeSystemProperty.FLYME;
    }
    return result;
  }

  public static boolean isFoldingScreen() {
    return HWRely.isPad() && HWRely.isHorizontalLayout();
  }

  public static boolean isGeneralLandScape(Context context) {
    return !isPortrait(context) && !ConfigMgr.getInstance().getReadConfig().mEnableTwoPage;
  }

  /**
   * Consumes the flag: returns true once and clears it, so a second call gives false until it is
   * set again.
   */
  public static boolean isGobackFromThird(Activity activity) {
    boolean result = false;
    if (activity instanceof ActivityBase) {
      ActivityBase base = (ActivityBase)activity;
      if (base.isGotoThirdBack()) {
        base.setGotoThird(false);
        result = true;
      }
    }
    return result;
  }

  /**
   * if current app is iReader.
   */
  public static boolean isIreaderMarket() {
    return "com.vellelor.iReaderFree".equalsIgnoreCase(APP.getPackageName());
  }

  /**
   * Only JSON objects pass; a JSON array or plain value gives false, with the parse error logged.
   */
  public static boolean isJsonString(String str) {
    try {
      JSONObject jsonObject = new JSONObject(str);
      return true;
    } catch (Exception e) {
      LOG.E("log", e.getMessage());
      return false;
    }
  }

  public static boolean isLeftInTwoPage(final int currentIndex) {
    // Even page indexes are the left page.
    return currentIndex % 2 == 0;
  }

  /**
   * Runs getprop only once and caches the result in mEMiuiSystemProperty.
   */
  public static boolean isMIUI() {
    boolean result = false;
    if (mEMiuiSystemProperty == EMiuiSystemProperty.NONE) {
      result = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
      if (result) {
        mEMiuiSystemProperty = EMiuiSystemProperty.MIUI;
      } else {
        mEMiuiSystemProperty = EMiuiSystemProperty.OTHER;
      }
    } else {
      result = mEMiuiSystemProperty == EMiuiSystemProperty.MIUI;
    }
    return result;
  }

  /**
   * Dates are yyyyMMdd ints, whose numeric order matches date order, so >= means on or after 30
   * days ago.
   */
  public static boolean isMinMonth(int date) {
    return date >= getDateBefore(30);
  }

  public static boolean isMinWeekly(int date) {
    return date >= getDateBefore(7);
  }

  public static boolean isMonth(int date) {
    return getDateBefore(30) == date;
  }

  /**
   * 是否有导航栏
   */
  public static boolean isNavigationBarExist(@NonNull Context context) {
    // For an Activity, looks for a decor child whose resource entry name is
    // navigationBarBackground; other contexts fall back to hasNavBar. A call whose argument is
    // typed as Activity picks the other overload instead.
    boolean hasNavigationBar = false;
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      Window window = activity.getWindow();
      if (window == null) {
        return false;
      }
      View decorView = window.getDecorView();
      if (decorView == null) {
        return false;
      }
      Resources resources = activity.getResources();
      if (resources == null) {
        return false;
      }
      if (!(decorView instanceof ViewGroup)) {
        return false;
      }
      ViewGroup viewGroup = (ViewGroup) decorView;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        if (child == null) {
          continue;
        }
        if (child.getId() == View.NO_ID) {
          continue;
        }
        if ("navigationBarBackground".equals(resources.getResourceEntryName(child.getId()))) {
          hasNavigationBar = true;
          break;
        }
      }
    } else {
      hasNavigationBar = hasNavBar(context);
    }
    return hasNavigationBar;
  }

  /**
   * True for a player activity started with isFromPendingIntent, or whenever the agreement guide
   * dialog is showing.
   */
  public static boolean isNeedAvoid(Activity activity){
    boolean result = false;
    try {
      if (activity != null && activity instanceof ClubPlayerActivity) {
        if (activity.getIntent() != null) {
          result = activity.getIntent().getBooleanExtra("isFromPendingIntent", false);
        }
      }
    } catch (Throwable e) {
      LOG.e(e);
    }
    result = SignAgreementManager.getInstance().isShowGuideDialogFragment() || result;
    return result;
  }

  public static boolean isNightMode() {
    return ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
  }

  public static boolean isNotificationEnabled(Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  public static boolean isNull(Collection list) {
    return (null == list || list.size() == 0);
  }

  public static boolean isNumeric(String str) {
    // The * lets an empty string count as numeric; signs and decimal points fail.
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(str).matches();
  }

  public static final boolean isPhoneNumber(String number) {
    String regExp = "^[1]\\d{10}|[+]\\d{8,19}$";
    return Pattern.matches(regExp, number);
  }

  /**
   * Null-safe; square or undefined orientation counts as not portrait.
   */
  public static boolean isPortrait(Context context) {
    return null != context && null != context.getResources() && null != context.getResources().getConfiguration() && context.getResources()
        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * Only checks two su binary paths.
   */
  public static boolean isRoot() {
    try {
      if ((!new File("/system/bin/su").exists()) && (!new File(
          "/system/xbin/su").exists())) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public static boolean isScreenPortrait() {
    return APP.isScreenPortrait;
  }

  /**
   * Finds installed spoken-feedback accessibility services, then checks whether one is on with the
   * method available per API level: a StatusProvider query up to 15, the accessibility manager
   * from 16 to 25, and the enabled-services secure setting from 26.
   */
  public static boolean isScreenReaderActive(Context context) {
    Intent screenReaderIntent = new Intent("android.accessibilityservice.AccessibilityService");
    screenReaderIntent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> screenReaders = pm.queryIntentServices(screenReaderIntent, 0);
    boolean screenReaderActive = false;

    if (screenReaders != null && screenReaders.size() > 0) {
      int apiLevel = Build.VERSION.SDK_INT;

      if (apiLevel <= 15) {
        ContentResolver cR = context.getContentResolver();
        for (ResolveInfo screenReader : screenReaders) {
          Cursor cursor =
                  cR.query(Uri.parse("content://" + screenReader.serviceInfo.packageName + ".providers.StatusProvider"), null, null, null, null);
          if (cursor != null) {
            if (cursor.moveToFirst()) {
              int status = cursor.getInt(0);
              cursor.close();

              if (status == 1) {
                screenReaderActive = true;
                break;
              }
            }
          }
        }
      } else if (apiLevel >= Build.VERSION_CODES.O){
        for (ResolveInfo screenReader : screenReaders) {
          String serviceName = screenReader.serviceInfo.packageName + "/" + screenReader.serviceInfo.name;
          boolean isOn = isAccessibilitySettingsOn(context, serviceName);
          // Every reader is checked, and any one enabled gives true.
          screenReaderActive |= isOn;
        }
      }else {
        screenReaderActive = checkScreenReaderActiveApi16To25(context, screenReaders);
      }
    }

    return screenReaderActive;
  }

  public static boolean isStandardFontmode() {
    return Util.getRealTimeFontScaleSize() <= 1;
  }

  public static boolean isToday(int date) {
    return (Util.getCurrDate() == date);
  }

  /**
   * Two pages only in landscape with two-page reading enabled.
   */
  public static boolean isTwoPage(Context context) {
    return !isPortrait(APP.getAppContext()) && ConfigMgr.getInstance().getReadConfig().mEnableTwoPage;
  }

  /**
   * With minFactor in (0, 1] the view's top must be visible along with more than that share of its
   * height; otherwise only the top is required. Example: height 200 and factor 0.5 accept a
   * visible bottom of 150, not 90.
   */
  public static boolean isVisibleLocal(View view, float minFactor) {
    Rect rect = new Rect();
    view.getLocalVisibleRect(rect);
    boolean visible = true;
    if (minFactor > 0.0f && minFactor <= 1.0f) {
      int measuredHeight = view.getMeasuredHeight();
      visible = rect.top == 0 && rect.bottom <= measuredHeight && rect.bottom > measuredHeight * minFactor;
    } else {
      visible = rect.top == 0;
    }
    return visible;
  }

  /**
   * Same test on both axes: left and top edges visible, and more than minFactor of both width and
   * height.
   */
  public static boolean isVisibleVerticalAndHorizontal(View view, float minFactor) {
    Rect rect = new Rect();
    view.getLocalVisibleRect(rect);
    boolean visible = true;
    if (minFactor > 0.0f && minFactor <= 1.0f) {
      int measuredWidth = view.getMeasuredWidth();
      int measuredHeight = view.getMeasuredHeight();
      visible = rect.left == 0 && rect.right <= measuredWidth && rect.right > measuredWidth * minFactor && rect.top == 0 && rect.bottom <= measuredHeight
          && rect.bottom > measuredHeight * minFactor;
    } else {
      visible = rect.left == 0 && rect.top==0 ;
    }
    return visible;
  }

  /**
   * 是否是vivo手机
   */
  public static boolean isVivoPhone() {
    // Compares DeviceInfor.mBrand with the literal ignoring case; an empty brand gives false.
    String brand = DeviceInfor.mBrand;
    boolean result = !TextUtils.isEmpty(brand) ? brand.equalsIgnoreCase("vivo") : false;
    return result;
  }

  public static boolean isWeekly(int date) {
    return getDateBefore(7) == date;
  }

  /**
   * On or before 360 days ago.
   */
  public static boolean isYear(int date) {
    return date <= getDateBefore(360);
  }

  public static boolean isYesterToday(int date) {
    return getDateBefore(1) == date;
  }

  /**
   * The date that many days ago as a yyyyMMdd int, the form the is... date checks compare.
   */
  private static int getDateBefore(int days) {
    return Integer.parseInt(DateFormat.format("yyyyMMdd", getDateByIncreaseDay(new Date(), -days)).toString());
  }

  /**
   * Opens this app's notification settings from API 21, its app details on KitKat, and the general
   * settings otherwise or when the first start fails. The legacy app_package and app_uid extras go
   * alongside the platform extras.
   */
  public static void jumpNotificationSetting(Activity activity) {
    if (activity == null) {
      return;
    }
    ApplicationInfo appInfo = activity.getApplicationInfo();
    String pkg = activity.getApplicationContext().getPackageName();
    int uid = appInfo.uid;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);

        intent.putExtra("app_package", pkg);
        intent.putExtra("app_uid", uid);
        activity.startActivity(intent);
      } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + pkg));
        activity.startActivity(intent);
      } else {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
      }
    } catch (Exception e) {
      activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
  }

  public static void limitInputLength(TextView mTvInviteCode, final int maxInputLength) {
    InputFilter[] Filters = new InputFilter[1];
    InputFilter filter = new InputFilter() {
      public boolean canWarn = true;

      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
      {
        // Room left = max - (current length - length being replaced). Example: max 10, 8 chars
        // present, typing 5 with nothing selected leaves room 2, so only the first 2 are kept.
        int suggesLen = maxInputLength - (dest.length() - (dend - dstart));
        // No room: block the input and toast at most once per second, canWarn being reset by a
        // delayed task on the current handler.
        if (suggesLen <= 0)
        {
          if (this.canWarn)
          {
            APP.showToast(String.format(APP.getString(R.string.edit_text_max_input_length), new Object[] { Integer.valueOf(maxInputLength) }));
            this.canWarn = false;

            if(APP.getCurrHandler() != null){
              APP.getCurrHandler().postDelayed(new Runnable(){
                @Override
                public void run() {
                  canWarn = true;
                }
              }, 1000);
            }
          }

          return "";
        }
        // Everything fits; null keeps the input as typed.
        if (suggesLen >= end - start)
          return null;

        int rstart = start + suggesLen;
        // Avoids splitting a surrogate pair: if the last kept char is a high surrogate it is
        // dropped, and if nothing remains the input is blocked with the toast.
        if ((Character.isHighSurrogate(source.charAt(rstart - 1))) && (--rstart == start))
        {
          APP.showToast(String.format(APP.getString(R.string.edit_text_max_input_length), new Object[] { Integer.valueOf(maxInputLength) }));
          return "";
        }
        return source.subSequence(start, rstart);
      }
    };
    Filters[0] = filter;
    // setFilters replaces all existing filters, including any maxLength set in XML.
    mTvInviteCode.setFilters(Filters);
  }

  /**
   * Loads class clzName from the dex or APK file at fileName with a DexClassLoader whose
   * optimized-output folder is 'classes/' under the app data directory and whose parent is the
   * app's class loader. Throws when the class is not found.
   */
  public static Class<?> loadPlug(Context context, String fileName, String clzName) throws Exception {
    String DEX_OUT_PATH = context.getApplicationInfo().dataDir + "/classes/";
    File classes = new File(DEX_OUT_PATH);
    if (!classes.exists()) {
      classes.mkdirs();
    }

    DexClassLoader classLoader = new DexClassLoader(fileName, DEX_OUT_PATH, null, context.getClassLoader());
    Class<?> clz = classLoader.loadClass(clzName);
    return clz;
  }

  /**
   * Draws the background then the foreground onto a new ARGB_8888 bitmap of bgWidth by bgHeight;
   * anything outside is cropped. Either bitmap null gives null.
   */
  public static Bitmap mergeBitmap(int bgHeight, int bgWidth, Bitmap backgroundBitmap, float bgLeft, float bgTop, Bitmap foregroundBitmap, float foreLeft,
      float foreTop) {
    if ((backgroundBitmap == null) || (foregroundBitmap == null)) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawBitmap(backgroundBitmap, bgLeft, bgTop, null);
    canvas.drawBitmap(foregroundBitmap, foreLeft, foreTop, null);
    return bitmap;
  }

  /**
   * 判断全面屏手势导航是否打开
   */
  public static boolean navigationGestureEnabled(Context context) {
    // Reads the key chosen by getDeviceInfo from the global, then system, then secure settings,
    // stopping at the first non-zero value; any non-zero value means gestures are on. Below API 17
    // it is false.
    int val = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
      if (val == 0) {
        val = Settings.System.getInt(context.getContentResolver(), getDeviceInfo(), 0);
      }
      if (val == 0) {
        val = Settings.Secure.getInt(context.getContentResolver(), getDeviceInfo(), 0);
      }
    }
    return val != 0;
  }

  /**
   * True only when launcher badges are supported and the activity is neither the welcome screen,
   * one that isNeedAvoid flags, nor the feedback screen.
   */
  public static boolean needAutoJump(Activity activity) {
    boolean result = false;
    if (BadgeManager.isSupportedLauncherBadge(activity))  {
      if (!(activity instanceof WelcomeActivity)) {
        if (!isNeedAvoid(activity)) {
          if (!(activity instanceof ProblemSuggestActivity)) {
            result = true;
          }
        }
      }
    }
    return result;
  }

  /**
   * Accepts only hierarchical URIs whose startFrom equals PUSH_HWREAD_BLUE ignoring case, whose
   * localpage parameter is true, and whose article is one of LOCAL_ARTICLE_S.
   * getBooleanQueryParameter treats 'false' and '0' as false and any other present value as true.
   */
  public static boolean needInterceptBluePush(Uri data) {
    boolean result = false;
    if (null != data && data.isHierarchical()) {
      String startFrom = data.getQueryParameter("startFrom");
      if (!StringUtil.isEmptyNull(startFrom)) {
        if (startFrom.equalsIgnoreCase("hwread.push.blue")) {
          if (data.getBooleanQueryParameter("localpage", false)) {
            String article = data.getQueryParameter("article");
            if (!StringUtil.isEmptyNull(article) && Arrays.asList(LOCAL_ARTICLE_S).contains(article)) {
              result = true;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Free mode on, focus screen not shown, and the auto-open preference set.
   */
  public static boolean needInterceptFreeAutoOpenBook() {
    return FreeModeController.getInstance().isCurrentFreeMode() && !FocusScreen.isShown() &&
        SPHelperTemp.getInstance().getBoolean("huaweiFreeAutoOpenBook", false);
  }

  /**
   * 配合横屏时候overrideActivity做统一接口
   */
  public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
    if (activity == null) {
      return;
    }
    // Landscape turns transition animations off by passing 0 for both.
    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      activity.overridePendingTransition(0, 0);
    } else {
      activity.overridePendingTransition(enterAnim, exitAnim);
    }
  }

    /**
     * 下载到的缓存文件地址
     */
    public static String parseAndCopyUriFile(Context mActivity, Uri uri, String tempPath) {
        // Resolves a content URI to a local file path, copying into tempPath when needed. On Q or
        // below a real _data path is returned directly, or copied first for some office files;
        // otherwise the display name is used to copy the stream into tempPath; if that fails, the
        // path is mapped through the FileProvider roots. Read permission is granted to itself at
        // the start and revoked on each successful return.
        String path = null;
        final int version = android.os.Build.VERSION.SDK_INT;
        Cursor cursor = null;
        try {
            String displayName = null;
            try {
                mActivity.grantUriPermission(mActivity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cursor = mActivity.getContentResolver().query(uri, null, null, null, null);

                int count = (cursor != null) ? cursor.getCount() : 0;
                // Zero or several rows throw FileNotFoundException, which the catch below only
                // logs, so the display-name copy still runs.
                if (count != 1) {
                    // If there is not exactly one result, throw an appropriate
                    // exception.
                    if (count == 0)
                        throw new FileNotFoundException("No entry for " + uri);
                    throw new FileNotFoundException("Multiple items at " + uri);
                }

                cursor.moveToFirst();

                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    path = cursor.getString(dataIndex);
                }

                if (version <= Build.VERSION_CODES.Q && FILE.isExist(path)) {
                    String ext = FILE.getExt(path);
                    String name = tempPath + FILE.getName(path);
                    File tempFile = new File(name);

                    // Copies only office-type files outside the app's storage folder that
                    // FileUtils3 reports as invalid for tempPath, reusing an existing copy.
                    if (FileUtils3.fileIsInvalid(tempFile, tempPath) && !TextUtils.isEmpty(ext)
                            && BookTypeResolver.isOffice(BookTypeResolver.getBookType(ext)) && !path.startsWith(StorageUtil.getStorageDir())) {
                        if (!FILE.isExist(name))
                            FILE.copy(path, name);
                        path = name;
                    }
                    mActivity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return path;
                }

                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            } catch (Exception e) {
                LOG.E("Util", "grantUriPermission error!", e);
            }

            try {
                if (TextUtils.isEmpty(displayName)) {
                    String lastPathSegment = uri.getLastPathSegment();
                    if (lastPathSegment != null && lastPathSegment.length() > 0) {
                        // Starts at the first ':' when there is one; toFileName then keeps only
                        // the last path component, so 'primary:Download/a.pdf' ends as 'a.pdf'.
                        displayName = lastPathSegment.substring(Math.max(lastPathSegment.indexOf(File.pathSeparator), 0));
                    }
                }
                displayName = toFileName(displayName);
                if (!TextUtils.isEmpty(displayName)) {

                    path = tempPath + displayName;
                    // On Q or below an existing copy with the same name is reused instead of
                    // copied again.
                    if (version <= Build.VERSION_CODES.Q && FILE.isExist(path)) {
                        mActivity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        return path;
                    }

                    InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);
                    FILE.copy(inputStream, path);
                    mActivity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return path;
                }
                return null;
            } catch (Exception e) {
                // 1 根据uri拿到文件路径
                String uriPath = uri.getPath();

                HashMap<String, String> rootMap = getRootFileMap(mActivity, uri);
                if (!TextUtils.isEmpty(uriPath) && uriPath.length() > 1) {
                    // The first segment after the leading slash names the root:
                    // '/my_root/dir/a.txt' gives key 'my_root' and file '/dir/a.txt' under that
                    // root.
                    String mapRootKey = uriPath.substring(1, uriPath.indexOf("/", 1));
                    String rootPath = rootMap.get(mapRootKey);
                    File fileDir = new File(rootPath, uriPath.substring(uriPath.indexOf("/", 1)));
                    if (fileDir.exists() && fileDir.isFile()) {
                        // 拷贝到可编辑目录
                        path = tempPath + fileDir.getName();
                        if (!FILE.isExist(path)) {
                            String file = "";

                            try {
                                file = fileDir.getCanonicalPath();
                            } catch (IOException e1) {
                                LOG.e(e1);
                            }

                            if (!TextUtils.isEmpty(file)) {
                                FILE.copy(file, path);
                            }

                        }

                        return path;
                    }
                }
            }
        } finally {
            // Runs on every exit path, including the early returns above.
            close(cursor);
        }
        return null;
    }

    /**
     * Keeps only the last path component and rejects '.' and '..', so the name cannot refer to
     * tempPath itself or its parent.
     */
    private static String toFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    /**
     * 解析uri指定的内部文件路径
     *
     * @param uri
     * @return
     */
    public static String parseInternalPath(Uri uri) {
        // Paths containing 'NoteBook' map to the notebook folder plus the last segment; others go
        // through the FileProvider root parser. Null or empty paths give null.
        if (uri != null) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // 笔记本需要特殊处理
                if (path.contains("NoteBook")) {
                    return PATH.getNoteBook() + uri.getLastPathSegment();
                } else {
                    return parseUriByFileProviderRoot(uri);
                }
            }
        }
        return null;
    }

    /**
     * Drops the first encoded segment, the root name, decodes the rest and resolves it under '/',
     * returning the canonical path or null. Example: '/root/sdcard/a%20b.txt' gives '/sdcard/a
     * b.txt'.
     */
    public static String parseUriByFileProviderRoot(Uri uri) {
        try {
            // 获取uri的编码路径部分
            String encodedPath = uri.getEncodedPath();

            // 通过下标的方式获取路径部分
            String relativePath = Uri.decode(encodedPath.substring(encodedPath.indexOf('/', 1) + 1));

            // 获取根目录路径
            File root = new File("/");

            // 将路径拼接起来
            File file = new File(root, relativePath);

            try {
                // 通过getCanonicalFile获取规范化后的有效路径
                file = file.getCanonicalFile();

            } catch (IOException e) {
                /*
                 * 如果路径无法访问，则直接阻止访问。
                 */
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // The exceptions thrown here are caught below, logged, and turned into a null result.
            if (!file.getPath().startsWith(root.getPath())) {
                // 如果路径越界，提示安全异常，阻止此类攻击
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            String path = file.getCanonicalPath();
            return path;
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Needs exactly one row with a non-null _data column; every failure is logged and gives null.
     */
    public static String parseUriFile(Context mActivity, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            String path = null;

            int count = (cursor != null) ? cursor.getCount() : 0;
            if (count != 1) {
                // If there is not exactly one result, throw an appropriate
                // exception.
                if (count == 0)
                    throw new FileNotFoundException("No entry for " + uri);
                throw new FileNotFoundException("Multiple items at " + uri);
            }

            cursor.moveToFirst();

            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (dataIndex >= 0) {
                path = cursor.getString(dataIndex);
            }
            if (path == null) {
                throw new FileNotFoundException("Column _data not found.");
            }
            return path;

        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Starts from SensorsTracker's base data and adds from_page, from_page_type and from_page_key,
     * read from the bundle's url when it contains from_page_type, otherwise from the bundle's own
     * keys, using 'none' for missing values.
     */
    public static JSONObject parserSensorPageInfo(Bundle data) {
        JSONObject mapData = SensorsTracker.getBaseDefaultJsonData();
        if (data == null) {
            return mapData;
        }
        try {
            String url = data.getString("url");
            if (!StringUtil.isEmptyNull(url) && url.contains("from_page_type")) {
                Uri uri = Uri.parse(url);
                String from_page = uri.getQueryParameter("from_page");
                String from_page_type = uri.getQueryParameter("from_page_type");
                String from_page_key = uri.getQueryParameter("from_page_key");


                mapData.put("from_page", StringUtil.isEmptyNull(from_page) ? "none" : from_page);
                mapData.put("from_page_type", StringUtil.isEmptyNull(from_page_type) ? "none" : from_page_type);
                mapData.put("from_page_key", StringUtil.isEmptyNull(from_page_key) ? "none" : from_page_key);

            } else {

                // Bundle.getString with a default returns 'none' only for an absent key or a null
                // value; an empty string is kept.
                mapData.put("from_page", data.getString("from_page", "none"));
                mapData.put("from_page_type", data.getString("from_page_type", "none"));
                mapData.put("from_page_key", data.getString("from_page_key", "none"));
            }

        } catch (Exception e) {
            LOG.e(e);
        }

        return mapData;
    }

    /**
     * Appends param verbatim with '?' or '&': 'a?x=1' and 'y=2' give 'a?x=1&y=2'. An empty url
     * gives null.
     */
    public static String pinUrlParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        boolean include = url.indexOf('?') >= 0;
        url += include ? "&" + param : "?" + param;
        return url;
    }

    public static final float pixelToIn(Context context, int pixel) {
        // Pixels to inches with the vertical dpi, in float.
        return pixel / DeviceInfor.getDensityDpiY();
    }

    /**
     * Reads the whole file, gunzips it through ZipUtil2 and decodes UTF-8. A missing or empty file
     * gives an empty string; on any failure the file is deleted, so an unreadable cache is
     * dropped.
     */
    public static String readGzipData(String fileName) {
        BufferedInputStream bi = null;
        String json = "";
        ByteArrayOutputStream byteOutputStream = null;
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                return json;
            }

            int size = 4096;
            byte[] buf = new byte[size];
            bi = new BufferedInputStream(new FileInputStream(file));
            int len = -1;
            byteOutputStream = new ByteArrayOutputStream();

            while ((len = bi.read(buf, 0, size)) > 0) {
                byteOutputStream.write(buf, 0, len);
            }
            if (byteOutputStream.size() > 0) {
                buf = ZipUtil2.unGZip(byteOutputStream.toByteArray());
                json = new String(buf, "UTF-8");
            }

        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            if (file.exists())
                file.delete();
        } finally {

            FILE.close(bi);
            FILE.close(byteOutputStream);
        }
        return json;
    }

    /**
     * Little-endian: bytes 01 02 00 00 give 513.
     */
    public static final int readInt(InputStream in) throws IOException {
        // Fields are stored in the file in little endian format
        byte[] bytes = new byte[4];
        in.read(bytes, 0, bytes.length);

        int val = (bytes[0] & 0xff);
        val += ((bytes[1] & 0xff) << 8);
        val += ((bytes[2] & 0xff) << 16);
        val += ((bytes[3] & 0xff) << 24);

        return val;
    }

    /**
     * Whole file as UTF-8 text; null for a missing or empty file or on any error.
     */
    public static String readJson(String fileName) {
        String json = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }

            try (FileInputStream fis = new FileInputStream(file)) {
                int size = 1024;
                byte[] buf = new byte[size];
                int len = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = fis.read(buf, 0, size)) > 0) {
                    bos.write(buf, 0, len);
                }
                if (bos.size() > 0) {
                    json = new String(bos.toByteArray(), "UTF-8");
                }
            }
        } catch (Exception e2) {
        }
        return json;
    }

    /**
     * Little-endian 16-bit: bytes 0x34, 0x12 give 0x1234; values with the high bit set come out
     * negative.
     */
    public static final short readShort(RandomAccessFile in) throws IOException {
        byte[] bytes = new byte[2];
        in.read(bytes, 0, bytes.length);
        return (short) ((bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8));
    }

    /**
     * Reads a regular file as UTF-8 via readString(InputStream) and closes it; null for an empty
     * path, a missing file or an I/O error.
     */
    public static String readString(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String text = null;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                text = readString(in);
            } catch (IOException e) {
            }
        }

        return text;
    }

    /**
     * Sets importance for accessibility on every descendant, not on view itself. When enabling,
     * images without a content description are excluded so screen readers skip them; when
     * disabling, every descendant is excluded.
     */
    public static void recursionTravelView(View view, boolean canAccessibility) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = viewGroup.getChildAt(i);
                if (canAccessibility) {
                    if (childView instanceof ImageView) {
                        if (!TextUtils.isEmpty(childView.getContentDescription())) {
                            childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        } else {
                            childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        }
                    } else {
                        childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }

                } else {
                    childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

                recursionTravelView(childView, canAccessibility);
            }
        }
    }

    /**
     * Milliseconds of machineTime still left since resetRecordRTime: 5000 with 2000 ms elapsed
     * gives 3000; once it has run out, 0.
     */
    @VersionCode(755)
    public static int remainTimeFromRecordTime(long machineTime) {
        long recordInterval = System.currentTimeMillis() - mRecordTime;
        if (machineTime > recordInterval) {
            return (int) (machineTime - recordInterval);
        } else {
            return 0;
        }
    }

    /**
     * Replaces key's value wherever it follows '?' or '&', or appends key=value when absent:
     * 'a?k=1&j=2' with k=9 gives 'a?k=9&j=2'. Pattern.quote keeps key literal and quoteReplacement
     * keeps '$' or backslashes in the value literal; the value is not URL-encoded.
     */
    public static String replaceUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return null;

        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        Matcher matcher = Pattern.compile("([?&])" + Pattern.quote(key) + "=[^&]*").matcher(url);
        if (matcher.find()) {
            url = matcher.replaceAll("$1" + Matcher.quoteReplacement(key + "=" + value));
        } else {
            url = pinUrlParam(url, key + "=" + value);
        }
        return url;
    }

    /**
     * Inflates newLayoutId with the parent for layout param defaults but without attaching, then
     * puts it at the old view's index, with the old view's layout params when it has any.
     */
    public static void replaceView(View oldView, int newLayoutId) {
        if (oldView == null) {
            return;
        }
        ViewParent parent = oldView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(oldView.getContext());
            View newChild = inflater.inflate(newLayoutId, parentGroup, false);
            int index = parentGroup.indexOfChild(oldView);
            // removeViewInLayout skips the layout request; the addView that follows makes one.
            parentGroup.removeViewInLayout(oldView);
            ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();
            if (layoutParams != null) {
                parentGroup.addView(newChild, index, layoutParams);
            } else {
                parentGroup.addView(newChild, index);
            }
        }
    }

    /**
     * Makes the next inQuickClick within its window report true.
     */
    public static void resetLastClickTime() {
        mLastQuickClickTime = System.currentTimeMillis();
    }

    /**
     * Starts the window remainTimeFromRecordTime measures against.
     */
    public static void resetRecordRTime() {
        mRecordTime = System.currentTimeMillis();
    }

    /**
     * Solves the 2x2 affine part of the matrix for the original point, ignoring the perspective
     * row. Example: scale x 2 and translate x 10 (a 2, c 10, e 1, others 0) maps (30, 5) back to
     * (10, 5). A singular matrix divides by zero and yields infinity or NaN.
     */
    public static void reverseMapPoints(Matrix dstToSrc, float[] dst) {
        // 按矩阵的仿射部分反向求解：dst 传入映射后的点，传出映射前的点
        float[] src = new float[9];
        dstToSrc.getValues(src);
        float a = src[0];
        float b = src[1];
        float c = src[2];
        float d = src[3];
        float e = src[4];
        float f = src[5];
        float x = dst[0];
        float y = dst[1];
        float ae = e * a;
        float bd = b * d;
        dst[0] = (e * x - b * y - c * e + b * f) / (ae - bd);
        dst[1] = (x * d - y * a + a * f - c * d) / (bd - ae);
    }

    /**
     * 将RGB转化为HSL值
     *
     * @param lRGBColor 输入的RGB值
     * @param hsl       输出的HSL值
     */
    public static final void rgb2hsl(int lRGBColor, float[] hsl) {
        // Channels scaled to 0..1. Example pure green: max 1, min 0, lightness 0.5, saturation
        // 1/(2-1) = 1, deltaR = deltaB = 2/3, so hue = 1/3 + 2/3 - 2/3 = 1/3.
        float r = Color.red(lRGBColor) / 255.0f;
        float g = Color.green(lRGBColor) / 255.0f;
        float b = Color.blue(lRGBColor) / 255.0f;
        float max = Math.max(Math.max(r, g), b);
        float min = Math.min(Math.min(r, g), b);
        float t = max - min;
        // lightness
        hsl[2] = (max + min) / 2.0f;
        if (t == 0) {  //if maxVal and minVal equal each other, then delta is 0
            hsl[0] = 0;
            hsl[1] = 0;
        } else {
            //deltaR,deltaG, deltaB, convert to percent
            float deltaR = (((max - r) / 6.0f) + (t / 2.0f)) / t;
            float deltaG = (((max - g) / 6.0f) + (t / 2.0f)) / t;
            float deltaB = (((max - b) / 6.0f) + (t / 2.0f)) / t;
            if (hsl[2] < 0.5)  //calculate hue and saturation
            {
                hsl[1] = t / (max + min);    //S = d/(max+min)
            } else {
                hsl[1] = t / (2.0f - max - min);    //S = d/(2-max-min)
            }
            if (r == max)       //if red is max, then hue is the difference
            {                   //between green and blue
                hsl[0] = deltaB - deltaG;
            } else if (g == max) { //if green is max, then hue is the difference
                hsl[0] = (1.0f / 3.0f) + deltaR - deltaB;
                //between blue and red
            } else if (b == max) {  //if blue is max, then hue is the difference
                hsl[0] = (2.0f / 3.0f) + deltaG - deltaR;
                //between red and green
            }
            //keep hue fraction of 0 to 1
            if (hsl[0] < 0) {
                hsl[0] += 1.0f;
            }
            if (hsl[0] > 1) {
                hsl[0] -= 1.0f;
            }
        }
    }

    /**
     * Gzips the UTF-8 text into fileName, deleting an older file first. Empty text writes nothing
     * and leaves an existing file; on failure the partial file is deleted.
     */
    public static void saveGzipData(String fileName, String json) {
        BufferedOutputStream out = null;
        byte[] buf = null;
        try {
            if (StringUtil.isEmpty(json)) {
                return;
            }
            buf = ZipUtil2.gZip(json.getBytes("UTF-8"));
            File file = new File(fileName);

            if (file.exists())
                file.delete();
            if (file.createNewFile()) {
                out = new BufferedOutputStream(new FileOutputStream(file));
                out.write(buf);
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            File file = new File(fileName);
            if (file.exists())
                file.delete();
        } finally {
            FILE.close(out);
        }
    }

    /**
     * 保存一个图片<br>
     * 调用Bitmap对象的compress方法<br>
     *
     * @param bmp
     * @param path
     * @return
     */
    public static final boolean saveImage(Bitmap bmp, String path) {
        // Always JPEG at quality 100, whatever the path's extension; on an exception the partial
        // file is deleted and false returned.
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//第二个参数是图片质量
            result = true;
        } catch (Exception e) {
            LOG.E("spy", e.toString());
            File folder = new File(path);
            if (folder.exists() && folder.isFile()) {
                folder.delete();
            }
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                    fos = null;
                } catch (IOException e) {
                    LOG.E("spy", e.toString());
                }
            }

        }
        return result;
    }

    /**
     * 保存图片到tmp中
     *
     * @return 返回保存的路径
     */
    public static String saveImageToTmp(Context mContext, String savePath, Bitmap mPhoto) {
        // Writes the photo as JPEG 100 and returns savePath whenever both inputs are non-null;
        // write errors are only logged.
        if (mContext == null || mPhoto == null) {
            return "";
        }

        File pic = new File(savePath);

        FileOutputStream fos;
        try {

            fos = new FileOutputStream(pic);
            mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            LOG.E("log", e.getMessage());
        } catch (IOException e) {
            LOG.E("log", e.getMessage());
        }
        return savePath;
    }

    /**
     * Writes one '<string name=...>' line in the default charset; key and value are not
     * XML-escaped, and a null value writes nothing.
     */
    public static final void saveSetting(OutputStream out, String key, String value) throws IOException {
        if (value == null) {
            return;
        }
        String setting = String.format("<string name=\"%s\">%s</string>\n", key, value);
        out.write(setting.getBytes());
    }

    /**
     * Wraps each literal occurrence of keyword in a colored font tag holding the HTML-encoded
     * keyword and parses the result with Html.fromHtml; originalText is not encoded, so markup in
     * it is parsed too. An empty keyword only parses the text.
     */
    public static Spanned searchKeyWords2Html(String originalText, String keyword) {
        String text = "";
        if (!keyword.equals("")) {
            text = originalText.replace(keyword, "<font color=#e8554d>" + TextUtils.htmlEncode(keyword) + "</font>");
        } else {
            text = originalText;
        }
        return Html.fromHtml(text);
    }
	/**
	 * From API 21 gives the view the theme's actionBarItemBackground; earlier versions or a null
	 * context leave it as it is.
	 */
	public static void setActionBarBackGround(final Context context, View arrowImageButton) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				TypedValue typedValue = new TypedValue();
				if (context != null) {
					Resources.Theme theme = context.getTheme();
					if (theme != null) {
						theme.resolveAttribute(android.R.attr.actionBarItemBackground,
								typedValue, true);
						arrowImageButton.setBackgroundResource(typedValue.resourceId);
					}
				}
			} 
		} catch (Exception e) {
			LOG.e(e);
		} catch (Throwable e) {
			LOG.e(e);
		}
	}

	public static void setActivityPanelTransition(Activity act) {
		overridePendingTransition(act, R.anim.options_panel_enter, R.anim.options_panel_out);
	}
	
	/**
	 * 设置ContextDesc(无障碍)
	 * @param v
	 * @param value
	 */
	public static void setContentDesc(View v, CharSequence value) {
		if (v != null) {
			v.setContentDescription(value);
		}
	}
	
	/**
	 * 为封面设置图片，有缓存则直接使用，否则通过volley加载
	 */
	public static void setCover(final CoverView coverView, final String iconUrl) {
		// Loads a cover into a CoverView. The tag records which icon the view now expects, so late
		// callbacks for an earlier URL are ignored. A cached bitmap is shown at once with the
		// false flag, a downloaded one with true.
		if (coverView == null)
			return;
		coverView.resetCover();
		if (!TextUtils.isEmpty(iconUrl)) {
			final String key = PluginRely.getDownloadFullIconPathHashCode(iconUrl);
			coverView.setTag(key);
			Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(key);
			if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
				coverView.setImageBitmap(cachedBitmap, false);
			} else {
				PluginRely.volleyGetWh(new ImageListener() {

					@Override
					public void onErrorResponse(ErrorVolley error) {
						Object cov = coverView.getTag();
						if (cov != null && cov instanceof String) {
							final String urlKey = (String) cov;
							// Only the request the view still waits for may reset it to the
							// default cover.
							if (error != null && error.mCacheKey.equals(urlKey)) {
								coverView.setCoverDefault();
							}
						}
					}

					@Override
					public void onResponse(ImageContainer image, boolean arg1) {
						Object cov = coverView.getTag();
						if (null != cov && cov instanceof String) {
							final String urlKey = (String) cov;

							final Bitmap imageBitmap = image.mBitmap;
							if (imageBitmap != null && !imageBitmap.isRecycled()) {

								if (image.mCacheKey.equals(urlKey)) {
									coverView.setImageBitmap(image.mBitmap, true);
								}
							}
						}
					}
					
				}, iconUrl, key, 0, 0);
			}
		} else {
			// An empty tag stops any pending request from replacing the default cover.
			coverView.setTag("");
			coverView.setCoverDefault();
		}
    }

	/**
	 * 设置光标颜色
	 * @param editText 编辑框组件
	 * @param color 颜色
	 */
	public static void setCursorColor(EditText editText,@ColorInt int color) {
		// Tints the cursor by reading TextView's private mCursorDrawableRes and mEditor and
		// storing a tinted copy as both entries of the editor's mCursorDrawable array. Any failure
		// leaves the cursor untouched.
		try {
			Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
			cursorResField.setAccessible(true);
			int mCursorResId = cursorResField.getInt(editText);

			Field mEditorField = TextView.class.getDeclaredField("mEditor");
			mEditorField.setAccessible(true);
			Object mEditor = mEditorField.get(editText);

			Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorResId);
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			Drawable[] drawables = {drawable, drawable};

			Field cursorDrawableField = mEditor.getClass().getDeclaredField("mCursorDrawable");
			cursorDrawableField.setAccessible(true);
			cursorDrawableField.set(mEditor, drawables);
		} catch (Exception e) {}
	}

	/**
	 * 安全方式设置xml解析参数
	 */

	public static void setDocumentBuilderFactoryFeature(DocumentBuilderFactory factory) throws ParserConfigurationException {
		// The feature URIs come from string resources.
		factory.setFeature(APP.getString(R.string.namespaces), true);
		factory.setFeature(APP.getString(R.string.validation), false);     //不对DTD进行校验
		//不扩展外部实体引用
		factory.setExpandEntityReferences(false);
	}

	/**
	* 修改某个对象字段的值。被修改的对象必须是一个普通的类，里面包含该Field
	*
	* @param obj       被修改的对象
	* @param fieldName 字段名称
	* @param value     需要设置的值
	* @return true: 修改成功。false:修改失败
	*/
	public static boolean setField(Object obj, String fieldName, Object value) {
		// Sets the first field named fieldName found walking up from obj's class; true only when
		// the set succeeded. Lookup misses in each class are logged.
		if (obj == null || TextUtils.isEmpty(fieldName)) {
			return false;
		}
		Field field = null;
		Class<?> clazz = obj.getClass();
		boolean result = false;
		while (field == null && clazz != null) {
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					field.setAccessible(true);
				}
			} catch (Throwable e) {
				LOG.E("log", e.getMessage());
			}
			if (field == null) {
				clazz = clazz.getSuperclass();
			}
		}
		if (field != null) {
			try {
				field.set(obj, value);
				result = true;
			} catch (Throwable e) {
				LOG.E("log", e.getMessage());
			}
		}
		return result;
	}

	public static void setFieldAllClass(Object obj, String fieldName, Object value) { 
		if (obj == null || TextUtils.isEmpty(fieldName)) return;
		Class<?> clazz = obj.getClass();
		while (clazz != null) {
			Field field = null;
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					field.setAccessible(true);
					field.set(obj, value);
				}
			} catch (Throwable e) {
			}
			clazz = clazz.getSuperclass();
		}
    }

	public static void setFinishActivitTransition(Activity act) {
		overridePendingTransition(act, 0, R.anim.push_right_out);
	}

	/**
     * 通过反射为FragmentManager的mNonConfig设置新建的FragmentManagerViewModel实例
     */
    public static void setFragmentManagerViewModel(FragmentManager mFragmentManager) {
        if (mFragmentManager != null) {
            try {
                Class<?> fragmentManagerViewModelClass = Class.forName("androidx.fragment.app.FragmentManagerViewModel");
                Constructor<?> fragmentToRemoveConstructorMethod = fragmentManagerViewModelClass.getDeclaredConstructor(Boolean.TYPE);   // 获取构造方法类对象
                fragmentToRemoveConstructorMethod.setAccessible(true);
                Object fragmentManagerViewModelInstance = fragmentToRemoveConstructorMethod.newInstance(false);   // 获取实例对象
                Field editorField = mFragmentManager.getClass().getSuperclass().getDeclaredField("mNonConfig");   // 获取字段类对象
                editorField.setAccessible(true);
                editorField.set(mFragmentManager, fragmentManagerViewModelInstance);   // 将成员变量mNonConfig修改为自定义的实例对象
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

	public static void setIsGotoThird(Intent intent) {
		try {
			if ((intent != null)
					&& (intent.getExtras() != null)
					&& (intent.getExtras().getBoolean(
					"bundle_key_goto_third", false))) {
				Activity activity = APP.getCurrActivity();
				if (activity != null) {
					((ActivityBase) activity).setGotoThird(true);
				}
			}
		} catch (Throwable e) {
			LOG.e(e);
		}
	}

	/**
	 * 在 5.0 的非MIUI设备上，通过反射设置 PopupWindow 的窗口类型
	 *
	 * @param window
	 * @param FLAG
	 */
	public static void setPopupWindowLayoutType(Object window, int FLAG) {
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP || Util.isMIUI()) {
			return;
		}
		try {
			Method setWindowLayoutType = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
			if (setWindowLayoutType != null) {
				setWindowLayoutType.setAccessible(true);
				setWindowLayoutType.invoke(window, FLAG);
			}
		} catch (Throwable e) {
			LOG.E("setPopupWindowLayoutType", "setPopupWindowLayoutType", e);
		}
	}

	/**
	 * 安全方式设置xml解析参数
	 */

	public static void setSAXParserFactoryFeature(SAXParserFactory factory) throws SAXNotSupportedException,
			SAXNotRecognizedException, ParserConfigurationException {
		factory.setFeature(APP.getString(R.string.namespaces), true);				//允许XML元素关联命名空间
		factory.setFeature(APP.getString(R.string.namespace_prefixes), false);      //不传递命名空间的prefix
		factory.setFeature(APP.getString(R.string.validation), false);				//不对DTD进行校验
		//不加载外部entity
		factory.setFeature(APP.getString(R.string.external_general_entities), false);
		factory.setFeature(APP.getString(R.string.external_parameter_entities), false);
		factory.setFeature(APP.getString(R.string.string_interning), true);			//指定解析器使用java.lang.string的intern()实现
	}

	/**
	 * 服务器时间
	 * 
	 * @param time
	 */
	public static void setServerTime(long time) {
		SPHelperTemp.getInstance().setLong("server_time", time);
		SPHelperTemp.getInstance().setLong("server_time_elapsed", SystemClock.elapsedRealtime());
	}

	public static void setServerTimeFromHeader(Object mHead) {
    	if (mHead != null && mHead instanceof Map) {
    		Map<String, String> mHeader = (Map<String, String>)mHead;
    		if (!mHeader.isEmpty()) {
                String date = mHeader.get("date");
                if (!StringUtil.isEmpty(date)) {
                	try {
                		Date t = new Date(date);
                        Util.setServerTime(t.getTime());
					} catch (Throwable e) {
						LOG.E("log", e.getMessage());
					}
                }
    		}
    	}
    }

	@SuppressLint("ApplySharedPref")
	public static final void setSetting(SharedPreferences sp, String key, int value) {
		if (sp != null) {
			SharedPreferences.Editor editor  = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void setStartActivitSymmetryTransition(Activity act) {
		overridePendingTransition(act, R.anim.push_left_in, R.anim.anim_none);
	}

	public static void setStartActivitTransition(Activity act) {
		overridePendingTransition(act, R.anim.push_left_in, 0);
	}
	
	public static void setText(TextView textView, String str) {
		if (str == null) {
			if (!TextUtils.isEmpty(textView.getText())) {
				textView.setText(str);
			}
		} else if (!str.equals(textView.getText())) {
			textView.setText(str);
		}
	}

	/**
	 * 设置view动画
	 * @param viewName view名字
	 * @param state 设置状态
	 * @param tag 标识
	 */
	public static void setViewAnimationState(String viewName, int state, String tag) {
		try {
			Class clazz = Class.forName("com.huawei.hwaps.HwApsManagerEx");
			Method setViewAnimationState = clazz.getMethod("setViewAnimationState", String.class, String.class, int.class);
			setViewAnimationState.invoke(null, tag, viewName, state);
			LOG.I("Util", String.format(Locale.ENGLISH, "setViewAnimationState, scene = %s state = %d", viewName, state));
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			LOG.E("Util", "setViewAnimationState, invoke exception");
		} catch (Exception e) {
			LOG.E("Util", "setViewAnimationState, exception");
		}
	}

	public static void showEvent(EventMapData data) {
		showEvent(data, true);
	}

	public static void showInputMethodManagerKeyStore(final View view, final boolean isFromLandPad) {
		final InputMethodManager imm = (InputMethodManager) APP.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null || view == null) {// 防止InputMethodManager为null的crash。
			return;
		}
		try {
			boolean isSuccess = imm.showSoftInput(view, 0);
			if (isFromLandPad && !isSuccess) {
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						imm.showSoftInput(view, 0);
					}
				}, 200);

			}
		} catch (RuntimeException e) {
		}

	}

	public static void sortServerIdeaBeanList(ArrayList<TopicReply> mTopicReplys) {
		Collections.sort(mTopicReplys, new Comparator<TopicReply>() {
			@Override
			public int compare(TopicReply lhs, TopicReply rhs) {
				boolean lhsEmpty = TextUtils.isEmpty(lhs.topic_id);
				boolean rhsEmpty = TextUtils.isEmpty(rhs.topic_id);
				if (lhsEmpty || rhsEmpty) {
					// Orders larger numeric topic_id values first, with empty topic_id values
					// ahead of the rest. A topic_id that is not an integer makes parseInt throw
					// out of the sort.
					return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? -1 : 1);
				}
				return Integer.compare(Integer.parseInt(rhs.topic_id), Integer.parseInt(lhs.topic_id));
			}
		});
	}

	/**
	* 将sp值转换为px值，保证文字大小不变
	*
	*/
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将sp值转换成pix(像素) *
	 * 其中 sp 为源数值， TypedValue.COMPLEX_UNIT_SP 代表Type类型为 类型为sp *
	 * 返回值为float类型，所以后面加上1为了进一取整。
	 */
	public static final int spToPixel(Context context, int sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources()
				.getDisplayMetrics()) + 1);
	}

	/**
	 * 根据formatter定义的格式,将dateStr转换成Date date
	 * @param dateStr
	 * @param formatter
	 * @return mDateTime
	 */
	public static Date stringToDate(final String dateStr, final String formatter) {
		Date mDateTime = null;
		try {
			if (!TextUtils.isEmpty(dateStr)) {
				final SimpleDateFormat sdf = new SimpleDateFormat(formatter);
				mDateTime = sdf.parse(dateStr);
			}
		} catch (Exception e) {
			LOG.e(e);
		}
		return mDateTime;
	}

	public static final void switchScene(boolean hasFocus) {
		switchScene(APP.getCurrActivity(), hasFocus);
	}

	public static final void switchSceneSpecial() {

		if (DeviceInfor.isSupportScene()
				&& APP.getAppContext().getSharedPreferences("ReadSetting", APP.getPreferenceMode()).getBoolean("KEY_PROTECT_EYES_MODE", false) // 设置页面开启此开关
				&& !SPHelper.getInstance().getBoolean("key_eye_protect_all_app", false) // 没开启全局护眼
		) {
			if (APP.isInMultiWindowMode) {
				return;
			}
			DeviceInfor.switchScene(true);
		}
	}

	/**
	 * 测试文件写入
	 * @return
	 */
	public static String testWriteFile() {
		String basePath = "";
		try {
			basePath = APP.getAppContext().getExternalCacheDir().getCanonicalPath() + File.separator + "download/";
		} catch (Throwable e) {
			basePath = "/sdcard/Android/data/" + APP.getAppContext().getPackageName() + "/cache/" + "download/";
		}
		FILE.createDir(basePath);
		basePath += "testWriteFile";
		String error = FILE.writeFileReturnError("test".getBytes(), basePath);
		return "testWriteFile=" + error;
	}

	/**
	 * 将json转化成map
	 * 
	 * @param jsonObject
	 * @return 转换后的map
	 * @throws JSONException
	 */
	public static Map<String, String> toMap(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		Map<String, String> result = new HashMap<>();
		Iterator<?> iterator = jsonObject.keys();
		String key;
		String value;
		while (iterator.hasNext()) {
			key = iterator.next().toString();
			value = jsonObject.get(key).toString();
			result.put(key, value);
		}
		return result;
	}

	public static void toNotificSettingAct(Context context) {
		try {
			Intent intent = new Intent();
			// 根据sdk版本 跳转到通知设置界面
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.putExtra("android.provider.extra.APP_PACKAGE", context.getApplicationInfo().packageName);
				intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
			} else {
				intent.putExtra("app_package", context.getApplicationInfo().packageName);
				intent.putExtra("app_uid", context.getApplicationInfo().uid);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			// 出现异常则跳转到应用设置界面
			Uri uri = Uri.parse("package:" + context.getApplicationInfo().packageName);
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 检测sd卡是否可用
	 */
	public static boolean toastSdcard() {
		boolean r = true;
		if (!StorageUtil.hasSdcard()) {
			ToastUtil.Toast(R.string.tip_sdcard_error);
		} else if (!StorageUtil.hasFreeSpace()) {
			ToastUtil.Toast(R.string.storage_not_min_freeSpcae);
		} else {
			r = false;
		}
		return r;
	}

	public static Date transferLongToDate(String dateFormat, Long millSec) {
		new SimpleDateFormat(dateFormat);
		return new Date(millSec);
	}

	/**
	 * 解压zip
	 * 
	 * @param in
	 * @param dataLength
	 * @return byte[]
	 */
	public static byte[] unZip(byte[] in, int dataLength) {
		Inflater decompresser = new Inflater();
		decompresser.setInput(in, 0, dataLength);
		byte[] bs_rtn = new byte[256];
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		int recv_length = 0;
		try {
			while (!decompresser.finished()) {
				recv_length = decompresser.inflate(bs_rtn, 0, bs_rtn.length);
				if (recv_length <= 0) {
					break;
				}
				bs.write(bs_rtn, 0, recv_length);
			}
			bs_rtn = bs.toByteArray();
		} catch (DataFormatException e) {
			LOG.E("log", e.getMessage());
			bs_rtn = null;
		} finally {
			decompresser.end();
			try {
				bs.close();
			} catch (Exception e) {
			}
		}
		return bs_rtn;
	}

	/**
	 * 检查byte[]中的unicode文本长度
	 * 
	 * @param mBuffer
	 * @param offset
	 * @return valid length
	 */
	public static final int unicodeFromByte(byte[] mBuffer, int offset) {

		if (mBuffer == null) {
			return 0;
		}
		int len = mBuffer.length;
		int i = 0;
		i += offset;
		while (i < len) {
			if (mBuffer[i] == 0 && mBuffer[i + 1] == 0) {
				break;
			} else {
				i += 2;
			}
		}
		return i - offset;

	}

	public static boolean update() {
		if (sUpdate == null) {
			try {
				String pkgname = APP.getAppContext().getPackageName();
				sUpdate = APP.getAppContext().getPackageManager().getPackageInfo(pkgname, 0).firstInstallTime != APP.getAppContext().getPackageManager().getPackageInfo(pkgname, 0).lastUpdateTime;
			} catch (Exception e) {
				LOG.e(e);
			}
		}
		return sUpdate;
	}

	/**
	 * 设置护眼模式改变产生的动作
	 */
	public static final void updateProtectEyes(Context context, boolean open, boolean isShowScreenFilter, Runnable runnable, Runnable cancelRunnable) {
		if (open) {
			if (!PermissionUtils.checkPermissionOverLay(context, runnable, cancelRunnable)) {
				return;
			}
		}
		changeProtectEyes(open, isShowScreenFilter);
	}
	
	public static final String urlDecode(String s) {
		if (s == null) {
			return s;
		}
		try {
			s = URLDecoder.decode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	public static final String urlEncode(String s) {
		if (s == null) {
			return s;
		}
		try {
			s = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	public static boolean writeString(final String path, final String str) {
		boolean result = false;
		File file = new File(path);
		File dir = file.getParentFile();
		if (!dir.exists())
			dir.mkdirs();
		FileOutputStream output = null;
		try {
			if (!file.exists())
				file.createNewFile();
			output = new FileOutputStream(file);
			output.write(str.getBytes());
			result = true;
		} catch (Exception e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
				output = null;
			}
		}
		return result;
	}

	public static String addFromEventUrl(String url, String from_page, String from_page_type, String from_page_key, boolean from_webContent) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = url.replace(" ", "");
		if (TextUtils.isEmpty(from_page)) {
			from_page = "none";
		}
		if (TextUtils.isEmpty(from_page_type)) {
			from_page_type = "none";
		}
		StringBuffer sb = new StringBuffer(url.indexOf('?') >= 0 ? "&" : "?");
		sb.append("from_page").append("=").append(from_page).append("&").append("from_page_type").append("=").append(from_page_type).append("&").
		append("from_page_key").append("=").append(from_page_key);
		if (from_webContent) {
			sb.append("&").append("useUrlFrom").append("=").append(from_webContent);
		}
		return url + sb.toString();
	}

	/**
	 * 设置护眼模式
	 * 
	 * @param open
	 *            是否开启
	 */
	public static final void changeProtectEyes(boolean open, boolean isShowScreenFilter) {
		if (open != ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
			if (open && !MultiWindowUtil.isInMultiWindowMode) {
				// 变为开启状态 启动过滤蓝光滤镜
				ScreenFilterService.startService(APP.getAppContext());
			} else {
				// 变为关闭状态 关闭过滤蓝光滤镜
				ScreenFilterService.stopService(APP.getAppContext());
			}
		}
		ConfigMgr.getInstance().getReadConfig().changeProtectEyes(open);
	}

	/***
	 * 动态切换护眼模式 在部分MIUI机型上单独处理
	 * 
	 * @param open
	 * @param runnable
	 */
	public static final void changeProtectEyesMIUI(boolean open, Runnable runnable, Runnable cancelRunnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isMIUI()) {
			String title = APP.getString(R.string.setting_miui_open_protect_eyes_title);
			String text = APP.getString(R.string.setting_miui_open_protect_eyes_text);
			changeProtectEyesMIUIInner(open, title, text);
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isFlyme()) {
			String title = APP.getString(R.string.setting_flyme_open_protect_eyes_title);
			String text = APP.getString(R.string.setting_flyme_open_protect_eyes_text);
			changeProtectEyesMIUIInner(open, title, text);
			return;
		}
		if (PermissionUtils.isMNC()) {
			updateProtectEyes(APP.getCurrActivity(), open, true, runnable, cancelRunnable);
			return;
		}
		changeProtectEyes(open);

	}

	/**
	 * 单位转换dip-px
	 *
	 * @return
	 */
	public static final int dipToPixel2(Context context, int dip) {
		float density = 0;
		if (context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return (int) ((dip) * density + 0.5f);
	}
    public static void eventBootup2(String bookId, int startMode)
    {
        LOG.E("HiAnalyticsSDK", "eventBootup2 : report start");
        DeviceInfor.updateStartInfo(bookId, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("model", "M4");
        map.put("userid", Device.getValueUser());
        map.put("from", DeviceInfor.getStartFrom());
        map.put("channelID", DeviceInfor.getStartChannel());
        map.put("activeId", DeviceInfor.getActivityID());
        map.put("netType", "" + Device.getEventNetValue());
        map.put("startup_time", DATE.getDateYMDHMS());
        map.put("installChannel", Device.installChannel);
        map.put("storeMode", DBUtils.isHealthyMode() ? "1" : "0");
        map.put("start_mode", String.valueOf(startMode));
        boolean agree = SPHelperTemp.getInstance().getBoolean("oobe_check_read", false);
        map.put("activeType", agree ? "1" : "0");
        if (!TextUtils.isEmpty(bookId))
        {
            map.put("to", bookId);
        }
        HuaweiEventReporter.onEvent(APP.getAppContext(), "V0011", map);
        LOG.E("HiAnalyticsSDK", "eventBootup2 : report end");
    }

    public static void showEvent(EventMapData data, boolean showJson)
    {

        LOG.E("launchSource", "showEvent");
        if (data != null)
        {
            com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
            EventConfig.Builder builder = new EventConfig.Builder();
            EventConfig config = builder.setParamData(object).build();
            BEvent.showEvent(null, showJson, config);
        }

    }

    public static void setContentDesc(Preference pref, CharSequence content)
    {
        if (pref != null)
        {
            PreferenceSwitch pis = (PreferenceSwitch) pref;
            View v = pis.getSwitchButton();
            if (v != null)
            {
                v.setContentDescription(content);
            }
        }
    }

    public static final void switchScene(Activity activity, boolean enable)
    {
        if (DeviceInfor.isSupportScene())
        {
            boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
            if (protectEyes)
            {
                // 仅阅读页护眼时，只有阅读页才切换场景
                if (enable && ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage())
                {
                    enable = activity instanceof ActivityBase && ((ActivityBase) activity).isReadingPage();
                }
            }
            else
            {
                enable = false;
            }
            DeviceInfor.switchScene(!APP.isInMultiWindowMode && enable);
        }
    }

    public static void clickEvent(EventMapData data, boolean showJson)
    {
        if (data != null)
        {
            if (showJson)
            {
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
                EventConfig config = new EventConfig.Builder().setParamData(object).build();
                BEvent.clickEvent(null, true, config);
            }
            else
            {
                JSON jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
                if (jsonObject == null)
                {
                    return;
                }
                EventConfig.Builder builder = new EventConfig.Builder();
                EventConfig config = builder.setLogPath(PluginRely.getAppContext().getExternalFilesDir(".analysis") + File.separator + ".mob_analysis_no_realtime_click").
                        setScene(7).
                        setTopic(AnalyticsEventNames.userClickNrt).build();
                BEvent.event(AnalyticsEventNames.userClickNrt, jsonObject.toString(), config);
            }
        }
    }

    public static boolean isNull(Map m)
    {
        return (m == null || m.size() == 0);
    }


    public static final String getUrledParamStr(Map<String, String> params, String keyFliter)
    {
        StringBuilder sb = new StringBuilder(10);
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        sb.setLength(0);
        Map.Entry<String, String> e = null;
        String key = null;
        String value = null;
        while (it.hasNext())
        {
            e = it.next();

            if (e == null)
            {
                continue;
            }

            key = e.getKey();
            value = e.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            {
                continue;
            }

            if (key.equals(keyFliter))
            {
                continue;
            }

            sb.append(e.getKey() + "=" + URLEncoder.encode(e.getValue()) + "&");
        }

        String relt = sb.toString();
        if (relt.length() < 1)
        {
            return "";
        }
        return relt.substring(0, relt.length() - 1);
    }

    @SuppressLint("ApplySharedPref")
    public static final void setSetting(SharedPreferences pre, String key, boolean value)
    {
        if (pre != null)
        {
            pre.edit().putBoolean(key, value).commit();
        }

    }

    @SuppressLint("ApplySharedPref")
    public static final void setSetting(SharedPreferences pre, String key, float value)
    {
        if (pre != null)
        {
            pre.edit().putFloat(key, value).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    public static final void setSetting(SharedPreferences pre, String key, String value)
    {
        if (pre != null)
        {
            pre.edit().putString(key, value).commit();
        }
    }

    @Deprecated
    public static final int dipToPixel(Context context, float dipValue)
    {
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()) + 1);
        return pixel;
    }

    public static final int dipToPixel(Resources res, int dipValue)
    {
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, res.getDisplayMetrics()) + 1);
        return pixel;
    }

    public static final int dipToPixel2(float f)
    {
        Context context = APP.getAppContext();
        if (context == null)
        {
            return (int) f;
        }
        float density = 0F;
        if (context.getResources() != null && context.getResources().getDisplayMetrics() != null)
        {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (f * density + 0.5F);
    }


    public static final void saveSetting(OutputStream stream, String key, float value) throws IOException
    {
        stream.write(String.format("<float name=\"%s\" value=\"%f\" />\n", key, value).getBytes());
    }

    public static final void saveSetting(OutputStream stream, String key, boolean value) throws IOException
    {
        stream.write(String.format("<boolean name=\"%s\" value=\"%s\" />\n", key, value ? "true" : "false").getBytes());
    }

    public static final void saveSetting(OutputStream stream, String key, int value) throws IOException
    {
        stream.write(String.format("<int name=\"%s\" value=\"%d\" />\n", key, value).getBytes());
    }

    public static final boolean saveImage(InputStream inputStream, String targetPath, boolean isBig)
    {
        if (TextUtils.isEmpty(targetPath))
        {
            return false;
        }
        if (inputStream == null)
        {
            return false;
        }
        if (FILE.copy(inputStream, targetPath) < 0)
        {
            return false;
        }
        return true;
    }

    public static void close(InputStream inputStream)
    {
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (Throwable e)
            {
                LOG.E("log", e.getMessage());
            }
        }
    }

    public static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (Throwable e)
            {
                LOG.E("log", e.getMessage());
            }
        }
    }

    public static long getLocalAllReadingTime(String bookId)
    {
        long allReadingTime = TaskDbAdapter.getInstance().queryHistroyReadTime(bookId) +
                TaskDbAdapter.getInstance().queryAccumulateReadTimeTask(bookId);
        return allReadingTime;
    }

    public static int getTodayReadingTime(String bookId, String mDate)
    {
        return TaskDbAdapter.getInstance().queryTodayAcculateReadTime(bookId, mDate);
    }

    public static final String getTimeFormatStr(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getParameterFromUrl(String url, String key, String defaultValue)
    {
        if (!StringUtil.isEmptyNull(url) && !StringUtil.isEmptyNull(key))
        {
            Uri uri = Uri.parse(url);
            if (uri == null)
            {
                return defaultValue;
            }
            String queryParameter = uri.getQueryParameter(key);
            if (!StringUtil.isEmptyNull(queryParameter))
            {
                defaultValue = queryParameter;
            }
        }
        return defaultValue;
    }

    public static Object invoke(Method method, Object receiver)
    {
        if (method == null)
        {
            return null;
        }
        try
        {
            method.invoke(receiver);
        }
        catch (IllegalAccessException e)
        {
            LOG.e(e);
        }
        catch (InvocationTargetException e)
        {
            LOG.e(e);
        }
        return null;
    }

    public static byte[] desDecrypt(byte[] data, String key)
    {
        return null;
    }

    public static byte byteOfInt(int value, int offset)
    {
        return (byte) (value >> 8 * offset);
    }


    public static final boolean inWords(char mbChar)
    {
        if (mbChar >= 65 && mbChar <= 122)
        {
            return true;
        }
        return false;
    }


    public static final int getIntValue(SharedPreferences pre, String key, int defaultValue)
    {
        try
        {
            int v = pre.getInt(key, defaultValue);
            return v;
        }
        catch (java.lang.ClassCastException e)
        {
            String value = pre.getString(key, String.valueOf(defaultValue));
            int ret = Integer.parseInt(value);
            return ret;
        }
    }

    public static String readString(InputStream inputStream) throws IOException
    {
        char[] buffer = new char[2048];
        Reader in = new InputStreamReader(inputStream, "UTF-8");
        StringBuilder out = new StringBuilder();
        for (int numRead; (numRead = in.read(buffer)) >= 0; )
        {
            out.append(buffer, 0, numRead);
        }
        return out.toString();
    }

    public static void printStackTraceOnDebug()
    {
    }

    public static final int getStatusBarHeight(Activity activity)
    {
        int statusBarHeight = 0;
        if (activity != null)
        {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    public static String getDatatime(Long longtime)
    {
        String time = "-1";
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
        long datatime;
        datatime = Long.parseLong(String.valueOf(longtime));
        Date date = new Date(datatime);
        time = sdr.format(date).toString();

        return time;
    }

    public static void replaceView(View oldView, View newView)
    {
        if (oldView != null)
        {
            ViewParent parent = oldView.getParent();
            if (parent != null && parent instanceof ViewGroup)
            {
                ViewGroup group = (ViewGroup) parent;
                int index = group.indexOfChild(oldView);
                group.removeViewInLayout(oldView);
                ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();
                if (layoutParams != null)
                {
                    group.addView(newView, index, layoutParams);
                }
                else
                {
                    group.addView(newView, index);
                }
            }
        }
    }

    /**
     * 添加用户信息到跳转的URL上，公共方法
     */
    public static String addParamsForJumpUrl(String from, String channelId, String channelName)
    {
        return addParamsForJumpUrl(from, null, channelId, channelName);
    }

    /**
     * 事件点击跳转时，添加url参数
     */
    public static String addFromEventUrl(String from, Activity activity)
    {
        if (TextUtils.isEmpty(from))
            return from;
        from = from.replace(" ","");
        JSONObject jCurrentPageInfo = Util.getCurrentFragmentOrActivityPageInfo();
        if (jCurrentPageInfo == null)
            return from;
        StringBuffer sFrom = new StringBuffer(from);
        sFrom.append(from.indexOf("?") < 0 ? "?" : "&");
        sFrom.append("from_page").append("=").append(jCurrentPageInfo.optString("page")).append("&");
        sFrom.append("from_page_type").append("=").append(jCurrentPageInfo.optString("page_type")).append("&");
        sFrom.append("from_page_key").append("=").append(jCurrentPageInfo.optString("page_key"));
        return sFrom.toString();
    }

    public static String getStackTraceString(String tag)
    {
        return "";
    }

    /**
     *  判断当前手机是否有虚拟导航栏
     *
     * @param activity
     * @return
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity)
    {
        boolean bRet = false;
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null)
        {
            for (int i = 0; i < vp.getChildCount(); i++)
            {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1)
                {
                    String rId = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(rId))
                    {
                        bRet = true;
                        break;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * 判断是否连续点击
     *
     * @param time
     * @return
     */
    public static boolean inQuickClick(long time)
    {
        boolean bRet = false;
        if (System.currentTimeMillis() - mLastQuickClickTime > 0 && System.currentTimeMillis() - mLastQuickClickTime < time)
            bRet = true;
        mLastQuickClickTime = System.currentTimeMillis();
        return bRet;
    }

    /**
     * 夜间模式
     *
     * @return
     */
    public static boolean isDarkMode(Context context)
    {
        boolean bRet = false;
        if (context == null)
            return bRet;
        Resources resources = context.getResources();
        if (resources == null)
            return bRet;
        Configuration configuration = resources.getConfiguration();
        if (configuration == null)
            return bRet;
        int mask = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mask == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            bRet = true;
        return bRet;
    }

    /**
     * 以小端序读取4个字节的int
     */
    public static final int readInt(RandomAccessFile raf) throws IOException
    {
        int a = 0, b = 0, c = 0, d = 0;
        byte[] buffer = new byte[4];
        raf.read(buffer, 0, buffer.length);
        int position = 0;
        a = buffer[position];
        a = a & 0x00ff;
        b = buffer[position + 1];
        b = b & 0x00ff;
        b = b << 8;
        c = buffer[position + 2];
        c = c & 0x00ff;
        c = c << 16;
        d = buffer[position + 3];
        d = d & 0x00ff;
        d = d << 24;
        int ret = a | b | c | d;
        return ret;
    }

    public static long convertTimeStampSecToMsec(long timeStampSec)
    {
        return timeStampSec * 1000L;
    }

    public static boolean floatEquals(float a, float b)
    {
        float diff = a - b;
        return diff >= -1e-06F && diff <= 1e-06F;
    }

    public static boolean isRange(int min, int max, int value)
    {
        return value >= min && value <= max;
    }

    /**
     * HSL转RGB时，根据色相计算单个颜色分量
     */
    public static double hue2rgb(double p, double q, double t)
    {
        if (t < 0.0)
        {
            t += 1.0;
        }
        if (t > 1.0)
        {
            t -= 1.0;
        }
        if (t * 6.0 < 1.0)
        {
            return p + (q - p) * 6.0 * t;
        }
        if (t * 2.0 < 1.0)
        {
            return q;
        }
        if (t * 3.0 < 2.0)
        {
            return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
        }
        return p;
    }

    public static int getColor(float f, int color, int color2)
    {


        int color_a = (color >> 24) & 0xFF;
        int color_r = (color >> 16) & 0xFF;
        int color_g = (color >> 8) & 0xFF;
        int color_b = color & 0xFF;

        int color_a1 = (color2 >> 24) & 0xFF;
        int color_r1 = (color2 >> 16) & 0xFF;
        int color_g1 = (color2 >> 8) & 0xFF;
        int color_b1 = color2 & 0xFF;


        color_a += (int) ((color_a1 - color_a) * f);
        color_r += (int) ((color_r1 - color_r) * f);
        color_g += (int) ((color_g1 - color_g) * f);

        color_b += (int) ((color_b1 - color_b) * f);
        return color_a << 24 | color_r << 16 | color_g << 8 | color_b;


    }

    public static int getAlphaColor(float a, int color)
    {
        int color_a = (color >> 24) & 0xFF;
        int color_r = (color >> 16) & 0xFF;
        int color_g = (color >> 8) & 0xFF;
        int color_b = color & 0xFF;

        color_a *= a;

        return color_a << 24 | color_r << 16 | color_g << 8 | color_b;
    }

    public static int getNotificationIconId()
    {
        int abc = R.mipmap.icon_launcher;
        return abc;
    }


    public static <T> boolean checkNotNull(T value)
    {
        if (value == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static class BigFontUtils
    {
        public static float getFontScaleByRes()
        {
            LOG.D("fontScale", "fontScale:" + getRealTimeFontScaleSize());
            return getRealTimeFontScaleSize();
        }

        public static boolean isBigFontMode()
        {
            return 1 < getRealTimeFontScaleSize();
        }

        public static boolean isSuperBigFontMode()
        {
            return 1.45F <= getRealTimeFontScaleSize();
        }

        public static float getFontSizeByScale(int size)
        {
            return getFontSizeByScale(size, 1.75F);
        }

        /**
         * 获取规定的最大放大比例值后的字号，超过规定的最大放大比例值后则仍然使用规定的最大放大比例值
         *
         * @param mSize       系统给到当前应用上因为放大字号的影响后文字当前的字号
         * @param mFontScale 设置最大的字号放大比例值
         * @return
         */
        public static float getFontSizeByScale(int mSize, float mFontScale)
        {
            float mSizeRet = mSize;
            if (getRealTimeFontScaleSize() > mFontScale)
            {
                mSizeRet = mSize / getRealTimeFontScaleSize() * mFontScale;
            }
            return mSizeRet;
        }

        /**
         * 限制TextView字号的最大放大比例
         */
        public static void setTextViewFontScaleLimit(TextView mTextView, float mFontScale)
        {
            if (mTextView == null)
                return;
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeByScale((int)mTextView.getTextSize(), mFontScale));
        }

        public static int getMarginWithFontScale()
        {
            float fontSize = getFontScaleByRes();
            return getMarginWithFontScale(fontSize);
        }

        public static int getMarginWithFontScale(float fontSize)
        {
            // 字体调大同时将左右间距调大
            if (fontSize > 1.45)
            {
                if (fontSize == 1.75F)
                {
                    return Util.dipToPixel2(16);
                }
                else if (fontSize == 2.00F)
                {
                    return Util.dipToPixel2(20);
                }
                else if (fontSize == 3.20F)
                {
                    return Util.dipToPixel2(24);
                }
            }
            return -1;
        }
    }

    public static class ScreenPaddingUtil
    {

        public static int getScreenPadding()
        {
            return PluginRely.getDimen(HWRely.isPad() ? R.dimen.dp_24 : R.dimen.content_margin_hor);
        }

        public static int getScreenPaddingRest(int usedPadding)
        {
            return getScreenPadding() - usedPadding;
        }

        public static void setCommonLeftPadding(View view)
        {
            if (view == null)
                return;
            view.setPadding(getScreenPadding(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }

        public static void setCommonRightPadding(View view)
        {
            if (view == null)
                return;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), getScreenPadding(), view.getPaddingBottom());
        }

        public static void setCommonLrPadding(View view)
        {
            if (view == null)
                return;
            view.setPadding(getScreenPadding(), view.getPaddingTop(), getScreenPadding(), view.getPaddingBottom());
        }

        public static void setLrMargin(View view, int marginLeft, int marginRight)
        {
            if (view == null || view.getLayoutParams() == null)
                return;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
            view.setLayoutParams(params);
        }

        public static void setLeftMargin(View view, int marginLeft)
        {
            if (view == null || view.getLayoutParams() == null)
                return;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = marginLeft;
            view.setLayoutParams(params);
        }

        public static void setRightMargin(View view, int marginRight)
        {
            if (view == null || view.getLayoutParams() == null)
                return;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.rightMargin = marginRight;
            view.setLayoutParams(params);
        }

        public static void setCommonLeftMargin(View view)
        {
            setLeftMargin(view, getScreenPadding());
        }

        public static void setCommonRightMargin(View view)
        {
            setRightMargin(view, getScreenPadding());
        }

        public static void setCommonLrMargin(View view)
        {
            setLrMargin(view, getScreenPadding(), getScreenPadding());
        }

        /**
         * 设置Toolbar上子控件距离左边缘的距离。
         *
         * @param toolbar
         */
        public static void setToolBarLeftMargin(TitleBar toolbar)
        {
            if (toolbar == null || toolbar.getNavigationView() == null)
                return;
            View navigationView = toolbar.getNavigationView();
            int navigationPadding = toolbar.getPaddingLeft() + navigationView.getPaddingLeft();
            setLeftMargin(navigationView, getScreenPaddingRest(navigationPadding));
        }

    }

    public static void applyAlertDialogCenterMargin(View contentView)
    {
        applyAlertDialogCenterMargin(contentView, 0, 0);
    }

    public static void setXMLReaderFeature(XMLReader reader) throws SAXNotRecognizedException, SAXNotSupportedException
    {
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable e) throws T
    {
        // Erasure catch-all hack.
        throw (T) e;
    }

}
