/*
 * Collects device, display, network and identity facts into public static fields and assembles
 * them into a shared query string (mURL) for requests. init is the main entry point. Under the
 * class lock it fills in the package, user agent, identifiers, telephony and display data, brand,
 * app version, ROM id and network type, and it builds the URL last because setURL reads all of
 * those fields. Most getters are caches that compute once and then return the stored value, so
 * their results depend on init, or the matching init method, having run first. UDID and VUDID
 * lookups need the privacy dialog to have been agreed. Those lookups, and the Android ID and OAID
 * lookups, are skipped in basic service mode. Several vendor system features are probed by
 * reflection, and the code falls back to false or a default when the classes are absent.
 */
package com.torbedor.iReader.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.Utils;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;
import com.huawei.hms.support.api.tss.HmsTss;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import unnamed.BasicServiceManager;
import unnamed.DigitCipher;
import unnamed.FailureListener;
import unnamed.FreeModeController;
import unnamed.FreeModeHelper;
import unnamed.HuaweiEventReporter;
import unnamed.OaidHelper;
import unnamed.PrivacyDialogHelper;
import unnamed.SuccessListener;
import unnamed.Sha256Util2;
import unnamed.ApkUtils;
import com.huawei.hmf.tasks.Task;

/**
 * All state is static and shared across the process. Only init and getURL take the class lock, so
 * fields written from async callbacks (sVUDID, sOaid, sUA) may still be unset when other threads
 * read them.
 */
public class DeviceInfor {
    public enum ScreenInch {
        THREE,
        FOUR,
        FIVE,
        SIX,
        SEVEN,
        TEN
    }
    public static final String TAG = "DeviceInfor" ;
    public static final int NET_WORK_TYPE_UNKNOW = 0;
    /**
     * Sentinel that getAPNType and getNetAndApnType return when the type is unknown. parserNetType
     * checks for it in the lowest two digits of the packed value.
     */
    public static final int NET_TYPE_UNKNOW = 99;
    /**
     * Each field packed by getNetWorkType and getNetAndApnType takes two decimal digits. For
     * example, class 3 and type 13 become 313, and 313 × 100 plus APN 5 gives 31305.
     */
    public static final int NET_TYPE_COEFFICIENT = 100;
    /**
     * Stays -1 until setNetType runs from init. getLastNetType returns this cached value and does
     * not query the system.
     */
    public static int mNetWorkType = -1;
    public static int mMobileNetworkType;
    public static int mAppVersionCode;
    /**
     * init sets this to true even when its body threw, so a later init call repeats the work only
     * if a screen dimension is still zero.
     */
    public static boolean mInited;
    public static String mPackageName;
    public static String mBrand;
    public static String mModelNumber;
    public static String mAndroidVersion;
    public static int mSDKVersion;
    public static String mBuildNumber;
    public static String mAndroidId;
    public static String mAPPName;
    public static String sVUDID;
    public static String mUDID;
    public static boolean mSceneSwitch;
    public static String mRomId = "";
    /**
     * These four values match the strings initTelepone stores in mSimType ("0", "1", "2", "3").
     * "2" is the default when no known operator is read.
     */
    public static final int SIM_MOBILE = 0;
    public static final int SIM_UNICOM = 1;
    public static final int SIM_INVALID = 2;
    public static final int SIM_TELECOM = 3;
    public static ScreenType mScreenType;
    /**
     * After initDisplayMetrics, mScreenWidth holds the shorter side and mScreenHeight the longer
     * one, whatever the current orientation.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    /**
     * The diagonal rounded to a whole number. mScreenInchF keeps the unrounded value, and
     * getScreenInch uses both.
     */
    public static int mScreenInch;
    public static float mScreenInchF;
    public static float mScreenDensityDpiY;
    /**
     * True while a getOaidWHMS task is in flight. Calls made meanwhile return false without
     * submitting another task.
     */
    public static volatile boolean sObtain;
    public static int mAPPVersion = 0;
    public static String mSimType;
    public static String mLCDType = null;
    public static String mURL = null;
    public static String sUA = null;
    public static boolean sIsSupportPenSdk = false;

    public enum ScreenType {
        PHONE,
        PAD,
        TV;

        /**
         * Buckets a rounded diagonal: 1 to 6 gives PHONE, 7 to 14 gives PAD, and 0, negatives or
         * 15 and up give TV. For example, 10 gives PAD and 0, as from an uninitialised value,
         * gives TV.
         */
        public static ScreenType getScreenType(int i) {
            if (i > 0 && i <= 6) {
                return PHONE;
            }
            return (i <= 6 || i >= 15) ? TV : PAD;
        }
    }
    public static final int NET_UNKNOW = -1;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final String FEATURE_READMODE = "FEATURE_READMODE";
    public static final String SCENE_READMODE = "SCENE_READMODE";
    public static final String ACTION_MODE_ON = "ACTION_MODE_ON";
    public static final String ACTION_MODE_OFF = "ACTION_MODE_OFF";
    public static final String ACTION_SECURE_GESTURE_NAVIGATION = "secure_gesture_navigation";
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    public static final int GESTURE_NAV_MODE_DEFAULT = 0;
    public static final int GESTURE_NAV_MODE_FORCE_ENABLE = 1;
    public static final int GESTURE_NAV_MODE_FORCE_DISABLE = 2;
    public static final String HARMONY_OS = "harmony";
    public static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
    public static final int NAVIGATIONBAR_IS_MIN_DEFAULT = 0;
    public static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
    public static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";
    /**
     * null means not yet probed. isSupportScene fills it on the first call and also caches false
     * after a failure, so the probe is never retried.
     */
    public static Boolean IS_SUPPORT_SCENE = null;
    public static Boolean IS_SHOW_HW_BLUR = null;
    public static OaidHelper sMiitHelper = null;
    public static final int MAX_RETRY_COUNT = 5;
    /**
     * Holds the code returned by the first OaidHelper.getDeviceIds call in initOaid. Retries do
     * not update it.
     */
    public static int sOAIDErrCode = -1;
    /**
     * Counts OAID retries since the last initOaid call. It indexes sRetryIntervalTime, so it must
     * stay below that array's length (5) whenever it is used as an index.
     */
    public static volatile int sRetryCount = 0;
    /**
     * Delays in milliseconds before retry 1 to 5: immediately, then 3 s, 10 s, 60 s and 180 s.
     */
    public static final long[] sRetryIntervalTime = {0, 3 * 1000, 10 * 1000, 60 * 1000, 180 * 1000};
    /**
     * Guard that stops initVUDID from starting a second TSS request while one is pending.
     */
    public static volatile boolean sInit = false;
    /**
     * Written only by setOaid on the UI thread. It is volatile so that other threads see the value
     * once it is set.
     */
    public static volatile String sOaid;
    public static String CPUABI = null;
    public static String startActivityId = "";
    public static String startFrom = "";
    public static String startChannelId = "";
    public static String fromPage;
    public static String fromPageTpye;
    public static boolean isRepostLauch = true;
    /**
     * Stays null below API 19 or when the reflective read fails, in which case hasNavBar relies on
     * the framework resource alone.
     */
    public static String sNavBarOverride;

