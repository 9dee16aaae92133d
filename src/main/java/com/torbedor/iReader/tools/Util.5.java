package com.torbedor.iReader.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.HWRely;
import com.huawei.ad.FocusScreen;
import com.huawei.hwireader.R;
import com.huawei.phoneservice.feedback.ui.ProblemSuggestActivity;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;

import dalvik.system.DexClassLoader;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONObject;
import unnamed.BadgeManager;
import unnamed.StringUtil;
import unnamed.FreeModeController;

public class Util {
  /**
   * Flyme系统判断相关属性
   */
  public enum EFlyMeSystemProperty {
    NONE, FLYME, OTHER,
  }

  public static boolean isSameDay(long srcTime, long destTime) {
    try {
      // The formatter is shared by all the date helpers, so each one must apply its own pattern
      // right before formatting. The comparison uses the default time zone.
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

  public static boolean isYesterday(long srcTime, long destTime) {
    try {
      simpleDateFormat.applyPattern("yyyyMMdd");
      long srcDay = Long.parseLong(simpleDateFormat.format(srcTime));
      long destDay = Long.parseLong(simpleDateFormat.format(destTime));
      // The two days are compared as yyyyMMdd numbers, so only a difference of exactly 1 between
      // the two numbers counts.
      return destDay - srcDay == 1;
    } catch (Exception e) {
      LOG.e(e);
    }
    return false;
  }

  public static boolean inQuickToast(long duration) {
    boolean result = false;
    // True only when the previous call was strictly within the last `duration` ms. The same
    // millisecond or a clock that moved backwards counts as not quick. The stamp is updated on
    // every call, so each call starts a new window.
    if (System.currentTimeMillis() - mLastToastTime > 0 && System.currentTimeMillis() - mLastToastTime < duration) {
      result = true;
    }
    mLastToastTime = System.currentTimeMillis();
    return result;
  }

  public static final int inToPixel(Context context, float i) {
    return (int)(i * DeviceInfor.getDensityDpiY() + 0.5f);
  }

  public static boolean instanceOfClass(Class orgClass, Class c) {
    // Walks only the superclass chain, so an interface passed as c never matches. A null orgClass
    // gives false.
    while (orgClass != null) {
      if (orgClass.equals(c)) {
        return true;
      }
      orgClass = orgClass.getSuperclass();
    }
    return false;
  }

  public static InetAddress intToInet(int value) {
    // Always four bytes, so getByAddress builds an IPv4 address.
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

  public static boolean isAccessibilityEnabled(Context context){
    if (context == null) return false;
    AccessibilityManager mAccessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    boolean enabled = mAccessibilityManager.isEnabled();
    // True needs both the system accessibility switch on and a spoken-feedback service active.
    boolean screenReaderActive = isScreenReaderActive(context);
    return enabled && screenReaderActive;
  }

  /**
   * The secure setting is a ':'-separated list of "package/class" names. Names are compared
   * ignoring case. A missing setting gives false.
   */
  public static boolean isAccessibilitySettingsOn(Context context, final String service) {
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
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
    }
    return false;
  }

  public static boolean isBefYesterToday(int date) {
    return (Util.getCurrDate() == (date + 2));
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
        // Takes the key text after its first "17B". For example, "A17B123" gives index 4 and
        // remainder "123", which counts as a detail page. An empty remainder or "NULL" (any case)
        // does not. If the key has no "17B", indexOf is -1 and the cut starts at 2.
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

  public static boolean isFlyme() {
    boolean result = false;
    // NONE means the property was not read yet. After the first call the result is cached as FLYME
    // or OTHER, and the system property is not read again.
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

  public static boolean isGobackFromThird(Activity activity) {
    boolean result = false;
    if (activity instanceof ActivityBase) {
      ActivityBase base = (ActivityBase)activity;
      // Reading the flag consumes it. Only the first check after coming back from a third-party
      // page returns true.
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

  public static boolean isJsonString(String str) {
    try {
      // Only a top-level JSON object counts. An array string or any parse failure returns false.
      JSONObject jsonObject = new JSONObject(str);
      return true;
    } catch (Exception e) {
      LOG.E("log", e.getMessage());
      return false;
    }
  }

  public static boolean isLeftInTwoPage(final int currentIndex) {
    // Even indexes are left pages. A negative odd index gives -1 % 2 == -1, so it is not a left
    // page.
    return currentIndex % 2 == 0;
  }

  public static boolean isMIUI() {
    boolean result = false;
    // Cached the same way as isFlyme. NONE means the property was not checked yet.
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

  public static boolean isMinMonth(int date) {
    // Inclusive: a date exactly 30 before the current date still counts.
    return (Util.getCurrDate() <= (date + 30));
  }

  public static boolean isMinWeekly(int date) {
    return (Util.getCurrDate() <= (date + 7));
  }

  public static boolean isMonth(int date) {
    return (Util.getCurrDate() == (date + 30));
  }

  /**
   * 是否有导航栏
   */
  public static boolean isNavigationBarExist(@NonNull Context context) {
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
        // Views with NO_ID have no resource entry, and getResourceEntryName throws for ids it
        // cannot resolve.
        if (child.getId() == View.NO_ID) {
          continue;
        }
        // A navigation bar is taken to exist only when a direct child of the decor view has the
        // resource entry name "navigationBarBackground".
        if ("navigationBarBackground".equals(resources.getResourceEntryName(child.getId()))) {
          hasNavigationBar = true;
          break;
        }
      }
    } else {
      // Contexts that are not Activities have no window to inspect, so they fall back to
      // hasNavBar.
      hasNavigationBar = hasNavBar(context);
    }
    return hasNavigationBar;
  }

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
    // While the agreement guide dialog is showing, the result is true for any activity.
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
    // "*" allows zero digits, so an empty string counts as numeric.
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(str).matches();
  }

  public static final boolean isPhoneNumber(String number) {
    // The alternation has no group, so ^ binds only to the first branch and $ only to the second.
    // Pattern.matches still needs the whole string to match one of them: either "1" followed by 10
    // digits, or "+" followed by 8 to 19 digits.
    String regExp = "^[1]\\d{10}|[+]\\d{8,19}$";
    return Pattern.matches(regExp, number);
  }

  public static boolean isPortrait(Context context) {
    return null != context && null != context.getResources() && null != context.getResources().getConfiguration() && context.getResources()
        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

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

  public static boolean isScreenReaderActive(Context context) {
    Intent screenReaderIntent = new Intent("android.accessibilityservice.AccessibilityService");
    screenReaderIntent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> screenReaders = pm.queryIntentServices(screenReaderIntent, 0);
    boolean screenReaderActive = false;

    if (screenReaders != null && screenReaders.size() > 0) {
      int apiLevel = Build.VERSION.SDK_INT;

      // There are three ways to detect this, chosen by API level. API 15 and below asks each
      // reader's status provider. API 26 and above reads the enabled-services setting. Levels 16
      // to 25 are delegated.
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
          // Every reader is checked. The result is true if any one of them is enabled.
          screenReaderActive |= isOn;
        }
      }else {
        screenReaderActive = checkScreenReaderActiveApi16To25(context, screenReaders);
      }
    }

    return screenReaderActive;
  }

  public static boolean isStandardFontmode() {
    // Any font scale of 1 or less counts as the standard size.
    return Util.getRealTimeFontScaleSize() <= 1;
  }

  public static boolean isToday(int date) {
    return (Util.getCurrDate() == date);
  }

  public static boolean isTwoPage(Context context) {
    return !isPortrait(APP.getAppContext()) && ConfigMgr.getInstance().getReadConfig().mEnableTwoPage;
  }

  public static boolean isVisibleLocal(View view, float minFactor) {
    Rect rect = new Rect();
    view.getLocalVisibleRect(rect);
    boolean visible = true;
    // A factor outside (0, 1] skips the size check, and only the top edge being visible counts.
    if (minFactor > 0.0f && minFactor <= 1.0f) {
      int measuredHeight = view.getMeasuredHeight();
      // For example, with height 200 and factor 0.5, the view counts as visible when its visible
      // rect starts at top 0 and its bottom is in (100, 200].
      visible = rect.top == 0 && rect.bottom <= measuredHeight && rect.bottom > measuredHeight * minFactor;
    } else {
      visible = rect.top == 0;
    }
    return visible;
  }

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
    String brand = DeviceInfor.mBrand;
    boolean result = !TextUtils.isEmpty(brand) ? brand.equalsIgnoreCase("vivo") : false;
    return result;
  }

  public static boolean isWeekly(int date) {
    return (Util.getCurrDate() == (date + 7));
  }

  public static boolean isYear(int date) {
    // Unlike the exact-day checks, this counts any date 360 or more before the current date.
    return (Util.getCurrDate() >= (date + 360));
  }

  public static boolean isYesterToday(int date) {
    return (Util.getCurrDate() == (date + 1));
  }

  public static void jumpNotificationSetting(Activity activity) {
    if (activity == null) {
      return;
    }
    ApplicationInfo appInfo = activity.getApplicationInfo();
    String pkg = activity.getApplicationContext().getPackageName();
    int uid = appInfo.uid;
    try {
      // Lollipop and above open the app's notification page. The package and uid are sent both as
      // the standard extras and as "app_package"/"app_uid". If opening that page throws, the
      // general settings screen opens instead.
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
        // Room left for new text once the replaced range dest[dstart, dend) is taken out. For
        // example, with a limit of 10, a field holding 8 chars and 2 of them selected for
        // replacement, 10 - (8 - 2) = 4 chars may still go in.
        int suggesLen = maxInputLength - (dest.length() - (dend - dstart));
        // No room left. Returning "" drops the whole insertion while the existing text stays.
        if (suggesLen <= 0)
        {
          // canWarn limits the toast to one per second. It is set back to true only by the delayed
          // runnable, so with no current handler this filter shows the toast once and then never
          // again.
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
        // Returning null tells the framework to accept the source unchanged, because it fits.
        if (suggesLen >= end - start)
          return null;

        // Keep only the first suggesLen chars of the insertion. If the last kept char is a high
        // surrogate, step back one so a surrogate pair is never split. If that leaves nothing,
        // reject the input and show the toast, which is not limited here.
        int rstart = start + suggesLen;
        if ((Character.isHighSurrogate(source.charAt(rstart - 1))) && (--rstart == start))
        {
          APP.showToast(String.format(APP.getString(R.string.edit_text_max_input_length), new Object[] { Integer.valueOf(maxInputLength) }));
          return "";
        }
        return source.subSequence(start, rstart);
      }
    };
    Filters[0] = filter;
    mTvInviteCode.setFilters(Filters);
  }

  public static Class<?> loadPlug(Context context, String fileName, String clzName) throws Exception {
    String DEX_OUT_PATH = context.getApplicationInfo().dataDir + "/classes/";
    File classes = new File(DEX_OUT_PATH);
    if (!classes.exists()) {
      classes.mkdirs();
    }

    // Optimised dex output goes under the app data dir in "classes/", which is created first. The
    // app's class loader is the parent, so plugin classes resolve app classes through it.
    // loadClass throws if clzName is not in the file.
    DexClassLoader classLoader = new DexClassLoader(fileName, DEX_OUT_PATH, null, context.getClassLoader());
    Class<?> clz = classLoader.loadClass(clzName);
    return clz;
  }

  public static Bitmap mergeBitmap(int bgHeight, int bgWidth, Bitmap backgroundBitmap, float bgLeft, float bgTop, Bitmap foregroundBitmap, float foreLeft,
      float foreTop) {
    if ((backgroundBitmap == null) || (foregroundBitmap == null)) {
      return null;
    }
    // The result is bgWidth x bgHeight in ARGB_8888. The background is drawn first so the
    // foreground sits on top. Anything outside the canvas is clipped.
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
    int val = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // The same key is tried in the Global, then System, then Secure settings, and the first
      // nonzero value wins. Below API 17 this always returns false.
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

  public static boolean needInterceptBluePush(Uri data) {
    boolean result = false;
    if (null != data && data.isHierarchical()) {
      String startFrom = data.getQueryParameter("startFrom");
      if (!StringUtil.isEmptyNull(startFrom)) {
        if (startFrom.equalsIgnoreCase("hwread.push.blue")) {
          if (data.getBooleanQueryParameter("localpage", false)) {
            String article = data.getQueryParameter("article");
            // Intercept only when startFrom is "hwread.push.blue" (any case), localpage is true
            // and article is one of LOCAL_ARTICLE_S.
            if (!StringUtil.isEmptyNull(article) && Arrays.asList(LOCAL_ARTICLE_S).contains(article)) {
              result = true;
            }
          }
        }
      }
    }
    return result;
  }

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
    // In landscape the animation is always suppressed, and the caller's animations are ignored.
    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      activity.overridePendingTransition(0, 0);
    } else {
      activity.overridePendingTransition(enterAnim, exitAnim);
    }
  }

  public enum EMiuiSystemProperty {
    NONE, MIUI, OTHER,
  }

  public static EMiuiSystemProperty mEMiuiSystemProperty = EMiuiSystemProperty.NONE;

  public static EFlyMeSystemProperty mEFlymeSystemProperty = EFlyMeSystemProperty.NONE;

  /**
   * -1 until the first inQuickToast call.
   */
  public static long mLastToastTime = -1l;

  public static final String[] LOCAL_ARTICLE_S = {"one", "two", "three", "four"};
  public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
}
