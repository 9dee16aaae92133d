/*
 * Collects launch and client data for analytics logging, keeping all its state in static fields
 * shared across the app. On each launch, eventLaunch calls initLaunchDurationData. That call
 * resets flags, creates a fresh timeTag, sets the first-launch flag and parses the launching
 * Intent for source, book ID and trace ID. eventLaunch then stamps welcomeTime and logs the
 * welcome event off the calling thread. eventShowMain later turns the welcome, auth and ad
 * timestamps into durations and clears them. getExtData attaches the shared launch fields to both
 * events. The other helpers gather device, version, SIM and network details and build signatures.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class LaunchTracker {

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static String emptyTag = "";

    public static String timeTag; // 启动时的埋点日志唯一标志

    public static String launchSource = emptyTag; // 启动来源
    public static String firstLaunchFlag; // 初次启动标识: 1-首次启动  0-非首次启动
    public static String bookId; // 主打书的bookId
    public static String bookType; // type of the launch book, read by SensorsTracker.trackChapterDownload; null leaves book_type out
    public static String traceId;
    public static String performanceTag;
    public static int performanceIndex = -1;
    public static boolean skipNextMain = false; // 是否跳过主页的日志上报
    public static boolean launchFlag = false;
    public static boolean resetFlag = false;
    public static boolean isReported = false; // 无网进书架时长已上报
    public static int pendingCount = MODE_ZERO;

    public static long appStartTime = MODE_ZERO; // 程序开始启动的时间
    public static long launchTime = MODE_ZERO;
    public static long performanceTime = MODE_ZERO;
    public static long welcomeTime = MODE_ZERO;
    public static long authTime = MODE_ZERO;
    public static long adTime = MODE_ZERO;

    /**
     * Static-only utility; any attempt to instantiate it fails with AssertionError.
     */
    public LaunchTracker() {
        throw new AssertionError();
    }

    /**
     * 生成日志唯一标志
     */
    public static void createTimeTag() {
        try {
            // A random UUID plus the current millis is hashed with SHA-256, so each launch gets a
            // fresh tag; if hashing fails, the previous timeTag stays.
            String sourceData = UUID.randomUUID().toString() + System.currentTimeMillis();
            timeTag = Sha256Util.getSha256(sourceData);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 判断日志上报的网络条件
     *
     * @return true，允许上报日志；false，不允许上报日志
     */
    public static boolean allowUpload() {
        // Nothing is uploaded while the privacy check fails, whatever the network setting.
        if (!PrivacyDialogHelper.unShowPrivacyDialog()) {
            return false;
        }

        // The value "-1" lifts the network restriction; any other value is read as a
        // comma-separated list of network type codes.
        if (LogUploadConstants.ALLOW_NETWORK_TYPE.equals("-1")) {// 允许所有网络环境上报
            return true;
        }

        boolean result = false;
        String netInfo = String.valueOf(Device.getNetType());
        // Each listed entry is compared case-insensitively with the current network type as a
        // string; for example "1,3" with a current type of 3 matches on the second entry.
        String[] allowNetworkTypeArr = LogUploadConstants.ALLOW_NETWORK_TYPE.split(",");
        int allowNetworkTypeArrLength = allowNetworkTypeArr == null ? MODE_ZERO : allowNetworkTypeArr.length;

        // Splitting yields no entries only when the setting holds nothing but commas; in that case
        // the whole setting is compared directly.
        if (allowNetworkTypeArrLength == MODE_ZERO) {
            result = LogUploadConstants.ALLOW_NETWORK_TYPE.equalsIgnoreCase(netInfo);
        } else {
            for (int i = MODE_ZERO; i < allowNetworkTypeArrLength; i++) {
                String type = allowNetworkTypeArr[i];
                if (type.equalsIgnoreCase(netInfo)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public static void initFirstFlag() {
        try {
            // A missing or empty stored app version marks the first launch as "1", and any stored
            // value gives "0"; if reading fails, firstLaunchFlag keeps its earlier value.
            String versionKey = SPHelper.getInstance().getString("iReader_version", "");
            boolean isFirstLaunch = TextUtils.isEmpty(versionKey);
            firstLaunchFlag = isFirstLaunch ? "1" : "0";
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void parseLaunchIntent(Intent intent) {
        // Cleared first so that a launch without a deep link does not carry over the previous
        // launch's book or trace ID.
        bookId = null;
        traceId = null;

        try {
            if (intent == null) {
                return;
            }

            // Source priority: a push extra wins, then an Intent with no data URI counts as
            // "table"; a URI lacking a scheme or path leaves launchSource as it was.
            boolean fromPush = intent.getBooleanExtra("fromPush", false);
            if (fromPush) {
                launchSource = "push";
                return;
            }

            Uri data = intent.getData();
            if (data == null) {
                launchSource = "table";
                return;
            }

            String scheme = data.getScheme();
            String path = data.getPath();
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path)) {
                return;
            }

            // For a recognised scheme, the "from" query parameter names the source, and an empty
            // value falls back to "scheme".
            if (SchemeUtil.isMatchScheme(scheme)) {
                launchSource = Util.getQueryParameter(data, "from", "");
                launchSource = TextUtils.isEmpty(launchSource) ? "scheme" : launchSource;

                // Only these three paths carry a book ID, read with "-1" passed as the fallback
                // value.
                if (path.equals("/showdetail") || path.equals("/downloadbook") || path.equals("/readbook")) {
                    bookId = Util.getQueryParameter(data, "bookid", "-1");
                }
                traceId = Util.getQueryParameter(data, "traceid", "");
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Resets only the start, launch, performance and welcome timings; authTime, adTime,
     * launchSource and the flags are left untouched.
     */
    public static void clearData() {
        appStartTime = MODE_ZERO;
        launchTime = MODE_ZERO;
        performanceTime = MODE_ZERO;
        performanceTag = null;
        performanceIndex = -1;
        welcomeTime = MODE_ZERO;
    }

    /**
     * Builds a SHA-256 signature over the parameters in sorted key order. It skips empty keys and
     * null values and joins the rest as key=value pairs with "&". The value whose key equals the
     * key argument is reversed first; for example {b=2, a=xy} with key "a" hashes "a=yx&b=2".
     */
    public static String doSign(Map<String, String> param, String key) {
        List<String> keys = new ArrayList<String>(param.keySet());
        Collections.sort(keys);
        StringBuilder result = new StringBuilder();
        for (String tmp : keys) {
            String val;
            if (TextUtils.isEmpty(tmp)) {
                continue;
            } else if ((val = param.get(tmp)) == null) {
                continue;
            }

            // The separator is added only once something has been written, so skipped entries
            // never leave a leading or doubled "&".
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(tmp);
            result.append("=");

            if (tmp.equals(key)) {
                StringBuffer temp = new StringBuffer(val);
                val = String.valueOf(temp.reverse());
            }
            result.append(val);
        }

        return Sha256Util.getSha256(result.toString());
    }

    /**
     * 打一条进入欢迎页的埋点日志
     *
     * @param intent 启动数据，用于解析启动来源和主打书等
     */
    public static void eventLaunch(Intent intent) {
        // When the bookshelf activity has already been created, appStartTime is dropped, so
        // app_to_wel below is reported as -1 instead of an interval from an earlier start.
        if (ActivityBookShelf.sIsCreated) {
            appStartTime = 0;
        }

        // Must run before getExtData so the event carries this launch's new timeTag, first-launch
        // flag and parsed source.
        initLaunchDurationData(intent);
        final EventMapData eventData = new EventMapData();
        eventData.page_type = "welcome";
        eventData.page_name = "欢迎页";
        eventData.cli_res_type = "expose";
        eventData.source = "start_time";
        Map<String, Object> ext = new HashMap<>();
        ext.putAll(getExtData());
        if (appStartTime != MODE_ZERO) {
            // Example: an appStartTime set 800 ms before this line yields app_to_wel 800.
            ext.put("app_to_wel", System.currentTimeMillis() - appStartTime);
        } else {
            ext.put("app_to_wel", -1);
        }
        eventData.ext = ext;

        // welcomeTime is the point from which eventShowMain later measures wel_to_main_time.
        launchTime = System.currentTimeMillis();
        welcomeTime = System.currentTimeMillis();

        // Logged on the thread pool; the flag passed is true when this is not the first launch.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Util.showEvent(eventData, "0".equals(firstLaunchFlag));
            }
        });
    }

    /**
     * 打一条进入主页的埋点日志
     */
    public static void eventShowMain() {
        LOG.E("launchSource", "eventShowMain", new Throwable());
        // A set skipNextMain suppresses exactly one main-page event and is consumed here.
        if (skipNextMain) {
            skipNextMain = false;
            return;
        }

        final EventMapData eventData = new EventMapData();
        eventData.page_type = "main";
        eventData.page_name = "主页面";
        eventData.cli_res_type = "expose";
        eventData.source = "start_time";
        Map<String, Object> ext = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        // Each start timestamp is used once and then zeroed, so a later main-page event does not
        // repeat the duration. A zero or negative difference is left out. Example: a welcomeTime
        // 1,500 ms before now gives wel_to_main_time 1500.
        if (welcomeTime != MODE_ZERO) {
            long duration = (currentTime - welcomeTime);
            if (duration > 0) {
                ext.put("wel_to_main_time", duration);
            }
            welcomeTime = MODE_ZERO;
        }
        if (authTime != MODE_ZERO) {
            long duration = (currentTime - authTime);
            if (duration > 0) ext.put("aut_to_main_time", duration);
            authTime = MODE_ZERO;
        }
        if (adTime != MODE_ZERO) {
            long duration = (currentTime - adTime);
            if (duration > 0) ext.put("ad_to_main_time", duration);
            adTime = MODE_ZERO;
        }
        // The shared launch fields are merged last; their keys do not overlap the duration keys.
        ext.putAll(getExtData());
        eventData.ext = ext;
        // Unlike eventLaunch, this logs on the calling thread.
        Util.showEvent(eventData);
    }

    /**
     * 生成浏览唯一标识
     */
    @SuppressLint("DefaultLocale")
    public static String generateSession(Context context) {
        String sessionId = null;
        try {
            sessionId = "";
            // The raw ID is the two-digit year, month, day, hour, minute and second followed by
            // six random digits, eighteen digits in all, and it is then hashed with SHA-256
            // together with the user name.
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int sed = calendar.get(Calendar.SECOND);
            Random rand = new Random(System.currentTimeMillis());
            int random = Math.abs(rand.nextInt()) % 1000000;// 生成6位随机数
            sessionId = String.format("%02d%02d%02d%02d%02d%02d%06d", (calendar.get(Calendar.YEAR) % 100), month, day, hour, min, sed, random);
            sessionId = Sha256Util.getSha256(Account.getInstance().getUserName() + "_" + sessionId);

            LOG.d("sessionId::" + sessionId);
        } catch (Exception e) {
            // On any failure the ID becomes "unknown", and the finally block stores the final ID,
            // "unknown" included, under event_id.
            sessionId = "unknown";
            LOG.e("generateSession::" + e);
        } finally {
            // eventId使用SharedPreferences存储
            SPHelperTemp.getInstance().setString("event_id", sessionId);
        }

        return sessionId;
    }

    public static HashMap<String, String> getClientDataMap() {

        String pakageName = getPackageName(BEvent.getAppContext());
        int versionCode = getVersionCode(BEvent.getAppContext());
        String versionName = getVersionName(BEvent.getAppContext());
        String resolution = getScreenResolution(BEvent.getAppContext());
        String imei = getImei(BEvent.getAppContext());
        // An empty IMEI increments a stored failure counter and records imei_key as false; a
        // non-empty one only sets imei_key to true.
        if (TextUtils.isEmpty(imei)) {
            int check_count = SPHelperTemp.getInstance().getInt("imei_count_key", 0);
            SPHelperTemp.getInstance().setInt("imei_count_key", check_count + 1);
            SPHelperTemp.getInstance().setBoolean("imei_key", false);
        } else {
            SPHelperTemp.getInstance().setBoolean("imei_key", true);
        }
        // device_id and imei are both read through DeviceInfor.getOriginP7(), each falling back to
        // an empty string on failure.
        String deviceId = getDeviceId(BEvent.getAppContext());
        String simType = getSimType(BEvent.getAppContext());
        // The SIM serial is left empty while BasicServiceManager.isBasicServiceOn() is true.
        String simNum = BasicServiceManager.isBasicServiceOn() ? "" : getSimSerialNumber(BEvent.getAppContext());
        String netType = DeviceInfor.getNetAndApnType(BEvent.getAppContext()) + "";

        HashMap<String, String> v = new HashMap<>();
        v.put("type", "clientData");
        v.put("package_name", pakageName);
        v.put("app_version", Device.APP_UPDATE_VERSION);
        v.put("device_id", deviceId);
        v.put("user_id", Account.getInstance().getUserName());
        v.put("rgt", "7");
        v.put("channel_id", Device.CHANNEL_ID);
        v.put("channel_id2", "");
        v.put("channel_inner", "");
        v.put("os_version", Build.VERSION.RELEASE);
        v.put("app_platform", Device.APP_PLATFORM);
        v.put("resolution", resolution);
        v.put("network", netType);
        v.put("version_code", versionCode + "");
        v.put("version_name", versionName);
        v.put("device_manufacturer", Build.MANUFACTURER);
        v.put("device_brand", Build.BRAND);
        v.put("device_model", Build.MODEL);
        v.put("imei", imei);
        v.put("phone_apn", simType);
        // TelephonyManager can return null for the SIM serial, so null is mapped to an empty
        // string here.
        v.put("sim_num", simNum == null ? "" : simNum);
        v.put("phone_num", "");
        v.put("topic", AnalyticsEventNames.userClientData);

        return v;
    }

    public static String getClientDataSign(Context context) {
        String result = "";
        try {
            String pakageVersion = Device.APP_UPDATE_VERSION;
            String iReader_channel1 = Device.CHANNEL_ID;
            int versionCode = getVersionCode(context);
            String user_id = Account.getInstance().getUserName();
            // Falls back to the user name saved in preferences when the account has none.
            if (TextUtils.isEmpty(user_id))
                user_id = SPHelper.getInstance().getString("UserName", "");

            // The four values are concatenated with no separator before encryption; any failure
            // yields an empty sign.
            String temp = pakageVersion + iReader_channel1 + versionCode + user_id;
            result = AESLocal.encrypt(temp);
        } catch (Exception e) {
            LOG.e("Could not get clientdata sign");
            result = "";
        }

        return result;
    }

    public static String getDeviceId(Context context) {
        // Returns an empty string instead of throwing when the lookup fails.
        String devId = "";
        try {

            devId = DeviceInfor.getOriginP7();
        } catch (Exception e) {
            LOG.e("Could not get device id");
            devId = "";
        }

        return devId;
    }

    /**
     * Builds a new map on every call, so operate_time reflects the moment of the call; bookid and
     * traceid are added only when non-empty.
     */
    public static Map<String, Object> getExtData() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("is_first", firstLaunchFlag);
        ext.put("time_tag", timeTag);
        ext.put("launch_key", launchSource);
        ext.put("operate_time", System.currentTimeMillis() + "");
        if (!TextUtils.isEmpty(bookId)) {
            ext.put("bookid", bookId);
        }
        if (!TextUtils.isEmpty(traceId)) {
            ext.put("traceid", traceId);
        }
        return ext;
    }

    public static String getImei(Context context) {
        // Uses the same lookup as getDeviceId, logging a different message on failure.
        String imei = "";

        try {
            imei = DeviceInfor.getOriginP7();
        } catch (Exception e) {
            LOG.e("Could not get IMEI:", e);
            imei = "";
        }

        return imei;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getScreenResolution(Context context) {
        int screenRealWidth;
        int screenRealHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            DisplayMetrics realMetrics = new DisplayMetrics();
            // getRealMetrics is called through reflection; any failure there drops to the
            // getMetrics result filled just above.
            Method realMetricsMethod = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            realMetricsMethod.invoke(display, realMetrics);
            // The longer side is always written first, so the string does not depend on
            // orientation; for example 1080 by 2340 in portrait gives "2340x1080". Locale.US keeps
            // the digits ASCII.
            screenRealWidth = Math.max(realMetrics.widthPixels, realMetrics.heightPixels);
            screenRealHeight = Math.min(realMetrics.widthPixels, realMetrics.heightPixels);
            return String.format(Locale.US, "%dx%d", screenRealWidth, screenRealHeight);
        } catch (Exception ex) {
        }

        // 获取真实分辨率失败时使用getMetrics的结果
        screenRealWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenRealHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        return String.format(Locale.US, "%dx%d", screenRealWidth, screenRealHeight);
    }

    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber(Context context) {
        String simNum = "";
        try {
            // The serial is read only below Android Q; from Q on, and on any exception, an empty
            // string is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                simNum = tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            LOG.e("Could not get Sim netCode:", e);
            simNum = "";
        }
        return simNum;
    }

    public static String getSimType(Context context) {
        String simNum = "";
        try {
            // Every path that cannot read an operator code returns "2": basic-service mode, a
            // missing manager, a SIM that is not ready, and an exception.
            if (!BasicServiceManager.isBasicServiceOn()) {
                TelephonyManager tm = null;
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        simNum = tm.getSimOperator();
                        // Known operator codes map to "0", "1" or "3"; any other non-empty code is
                        // returned unchanged.
                        if (simNum != null && simNum.length() > 0) {
                            if (simNum.equals("46000") || simNum.equals("46002") || simNum.equals("46007")) {
                                simNum = "0"; // 移动
                            } else if (simNum.equals("46001")) {
                                simNum = "1"; // 联通
                            } else if (simNum.equals("46003") || simNum.equals("46005") || simNum.equals("46011")) {
                                simNum = "3"; // 电信
                            }
                        } else {
                            simNum = "2"; // 无SIM卡
                        }
                    } else {
                        simNum = "2"; // 无SIM卡
                    }
                } else {
                    simNum = "2"; // 无SIM卡
                }
            } else {
                simNum = "2"; // 无SIM卡
            }

        } catch (Exception e) {
            LOG.e("Could not get Sim netCode:", e);
            simNum = "2"; // 无SIM卡
        }

        return simNum;

    }

    /**
     * Returns the local date as an eight-digit yyyyMMdd integer; -1 means the current time, and
     * any other value is taken as a millisecond timestamp.
     */
    public static int getTime(long timeStamp) {
        Date date;
        String temp;
        if (timeStamp == -1) {
            date = new Date();
            temp = DateFormat.format("yyyyMMdd", date).toString();
        } else {
            date = new Date(timeStamp);
            temp = DateFormat.format("yyyyMMdd", date).toString();
        }

        return Integer.parseInt(temp);
    }

    /**
     * Joins non-empty keys and non-null values as key=value pairs in the map's iteration order,
     * URL-encoding values but not keys. The trailing "&" is cut off, and an empty result gives "".
     * Example: {q="a b"} gives "q=a+b".
     */
    public static String getUrledParamStr(Map<String, String> params) {
        StringBuilder result = new StringBuilder(10);
        result.setLength(MODE_ZERO);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            result.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
        }
        String query = result.toString();
        if (query.length() < 1) {
            return "";
        }

        return query.substring(0, query.length() - 1);
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public static Integer getVersionCode(Context context) {
        Integer versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
            LOG.e("Could not get versionCode:", e);
            versionCode = -1;
        }

        return versionCode;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            LOG.e("Could not get versionName:", e);
            versionName = "";
        }
        return versionName;
    }

    /**
     * 启动过程各节点计时初始化
     */
    public static void initLaunchDurationData(Intent intent) {
        // Resets the per-launch flags and performance data, then refreshes the tag, the
        // first-launch flag and the Intent-derived fields in that order.
        skipNextMain = false;
        launchFlag = false;
        resetFlag = false;
        performanceTag = null;
        performanceTime = MODE_ZERO;
        createTimeTag();
        initFirstFlag();
        parseLaunchIntent(intent);
    }

    public static void setReadPropertyForPerformance(long readPropertyTime, String readBookId) {
        // Needs both a positive time and a non-empty book ID; otherwise the previous performance
        // time and tag are kept.
        if (readPropertyTime > MODE_ZERO) {
            if (!TextUtils.isEmpty(readBookId)) {
                performanceTime = readPropertyTime;
                performanceTag = readBookId;
            }
        }
    }


}