    static {
        // "qemu.hw.mainkeys" overrides whether the system shows a navigation bar
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                sNavBarOverride = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable th) {
                // A failure here only removes the override. Throwable is caught so that a missing
                // hidden API cannot break class initialisation.
                sNavBarOverride = null;
            }
        }
    }

    /**
     * Looks up a dimension from the framework ("android" package) resources by name. Returns 0
     * when the device does not define it.
     */
    public static int getInternalDimensionSize(Resources resources, String name) {
        int identifier = resources.getIdentifier(name, "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Sends three mode values to the first setGestureNavMode found on the two vendor window
     * manager classes: 1,1,1 to force gestures on, and 2,2,1 to turn them off. Returns false
     * without trying when hasGestureNavMode finds neither class, and false if the reflective call
     * throws.
     */
    public static boolean setGestureNavMode(final boolean on) {
        final String METHOD = "setGestureNavMode";
        if (hasGestureNavMode()) {
            try {
                Class<?> hwWindowManager = Class.forName("com.huawei.android.view.HwWindowManager");
                Method method = null;
                try {
                    method = hwWindowManager.getMethod(METHOD, Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
                } catch (NoSuchMethodException ignored) {
                }
                if (method == null) {
                    // Fallback lookup. If this class or method is also missing, the exception
                    // reaches the outer catch and the method returns false.
                    method = Class.forName("com.huawei.android.app.WindowManagerEx").getMethod(METHOD, Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
                }
                if (method != null) {
                    if (on) {
                        method.invoke(null, APP.getAppContext(), GESTURE_NAV_MODE_FORCE_ENABLE, GESTURE_NAV_MODE_FORCE_ENABLE, GESTURE_NAV_MODE_FORCE_ENABLE);
                    } else {
                        method.invoke(null, APP.getAppContext(), GESTURE_NAV_MODE_FORCE_DISABLE, GESTURE_NAV_MODE_FORCE_DISABLE, GESTURE_NAV_MODE_FORCE_ENABLE);
                    }
                }
                return true;
            } catch (Exception e) {
                LOG.e("setGestureNavMode fail", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Asks the display engine to switch the read-mode scene on or off. Only a return code of 0
     * counts as success, and any reflection failure is logged and reported as false.
     */
    public static boolean switchScene(boolean on) {
        boolean z = false;
        try {
            Class<?> clazz = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
            Object instance = clazz.newInstance();
            if (((Integer) Util.getMethod(clazz, "setScene", String.class, String.class)
                    .invoke(instance, DeviceInfor.SCENE_READMODE, on ? DeviceInfor.ACTION_MODE_ON : DeviceInfor.ACTION_MODE_OFF)).intValue() == 0) {
                z = true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return z;
    }

    /**
     * Lazily fills the metrics on first use. The result is the longer screen side, not the height
     * in the current orientation.
     */
    public static int DisplayHeight() {
        if (mScreenHeight == 0) {
            initDisplayMetrics();
        }
        return mScreenHeight;
    }

    /**
     * Lazily fills the metrics like DisplayHeight. The result is the shorter screen side.
     */
    public static int DisplayWidth() {
        if (mScreenWidth == 0) {
            initDisplayMetrics();
        }
        return mScreenWidth;
    }

    /**
     * Returns 0 until initDisplayMetrics has run.
     */
    public static float getDensityDpiY() {
        return mScreenDensityDpiY;
    }

    /**
     * Returns 0 for a null context instead of throwing.
     */
    public static final float displayDensity(Context context) {
        if (context == null) {
            return 0.0f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Unlike DisplayHeight(), this reads live metrics, so the value follows the current
     * orientation and is not cached.
     */
    public static int DisplayHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int DisplayWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * getRealSize reports the full panel, including system bars, so this can be larger than
     * DisplayHeight(Context).
     */
    public static int DisplayScreenHeight() {
        Display defaultDisplay = ((WindowManager) APP.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point.y;
    }

    public static int DisplayScreenWidth() {
        Display defaultDisplay = ((WindowManager) APP.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point.x;
    }

    /**
     * Compares the app-visible display size with the real panel size. In portrait only the heights
     * are compared, because a bottom bar shortens the height. In landscape either side differing
     * counts, because the bar may sit at the side. If reflection fails, the result stays true.
     */
    public static boolean hasNavigationBar(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (defaultDisplay == null) {
            return false;
        }
        int height = defaultDisplay.getHeight();
        int width = defaultDisplay.getWidth();
        boolean hasBar = true;
        try {
            Method method = Display.class.getMethod("getRealSize", Point.class);
            Point point = new Point();
            method.setAccessible(true);
            method.invoke(defaultDisplay, point);
            if (height > width) {
                hasBar = point.y != height;
            } else {
                hasBar = point.x != width || point.y != height;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return hasBar;
    }

    /**
     * Reads the framework flag config_showNavigationBar, then lets the qemu.hw.mainkeys override
     * win: "1" means no bar and "0" means a bar. When the flag resource is missing, a device
     * without a permanent menu key is assumed to have a bar.
     */
    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
        if (identifier != 0) {
            boolean hasNav = resources.getBoolean(identifier);
            if ("1".equals(sNavBarOverride)) {
                return false;
            }
            if ("0".equals(sNavBarOverride)) {
                return true;
            }
            return hasNav;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * Reads the global device_provisioned setting. A missing value defaults to 0, which gives
     * false.
     */
    public static boolean isDeviceProvisioned(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1;
    }

    public static synchronized void init(Context context) {
        try {
            // Work is repeated only on the first call or while a screen size is still zero. Calls
            // after a successful init are cheap.
            if (!mInited || mScreenWidth == 0 || mScreenHeight == 0) {
                mPackageName = context.getPackageName();
                if (TextUtils.isEmpty(mPackageName)) {
                    mPackageName = "";
                }
                // This only posts work to the UI thread, so sUA may still be null when init
                // returns.
                initUserAgent(context);
                // getUDID also checks basic service mode itself. This outer check just avoids the
                // call.
                if (!BasicServiceManager.isBasicServiceOn()) {
                    getUDID();
                }
                initVUDID();
                // initTelepone also starts the OAID lookup and runs initDisplayMetrics, so screen
                // fields are ready before initURL builds p5.
                initTelepone(context);
                initBrand();
                getAPPName(context);
                getAppVersionCode(context);
                initRomId();
                setNetType(getNetTypeImmediately(context));
                FreeModeHelper.changePlatId(FreeModeController.getInstance().getCurrentMode());
                // Runs last because setURL reads nearly every field set above. initURL does
                // nothing if mURL was already built.
                initURL(context);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        mInited = true;
    }

    /**
     * Sets sVUDID from the shared-preferences cache when present. Otherwise it starts an async TSS
     * device-id request, and nothing is set on return. Returns early without privacy consent, in
     * basic service mode, or when either identifier is already known.
     */
    public static void initVUDID() {
        if (!PrivacyDialogHelper.isAgreePrivacyDialog()) {
            return;
        }
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        if (!TextUtils.isEmpty(mUDID) || !TextUtils.isEmpty(sVUDID)) {
            return;
        }
        // A cached value avoids a TSS round trip on later launches. It is written only by the
        // success callback below.
        String string = SPHelperTemp.getInstance().getString(SP_TSS_VUDID, "");
        if(TextUtils.isEmpty(string)) {
            // sInit stops overlapping requests. Either callback clears it, and sVUDID stays null
            // until the success callback has run.
            if (!sInit) {
                sInit = true;
                Task<GetDeviceIdResp> t = HmsTss.getTssClient(APP.getAppContext()).getDeviceId(new GetDeviceIdRequ());
                t.addOnSuccessListener(new SuccessListener<GetDeviceIdResp>() {
                    @Override
                    public void onSuccess(GetDeviceIdResp resp) {
                        // Null responses and empty ids are ignored. Only a real id is stored in
                        // memory, reported and persisted.
                        if (resp != null && !TextUtils.isEmpty(resp.getIdValue())) {
                            sVUDID = resp.getIdValue();
                            LOG.E(TAG, "VUDID：" + sVUDID);
                            HuaweiEventReporter.init();
                            SPHelperTemp.getInstance().setString(SP_TSS_VUDID, resp.getIdValue());
                        }
                        DeviceInfor.sInit = false;
                    }
                });
                t.addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LOG.E(TAG, "initVUDID-onFailure：VUDID：" + (e != null ? e.getMessage() : "fail"));
                        DeviceInfor.sInit = false;
                    }
                });

                t.getResult();
            }
            return;
        }
        LOG.E(TAG, "initVUDID：VUDID：" + string);
        sVUDID = string;
    }

    public static final String SP_TSS_VUDID = "tss_VUDID";

    /**
     * Copies build fields into the static cache. Build.DISPLAY is cut to its first 32 characters,
     * so a 40-character build string keeps characters 0 to 31.
     */
    public static void initBrand() {
        mBrand = Build.BRAND;
        mModelNumber = Build.MODEL;
        mAndroidVersion = Build.VERSION.RELEASE;
        mBuildNumber = Build.DISPLAY;
        if (mBuildNumber != null && mBuildNumber.length() > 32) {
            mBuildNumber = mBuildNumber.substring(0, 32);
        }
        mSDKVersion = Build.VERSION.SDK_INT;
    }

    /**
     * A non-positive cached value is treated as not yet loaded, so a lookup that yields 0 is
     * repeated on every call.
     */
    public static int getAppVersionCode(Context context) {
        if (mAppVersionCode > 0) {
            return mAppVersionCode;
        }
        mAppVersionCode = ApkUtils.getAppVersionCode(context, ApkUtils.getPackageName(context));
        return mAppVersionCode;
    }

    /**
     * Takes the shorter and longer pixel sides, then picks a vertical dpi. The reported ydpi is
     * used only if it lies strictly between 0.8× and 1.2× densityDpi (integer maths); otherwise
     * densityDpi is used. Example: 1080×2340 at densityDpi 480 accepts a ydpi of 403 (range 384 to
     * 576). The diagonal is sqrt(1080² + 2340²) ≈ 2577 px, and 2577 / 403 ≈ 6.39 rounds to 6,
     * giving PHONE.
     */
    public static void initDisplayMetrics() {
        DisplayMetrics displayMetrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels >= displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.widthPixels <= displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        if (displayMetrics.ydpi > ((displayMetrics.densityDpi * 4) / 5) && displayMetrics.ydpi < ((displayMetrics.densityDpi * 6) / 5)) {
            mScreenDensityDpiY = displayMetrics.ydpi;
        } else {
            mScreenDensityDpiY = displayMetrics.densityDpi;
        }
        mScreenInchF = (float) (Math.sqrt(Math.pow(mScreenWidth, 2.0d) + Math.pow(mScreenHeight, 2.0d)) / mScreenDensityDpiY);
        mScreenInch = Math.round(mScreenInchF);
        StringBuilder sb = new StringBuilder();
        sb.append("initDisplayMetrics ScreenInch:");
        sb.append(mScreenInch);
        sb.append(",");
        sb.append(mScreenInchF);
        sb.append(" mScreenWidth:");
        sb.append(mScreenWidth);
        sb.append(" mScreenHeight:");
        sb.append(mScreenHeight);
        LOG.E("LOG", sb.toString());
        mScreenType = ScreenType.getScreenType(mScreenInch);
        // Recomputed only when mLCDType is null. Once set it keeps its first value even if the
        // metrics above change.
        mLCDType = getLCDType();
    }

    /**
     * Starts the OAID lookup, refreshes screen fields, classifies the SIM operator and reads the
     * Android ID. mSimType starts as "2" and changes only when the SIM is ready and reports a
     * non-empty operator.
     */
    public static void initTelepone(Context context) {
        TelephonyManager telephonyManager;
        if (context == null) {
            return;
        }
        initOaid(context);
        mAPPName = getAPPName(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            // These values are overwritten by initDisplayMetrics on the next line, which replaces
            // them with the shorter and longer sides.
            mScreenWidth = windowManager.getDefaultDisplay().getWidth();
            mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        initDisplayMetrics();
        mSimType = "2";
        if (!BasicServiceManager.isBasicServiceOn()) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                // These early returns also skip the Android ID read below, leaving mAndroidId as
                // it was.
                return;
            }
            if (telephonyManager == null) {
                return;
            }
            // 5 is TelephonyManager.SIM_STATE_READY.
            if (telephonyManager.getSimState() == 5) {
                String simOperator = telephonyManager.getSimOperator();
                if (simOperator.length() > 0) {
                    // Known operator codes collapse to "0", "1" or "3". Any other code is stored
                    // unchanged in mSimType.
                    if (!simOperator.equals("46000") && !simOperator.equals("46002") && !simOperator.equals("46007")) {
                        if (simOperator.equals("46001")) {
                            mSimType = "1";
                        } else if (!simOperator.equals("46003") && !simOperator.equals("46005") && !simOperator.equals("46011")) {
                            mSimType = simOperator;
                        } else {
                            mSimType = "3";
                        }
                    } else {
                        mSimType = "0";
                    }
                }
            }
            mMobileNetworkType = telephonyManager.getNetworkType();
        }
        try {
            if (BasicServiceManager.isBasicServiceOn()) {
                // An empty string, rather than null, is used in basic service mode, so callers
                // appending it get an empty value.
                mAndroidId = "";
            } else {
                mAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
        } catch (Throwable th) {
        }
    }

    /**
     * screenLayout & 15 is the size class (SCREENLAYOUT_SIZE_MASK). Values of 3 or more are large
     * or xlarge layouts.
     */
    public static boolean isTabletDevice() {
        return (APP.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static final double TABLET_MIN_WIDTH = 8.0d;
    public static final int DEVICE_PHONE = 4;
    public static final int DEVICE_TABLET = 5;
    /**
     * 0 means not yet computed. After the first isTablet call it holds DEVICE_PHONE (4) or
     * DEVICE_TABLET (5).
     */
    public static int IS_TABLE = 0;

    public static boolean isTablet() {
        if (IS_TABLE == 0) {
            IS_TABLE = receiveEqType();
        }
        // The answer is cached on first use and is not recomputed after configuration changes.
        return IS_TABLE == 5;
    }

    /**
     * Returns DEVICE_TABLET when the physical diagonal exceeds 8.0 inches, and DEVICE_PHONE
     * otherwise, including when the dpi is unknown.
     */
    public static int receiveEqType() {
        if (getScreenSize() > TABLET_MIN_WIDTH) {
            return 5;
        }
        return 4;
    }

    /**
     * Physical diagonal in inches, from the real panel size divided by the horizontal and vertical
     * dpi. For example, 1600×2560 at 320 dpi on both axes gives 5² + 8² = 89, and the square root
     * is about 9.43. A zero dpi gives 0 instead of dividing by zero.
     */
    public static double getScreenSize() {
        WindowManager windowManager = (WindowManager) APP.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        float xdpi = displayMetrics.xdpi;
        float ydpi = displayMetrics.ydpi;
        double pow = (xdpi == 0.0f || ydpi == 0.0f) ? 0.0d : Math.pow(point.x / xdpi, 2.0d) + Math.pow(point.y / ydpi, 2.0d);
        return Math.sqrt(pow);
    }

    /**
     * Shifts each ASCII digit by 17 code points, mapping '0'..'9' to 'A'..'J', and leaves other
     * characters unchanged. For example, "a19" becomes "aBJ". null becomes "".
     */
    public static String simpleEncode(String str) {
        if (str == null) {
            return "";
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int charAt = str.charAt(i);
            if (charAt >= 48 && charAt <= 57) {
                charAt += 17;
            }
            sb.append((char) charAt);
        }
        return sb.toString();
    }

    /**
     * The rounded inch count decides the two smallest buckets and the float decides the rest. For
     * example, 4.6 inches rounds to 5, skips FOUR, and lands in FIVE because 4.6 < 6.0. Anything
     * 8.0 or larger is TEN.
     */
    public static ScreenInch getScreenInch() {
        if (mScreenInch < 4) {
            return ScreenInch.THREE;
        }
        if (mScreenInch < 5) {
            return ScreenInch.FOUR;
        }
        if (mScreenInchF < 6.0f) {
            return ScreenInch.FIVE;
        }
        if (mScreenInchF < 7.0f) {
            return ScreenInch.SIX;
        }
        if (mScreenInchF < 8.0f) {
            return ScreenInch.SEVEN;
        }
        return ScreenInch.TEN;
    }

    /**
     * Returns null without privacy consent or in basic service mode. Otherwise the vendor UDID is
     * read once by reflection and cached. A failed read stores null, so it is tried again on the
     * next call.
     */
    public static String getUDID() {
        String str = null;
        if (!PrivacyDialogHelper.isAgreePrivacyDialog()) {
            return null;
        }
        if (BasicServiceManager.isBasicServiceOn()) {
            return null;
        }
        if (TextUtils.isEmpty(mUDID)) {
            try {
                Method method = Util.getMethod(Class.forName("com.huawei.android.os.BuildEx"), "getUDID");
                if (method != null) {
                    str = (String) method.invoke(null);
                }
            } catch (Exception | Error e) {
            }
            mUDID = str;
        }
        return mUDID;
    }

    /**
     * Estimates 28 bytes per screen pixel (7 × 4) against half the maximum heap. For example,
     * 1080×2340 gives about 70.8 MB, which is below the 134 MB half of a 256 MiB heap, so the
     * result is false.
     */
    public static boolean isLowMemory(Context context) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth() * windowManager.getDefaultDisplay().getHeight() * 7 * 4 > maxMemory / 2;
    }

    /**
     * Reports HarmonyOS only when the vendor BuildEx class was loaded by a class loader that has
     * no parent and its getOsBrand returns "harmony". Any reflection failure gives false.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> forName = Class.forName("com.huawei.system.BuildEx");
            Method method = forName.getMethod("getOsBrand", new Class[0]);
            ClassLoader classLoader = forName.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            if (classLoader != null && classLoader.getParent() == null) {
                return HARMONY_OS.equals(method.invoke(forName, new Object[0]));
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True on API 19 and above. The context is not used.
     */
    public static boolean isCanImmersive(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            return true;
        }
        return false;
    }

    /**
     * A null context counts as having a bar. Otherwise the global navigationbar_is_min setting
     * must be 0 (the default), meaning the bar is not minimised.
     */
    public static boolean hasHWNavigationBar(Context context) {
        if (context == null) {
            return true;
        }
        return Settings.Global.getInt(context.getContentResolver(), NAVIGATIONBAR_IS_MIN, NAVIGATIONBAR_IS_MIN_DEFAULT) == 0;
    }

    /**
     * Returns the framework navigation_bar_height dimension when the bar is not minimised, and 0
     * otherwise or when the dimension is missing.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        if (Build.VERSION.SDK_INT >= 14 && hasHWNavigationBar(context)) {
            return getInternalDimensionSize(resources, NAV_BAR_HEIGHT_RES_NAME);
        }
        return 0;
    }

    /**
     * Same as the Context version, with an early 0 for a null activity and for an ActivityBase in
     * multi-window mode when blur is shown.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        if (activity instanceof ActivityBase && isShowHwBlur() && ((ActivityBase) activity).isInMultiWindow()) {
            return 0;
        }
        Resources resources = activity.getResources();
        if (Build.VERSION.SDK_INT >= 14 && hasHWNavigationBar(activity)) {
            return getInternalDimensionSize(resources, NAV_BAR_HEIGHT_RES_NAME);
        }
        return 0;
    }

    /**
     * Picks navigation_bar_height in portrait and navigation_bar_width in landscape. Unlike
     * getInternalDimensionSize, it does not check that the identifier exists before reading it.
     */
    public static int getNavigationBarHeightNew(Activity mActivity) {
        Display disp = mActivity.getWindowManager().getDefaultDisplay();
        if (disp.getHeight() > disp.getWidth()) {
            int indentify = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return mActivity.getResources().getDimensionPixelSize(indentify);
        }
        int indentify = mActivity.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
        return mActivity.getResources().getDimensionPixelSize(indentify);
    }

    public static boolean isShowHwBlur(Activity activity) {
        return false;
    }

    /**
     * Fills the display fields only when they have never been initialised. mScreenType is set at
     * the end of initDisplayMetrics.
     */
    public static void isEmptyScreenType() {
        if (mScreenType == null) {
            initDisplayMetrics();
        }
    }

    /**
     * True only when the primary ABI is exactly "arm64-v8a", so other 64-bit ABIs return false.
     */
    public static boolean is64Cpu() {
        getCPUABI();
        if (CPUABI != null && "arm64-v8a".equals(CPUABI)) {
            return true;
        }
        return false;
    }

    /**
     * Caches the first entry of Build.SUPPORTED_ABIS, which is the preferred ABI. Falls back to
     * "armeabi" below API 21, on an empty list or on any failure, so CPUABI is never left null.
     */
    public static void getCPUABI() {
        if (CPUABI == null) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    String[] strArr = Build.SUPPORTED_ABIS;
                    if (strArr != null && strArr.length > 0) {
                        CPUABI = strArr[0];
                        return;
                    }
                }
            } catch (Throwable th) {
            }
            CPUABI = "armeabi";
        }
    }

    /**
     * Uses the same two-class lookup as setGestureNavMode, but only reports whether the method
     * exists. Any failure gives false.
     */
    public static boolean hasGestureNavMode() {
        final String METHOD = "setGestureNavMode";
        boolean z = false;
        try {
            Class<?> hwWindowManager = Class.forName("com.huawei.android.view.HwWindowManager");
            Method method = null;
            try {
                method = hwWindowManager.getMethod(METHOD, Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            } catch (NoSuchMethodException ignored) {
            }
            if (method == null) {
                method = Class.forName("com.huawei.android.app.WindowManagerEx").getMethod(METHOD, Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            }
            if (method != null) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    /**
     * Requires both vendor support and the secure_gesture_navigation setting equal to 1.
     */
    public static boolean isGestureNav(Context context) {
        if (context == null || !hasGestureNavMode() || Settings.Secure.getInt(context.getContentResolver(), ACTION_SECURE_GESTURE_NAVIGATION, 0) != 1) {
            return false;
        }
        return true;
    }

    /**
     * True only when the global ex_splash_func_status setting is non-zero and this package appears
     * exactly in the semicolon-separated ex_splash_list. Missing settings or any thrown error give
     * false.
     */
    public static boolean isExSplashEnable(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    if (Settings.Global.getInt(context.getContentResolver(), "ex_splash_func_status", 0) != 0) {
                        String string = Settings.Global.getString(context.getContentResolver(), "ex_splash_list");
                        if (!TextUtils.isEmpty(string)) {
                            boolean contains = Arrays.asList(string.split(";")).contains(packageName);
                            LOG.E("FocusScreenManager", "isContains :" + contains);
                            return contains;
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(TAG, e);
                }
            }
        }
        LOG.E("FocusScreenManager", "isContains : false");
        return false;
    }

    @Deprecated
    public static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    inetAddress = inetAddresses.nextElement();
                    // first non-loopback IPv4 address
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) {
                        break;
                    }
                    // Cleared so that a rejected candidate is not returned if this interface has
                    // no usable address.
                    inetAddress = null;
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (SocketException e) {
            LOG.e(e);
        }
        return inetAddress;
    }

    /**
     * Always returns an empty string.
     */
    public static String getLocalMacAddress() {
        return "";
    }

    /**
     * Reads the system property ro.ireader.channel through the hidden SystemProperties.get. Any
     * reflection failure leaves mRomId as "".
     */
    public static void initRomId() {
        try {
            Class<?> forName = Class.forName("android.os.SystemProperties");
            Method declaredMethod = forName.getDeclaredMethod("get", String.class);
            DeviceInfor.mRomId = (String) declaredMethod.invoke(forName, "ro.ireader.channel");
        } catch (Exception e) {
            DeviceInfor.mRomId = "";
        }
    }

    /**
     * A positive result from the display engine's getSupported for FEATURE_READMODE means
     * supported. The answer is computed once and cached in IS_SUPPORT_SCENE.
     */
    public static boolean isSupportScene() {
        if (IS_SUPPORT_SCENE == null) {
            try {
                Class<?> clazz = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
                Object instance = clazz.newInstance();
                IS_SUPPORT_SCENE = ((Integer) Util.getMethod(clazz, "getSupported", String.class)
                        .invoke(instance, FEATURE_READMODE)).intValue() > 0;
            } catch (Exception e) {
                IS_SUPPORT_SCENE = false;
                LOG.e(e);
            }
        }
        return IS_SUPPORT_SCENE.booleanValue();
    }

    public static boolean isShowHwBlur() {
        return false;
    }

    /**
     * Loads the system build.prop and reports true when it defines ro.build.hw_emui_api_level. An
     * unreadable file, or any exception, gives false.
     */
    public static boolean isEMUI() {
        boolean z = false;
        try {
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
            if (properties.getProperty("ro.build.hw_emui_api_level", null) != null) {
                z = true;
            }
        } catch (Exception e) {
        }
        return z;
    }

    /**
     * Initialises the pen SDK only when it reports support. sIsSupportPenSdk keeps the answer even
     * if init throws.
     */
    public static void initPenSdk() {
        try {
            sIsSupportPenSdk = PenSdk.isSupportPenSdk(IreaderApplication.getInstance());
            LOG.E(TAG, "initPenSdk - sIsSupportPenSdk : " + sIsSupportPenSdk);
            if (sIsSupportPenSdk) {
                PenSdk.init(IreaderApplication.getInstance(), new PenSdkOptions());
            }
        } catch (PenSdkException e) {
            LOG.e(e);
        }
    }

    /**
     * Pen support is also switched off while basic service mode is on, even when the SDK reported
     * support.
     */
    public static boolean isSupportPenSdk() {
        return sIsSupportPenSdk && !BasicServiceManager.isBasicServiceOn();
    }

    /**
     * Prefers the UDID and falls back to the VUDID. Because initVUDID may only start an async
     * request, the first call can return "" even though a VUDID arrives later.
     */
    public static String getOriginP7() {
        getUDID();
        if (!TextUtils.isEmpty(mUDID)) {
            return mUDID;
        }
        initVUDID();
        if (!TextUtils.isEmpty(sVUDID)) {
            return sVUDID;
        }
        return "";
    }

    public static String getEncryptP7() {
        return DigitCipher.encryptP7(getOriginP7());
    }

    /**
     * Tries the UDID, then the cached VUDID, then the Android ID. Unlike getOriginP7 it never
     * starts a VUDID request, and it can return null if all three are unset.
     */
    public static String getDeviceId() {
        String udid = getUDID();
        if (TextUtils.isEmpty(udid)) {
            udid = getVUDID();
        }
        if (TextUtils.isEmpty(udid)) {
            udid = getAndroidId();
        }
        return udid;
    }

    /**
     * Builds the URL only if it is still empty, holding the class lock so concurrent first calls
     * do not both build it. Java monitors are reentrant, so the inner block on the same lock is
     * harmless.
     */
    public static synchronized String getURL(Context context) {
        String initURL;
        synchronized (DeviceInfor.class) {
            initURL = initURL(context);
        }
        return initURL;
    }

    /**
     * Rebuilds mURL unconditionally from current fields, for example after a new OAID arrives.
     * initURL, by contrast, keeps an existing URL.
     */
    public static String resetURL() {
        setURL(APP.getAppContext());
        return mURL;
    }

    public static String initURL(Context context) {
        if (TextUtils.isEmpty(mURL)) {
            FreeModeHelper.changePlatId(FreeModeController.getInstance().getMode());
            setURL(context);
        }
        return mURL;
    }

    /**
     * Maps a null context, or no detectable connection (-1), to NET_TYPE_UNKNOW (99). Otherwise it
     * returns the APN code from getNetTypeImmediately.
     */
    public static int getAPNType(Context context) {
        int netTypeImmediately;
        if (context == null || (netTypeImmediately = getNetTypeImmediately(context)) == -1) {
            return NET_TYPE_UNKNOW;
        }
        return netTypeImmediately;
    }

    /**
     * Decodes the value packed by getNetAndApnType (APN code in the lowest two digits, network
     * type in the next two, network class above that) into NET_UNKNOW, NET_WIFI, NET_2G, NET_3G or
     * NET_4G. Example: type 13, class 3, APN 1 packs to 31301, giving apnType=1, netType=13,
     * netClass=3 and so NET_4G.
     */
    public static int parserNetType() {
        int netAndApnType = getNetAndApnType(APP.getAppContext());
        int apnType = netAndApnType % NET_TYPE_COEFFICIENT;
        int netType = (netAndApnType / NET_TYPE_COEFFICIENT) % NET_TYPE_COEFFICIENT;
        int netClass = (netAndApnType / 10000) % NET_TYPE_COEFFICIENT;
        if (apnType == NET_TYPE_UNKNOW) {
            return NET_UNKNOW;
        }
        if (apnType == 3) {
            return NET_WIFI;
        }
        // The network class from getNetWorkType, when known (1 to 3), decides before the raw
        // network type is consulted.
        if (netClass == 3) {
            return NET_4G;
        }
        if (netClass == 2) {
            return NET_3G;
        }
        if (netClass == 1) {
            return NET_2G;
        }
        switch (netType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NET_2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NET_3G;
            case 13:
                return NET_4G;
            default:
                // With no recognised network type, the APN code alone picks the generation. Codes
                // 0, 1, 2, 8, 9 and 10 map to 2G, and 4 and 5 map to 3G.
                if (apnType == 0 || apnType == 1 || apnType == 2) {
                    return NET_2G;
                }
                if (apnType == 4 || apnType == 5) {
                    return NET_3G;
                }
                if (apnType == 8 || apnType == 9 || apnType == 10) {
                    return NET_2G;
                }
                return (netClass == 0 || netType == 0) ? NET_UNKNOW : NET_3G;
        }
    }

    /**
     * Returns the cached value from the last setNetType, or -1 for a null context.
     */
    public static int getLastNetType(Context context) {
        if (context == null) {
            return -1;
        }
        return mNetWorkType;
    }

    /**
     * Queries connectivity on every call and does not update the cached mNetWorkType.
     */
    public static int getNetType(Context context) {
        if (context == null) {
            return -1;
        }
        return getNetTypeImmediately(context);
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 5 is TelephonyManager.SIM_STATE_READY. A missing telephony service gives false.
        return telephonyManager != null && telephonyManager.getSimState() == 5;
    }

    /**
     * Packs network class, network type and APN code into one number. For example, class 2, type 3
     * and APN 5 give 20305. Any throwable gives 99.
     */
    public static int getNetAndApnType(Context context) {
        try {
            return (getNetWorkType(context) * NET_TYPE_COEFFICIENT) + getAPNType(context);
        } catch (Throwable th) {
            return NET_TYPE_UNKNOW;
        }
    }

    /**
     * Returns 0 for a null context, basic service mode, a missing telephony service or an unknown
     * type. Otherwise it returns the type plus 100 × the class from the hidden getNetworkClass,
     * for example 13 + 300 = 313. If that reflection fails, only the type is returned.
     */
    public static int getNetWorkType(Context context) {
        if (context == null || BasicServiceManager.isBasicServiceOn()) {
            return 0;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null) {
            return 0;
        }
        int networkType = telephonyManager.getNetworkType();
        if (networkType == 0) {
            return 0;
        }
        Class<?> clazz = telephonyManager.getClass();
        try {
            Method declaredMethod = clazz.getDeclaredMethod("getNetworkClass", Integer.TYPE);
            return networkType + (NET_TYPE_COEFFICIENT * ((Integer) declaredMethod.invoke(telephonyManager, Integer.valueOf(networkType))).intValue());
        } catch (Exception e) {
        }
        return networkType + 0;
    }

    public static int getNetTypeImmediately(Context context) {
        return getNetTypeImmediately(context, null);
    }

    /**
     * Returns an APN code, not one of the NET_* categories: 0 to 11 for named APNs, 3 for a Wi‑Fi
     * connection and 1 when the mobile APN name is unknown. Returns -1 when nothing is connected.
     * parserNetType decodes these codes. A supplied NetworkInfo is used instead of querying the
     * active network.
     */
    public static int getNetTypeImmediately(Context context, NetworkInfo networkInfo) {
        // Basic service mode skips the system query entirely and reports code 1.
        if (BasicServiceManager.isBasicServiceOn()) {
            LOG.D(TAG, "getNetTypeImmediately:基础服务模式下不获取网络状态");
            return NET_WIFI;
        }
        if (context == null) {
            return -1;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo;
        if (networkInfo != null) {
            activeInfo = networkInfo;
        } else {
            try {
                activeInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Throwable th) {
                LOG.e(th);
                return NET_WIFI;
            }
        }
        if (activeInfo == null) {
            return -1;
        }
        if (activeInfo.getState() == NetworkInfo.State.CONNECTED) {
            // ConnectivityManager type 1 is Wi‑Fi. The value 3 returned here is the APN code that
            // parserNetType reads as Wi‑Fi.
            if (activeInfo.getType() == 1) {
                return NET_3G;
            }
            // Type 0 is mobile. The APN name from getExtraInfo, lower-cased, selects the code.
            if (activeInfo.getType() == 0) {
                String extraInfo = activeInfo.getExtraInfo();
                if (TextUtils.isEmpty(extraInfo)) {
                    return NET_WIFI;
                }
                String lowerCase = extraInfo.toLowerCase();
                if (lowerCase.equals("cmwap")) {
                    return 0;
                }
                if (lowerCase.equals("cmnet")) {
                    return 1;
                }
                if (lowerCase.equals("3gwap")) {
                    return 4;
                }
                if (lowerCase.equals("3gnet")) {
                    return 5;
                }
                if (lowerCase.equals("uniwap")) {
                    return 2;
                }
                if (lowerCase.equals("uninet")) {
                    return 8;
                }
                if (lowerCase.equals("ctwap")) {
                    return 9;
                }
                if (lowerCase.equals("ctnet") || lowerCase.equals("#777")) {
                    return 10;
                }
                if (lowerCase.equals("ctlte")) {
                    return 11;
                }
                return NET_WIFI;
            }
            return NET_WIFI;
        }
        // When the active network is not connected, all networks are scanned for a connected
        // mobile one.
        NetworkInfo[] allNetworkInfo2 = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo2 == null) {
            return -1;
        }
        for (NetworkInfo networkInfo2 : allNetworkInfo2) {
            if (networkInfo2.getState() == NetworkInfo.State.CONNECTED && networkInfo2.getType() == 0) {
                String extraInfo2 = activeInfo.getExtraInfo();
                if (TextUtils.isEmpty(extraInfo2)) {
                    return NET_WIFI;
                }
                String lowerCase2 = extraInfo2.toLowerCase();
                if (lowerCase2.equals("cmwap")) {
                    return 0;
                }
                if (lowerCase2.equals("cmnet")) {
                    return NET_WIFI;
                }
                if (lowerCase2.equals("3gwap")) {
                    return 4;
                }
                if (lowerCase2.equals("3gnet")) {
                    return 5;
                }
                if (lowerCase2.equals("uniwap")) {
                    return 2;
                }
                if (lowerCase2.equals("uninet")) {
                    return 8;
                }
                if (lowerCase2.equals("ctwap")) {
                    return 9;
                }
                if (lowerCase2.equals("ctnet") || lowerCase2.equals("#777")) {
                    return 10;
                }
                return NET_WIFI;
            }
        }
        return -1;
    }

    /**
     * Caches "ireader_" plus the APK version name on first use.
     */
    public static String getAPPName(Context context) {
        if (!TextUtils.isEmpty(mAPPName)) {
            return mAPPName;
        }
        mAPPName = "ireader_" + ApkUtils.getApkVersionName(context);
        return mAPPName;
    }

    /**
     * Posts to the UI thread because WebView, one of the fallbacks, has to be created there. sUA
     * stays null until the runnable runs. The sources are tried in order: WebSettings default, a
     * new WebView, then the http.agent property.
     */
    public static void initUserAgent(final Context context) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userAgentString = "";
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        userAgentString = WebSettings.getDefaultUserAgent(context);
                    } catch (Throwable th) {
                        LOG.E("initUserAgent_getDefaultUserAgent", th.getMessage());
                    }
                }
                if (TextUtils.isEmpty(userAgentString)) {
                    try {
                        userAgentString = new WebView(context).getSettings().getUserAgentString();
                    } catch (Throwable th2) {
                        LOG.E("initUserAgent_WebView", th2.getMessage());
                    }
                }
                if (TextUtils.isEmpty(userAgentString)) {
                    try {
                        userAgentString = System.getProperty("http.agent");
                    } catch (Throwable th3) {
                        LOG.E("initUserAgent_getProperty", th3.getMessage());
                    }
                }
                if (!TextUtils.isEmpty(userAgentString)) {
                    // escape control and non-ASCII characters so the value is a valid header
                    StringBuilder sb = new StringBuilder();
                    int length = userAgentString.length();
                    for (int i = 0; i < length; i++) {
                        char charAt = userAgentString.charAt(i);
                        if (charAt <= 31 && charAt != '\t' || charAt >= 127) {
                            sb.append(String.format("\\u%04x", Integer.valueOf(charAt)));
                        } else {
                            sb.append(charAt);
                        }
                    }
                    userAgentString = sb.toString();
                }
                DeviceInfor.sUA = userAgentString;
            }
        });
    }

    /**
     * Concatenates device fields into a fixed list of query parameters. Fields that init has not
     * filled appear as the text "null", because string concatenation of null produces "null". p7
     * carries the encrypted UDID, or the encrypted VUDID when no UDID is known, and p21 is the
     * packed network value from getNetAndApnType.
     */
    public static void setURL(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("pc=10");
        sb.append("&p2=" + Device.P2);
        sb.append("&p3=" + Device.APP_UPDATE_VERSION);
        sb.append("&p4=" + Device.P4);
        sb.append("&p5=" + (TextUtils.isEmpty(mLCDType) ? getLCDType() : mLCDType));
        sb.append("&p6=");
        if (TextUtils.isEmpty(mUDID)) {
            sb.append("&p7=" + DigitCipher.encryptP7(sVUDID));
        } else {
            sb.append("&p7=" + DigitCipher.encryptP7(mUDID));
        }
        sb.append("&p9=" + mSimType);
        sb.append("&p12=" + mRomId);
        sb.append("&p16=" + urlEncode(mModelNumber));
        sb.append("&p21=" + getNetAndApnType(context));
        sb.append("&p22=" + urlEncode(mAndroidVersion));
        sb.append("&p25=" + getAppVersionCode(context));
        sb.append("&p26=" + mSDKVersion);
        sb.append("&p28=" + (TextUtils.isEmpty(sOaid) ? "" : sOaid));
        sb.append("&p29=" + Device.P29);
        sb.append("&p30=");
        sb.append("&p31=" + DigitCipher.encryptP7(getAndroidId()));
        sb.append("&p33=com.huawei.hwireader");
        sb.append("&p34=" + Build.BRAND);
        String eMUISDKINT = String.valueOf(Utils.getEMUISDKINT());
        sb.append("&uios=" + eMUISDKINT);
        // Extra parameters are appended in the map's key order, with keys and values not
        // URL-encoded.
        if (Device.EXTRA_URL_PARAMS != null && Device.EXTRA_URL_PARAMS.size() > 0 && Device.EXTRA_URL_PARAMS.keySet() != null) {
            for (String str : Device.EXTRA_URL_PARAMS.keySet()) {
                sb.append("&" + str + "=" + Device.EXTRA_URL_PARAMS.get(str));
            }
        }
        mURL = sb.toString();
    }

    /**
     * Buckets the pixel count (shorter side × longer side): up to 307200 gives "10", up to 518400
     * gives "12", up to 1024000 gives "16", and anything above gives "19". For example, 1080×2340
     * = 2,527,200 gives "19". The result is cached, and screen fields are filled first if still
     * zero.
     */
    public static String getLCDType() {
        if (mLCDType == null) {
            if (mScreenWidth == 0 || mScreenHeight == 0) {
                DisplayMetrics displayMetrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();
                mScreenWidth = displayMetrics.widthPixels >= displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                mScreenHeight = displayMetrics.widthPixels <= displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
            }
            int i = mScreenWidth * mScreenHeight;
            if (i <= 307200) {
                mLCDType = "10";
            } else if (i <= 518400) {
                mLCDType = "12";
            } else if (i <= 1024000) {
                mLCDType = "16";
            } else {
                mLCDType = "19";
            }
        }
        return mLCDType;
    }

    /**
     * URL-encodes with UTF-8. Null or empty input is returned as is, and the raw value is also
     * returned if encoding fails.
     */
    public static String urlEncode(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return URLEncoder.encode(value, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        } catch (NullPointerException e2) {
            LOG.e(e2);
        }
        return value;
    }

    public static String getAndroidId() {
        return mAndroidId;
    }

    public static String getRomId() {
        return mRomId;
    }

    public static String getSimType() {
        return mSimType;
    }

    public static String getApkPackageName() {
        return mPackageName;
    }

    public static String getUserAgent() {
        return sUA;
    }

    public static void setNetType(int netType) {
        mNetWorkType = netType;
    }

    public static String getVUDID() {
        return sVUDID;
    }

    /**
     * True when the secure display_notch_status setting is 0 or absent.
     */
    public static boolean whetherOpenNotchSwitch(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS, 0) == 0;
    }

    public static HashMap<String, String> getP2Params() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p2", Device.P2);
        return hashMap;
    }

    public static String getOaid() {
        return sOaid;
    }

    public static void preInitUniqueIdenty() {
        getUDID();
        initVUDID();
    }

    /**
     * Returns false while a previous call's task is still pending. Otherwise it sets sObtain and
     * submits a pool task whose only work is to clear sObtain and log.
     */
    public static boolean getOaidWHMS() {
        LOG.E("OAID_DeviceInfor", "initOaid2HMS -> sObtain: " + sObtain);
        if (sObtain) {
            return false;
        }
        sObtain = true;
        ThreadPool.submit(() -> {
            sObtain = false;
            LOG.E("OAID_DeviceInfor", "initOaid2HMS - run -> : " + "end");
        });
        return true;
    }

    /**
     * Ignores empty input and the three zero-only forms listed. A valid value is applied on the UI
     * thread, so sOaid is not yet set when this method returns. The value is also persisted for
     * initOaidSP, and the URL is rebuilt when updateUrl is true.
     */
    public static void setOaid(final String oaid, final boolean updateUrl) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        if (oaid.equals("0") || oaid.equals("00000000-0000-0000-0000-000000000000") || oaid.equals("00000000000000000000000000000000")) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(() -> {
            LOG.E("OAID_DeviceInfor", "setOaid  oaid:" + oaid);
            sOaid = oaid;
            SPHelperTemp.getInstance().setString("sp_key_miithelper_oaid", oaid);
            if (updateUrl) {
                resetURL();
            }
        });
    }

    /**
     * Resets the retry counter and starts an OAID lookup whose callback either stores the value or
     * schedules a retry. Each initOaid call replaces sMiitHelper, which the pending retries use.
     */
    public static void initOaid(final Context context) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        sRetryCount = 0;
        sMiitHelper = new OaidHelper(new OaidHelper.IdsCallback() {
            @Override
            public void OnIdsAvalid(@NonNull String oaid) {
                LOG.E("OAID_DeviceInfor", "OnIdsAvalid -> oaid: " + oaid);
                if (!TextUtils.isEmpty(oaid)) {
                    DeviceInfor.setOaid(oaid, true);
                }
            }

            @Override
            public void OnIdsFail(int errorCode, String str) {
                LOG.E("OAID_DeviceInfor", "OnIdsFail -> errorCode: " + errorCode + " , reTryCount: " + DeviceInfor.sRetryCount);
                // Error -1, or five retries already done, hands over to getOaidWHMS instead of
                // retrying. MAX_RETRY_COUNT matches the length of sRetryIntervalTime.
                if (errorCode == -1 || DeviceInfor.sRetryCount >= MAX_RETRY_COUNT) {
                    DeviceInfor.getOaidWHMS();
                    return;
                }
                long delayTime = DeviceInfor.sRetryIntervalTime[DeviceInfor.sRetryCount];
                LOG.E("OAID_DeviceInfor", "OnIdsFail -> delayTime: " + delayTime);
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfor.sRetryCount++;
                        DeviceInfor.sMiitHelper.getDeviceIds(context);
                    }
                }, delayTime);
            }
        });
        sOAIDErrCode = sMiitHelper.getDeviceIds(context);
    }

    /**
     * Restores the persisted OAID at startup without rebuilding the URL. An empty stored value is
     * dropped by setOaid.
     */
    public static void initOaidSP() {
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        setOaid(SPHelperTemp.getInstance().getString("sp_key_miithelper_oaid", ""), false);
    }

    /**
     * Hashes the user value with the current time, so each call gives a new id. On failure the
     * previous id is kept.
     */
    public static void generateActivityId() {
        try {
            startActivityId = Sha256Util2.sha256(Device.getValueUser() + System.currentTimeMillis());
        } catch (Throwable th) {
            LOG.e(th);
        }
    }

    /**
     * Records the launch source and channel, then regenerates the activity id so it pairs with the
     * new start info.
     */
    public static void updateStartInfo(String from, String channelId) {
        startFrom = from;
        startChannelId = channelId;
        generateActivityId();
    }

    public static String getActivityID() {
        return startActivityId;
    }

    public static String getStartFrom() {
        return startFrom;
    }

    public static String getStartChannel() {
        return startChannelId;
    }

    public static String getBroswerFromPage() {
        return fromPage;
    }

    public static void updateBrowserFromPage(String from) {
        fromPage = from;
    }

    public static String getBroswerFromPageType() {
        return fromPageTpye;
    }

    public static void updateBrowserFromPageType(String from) {
        fromPageTpye = from;
    }

    public static boolean isRepostColdLaunchV2() {
        return isRepostLauch;
    }

    /**
     * Returns 0 until initDisplayMetrics has run.
     */
    public static float getScreenInchF() {
        return mScreenInchF;
    }
}
