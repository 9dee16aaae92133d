/*
 * Supplies device identifiers and the X-Trace-Id value, each cached in static fields backed by
 * OttPreferences or by system sources. getImei reads the telephony id on devices that pass the
 * vendor check; on other devices it uses the UDID and falls back to the UUID. The UUID comes from
 * preferences, or is built once and saved. The UDID is fetched once by reflection. getXTraceId
 * builds UUID + one-digit appId + five-digit serial and stores the serial, while syncXTraceId
 * overwrites the UUID and serial from a received id. The trace-id methods synchronize on the
 * class, so serial updates do not interleave with each other.
 */
package unnamed;

import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.PermissionUtil;
import com.huawei.hvi.ability.util.ReflectionUtils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 手机信息工具类
 *
 */
public final class PhoneInfoUtils {
    public static final String LOG_TAG = "PhoneInfoUtils";

    public static final String zeroValue = "0";

    public static final String zeroText = "0";

    public static final String oneValue = "1";

    /**
     * X-Trace-Id 中 UUID 部分固定32位
     */
    public static final int UUID_LENGTH = 32;

    /**
     * X-Trace-Id 流水号部分固定5位
     */
    public static final int SERIAL_DIGITS = 5;

    /**
     * X-Trace-Id 包括 UUID、1位应用ID 和 5位流水号，共 38位
     */
    public static final int X_TRACE_ID_LENGTH = UUID_LENGTH + SERIAL_DIGITS + 1;

    /**
     * X-Trace-Id 最大应用ID
     */
    public static final int MAX_APP_ID = 9;

    /**
     * 流水号最大值(5位)
     */
    public static final int MAX_SERIAL_NUMBER = 99999;

    /**
     * ro.hw.vendor
     */
    public static final String VENDOR_PROP_KEY = "ro.hw.vendor";

    /**
     * ro.hw.country
     */
    public static final String COUNTRY_PROP_KEY = "ro.hw.country";

    public static final String SEPARATOR = "_";

    public static final String appIdMaxText = "9";

    /**
     * One digit of every X-Trace-Id. It is 0 until setAppId succeeds, and setAppId rejects values
     * above 9.
     */
    public static int appId = 0;

    /**
     * Evaluated once at class load: true when the property holds any non-empty value.
     */
    public static final boolean isFoldDisplay = StringUtils.isNotEmpty(SystemPropertiesUtil.getString(
        "ro.config.hw_fold_disp", ""));

    // 横屏视频播放开关
    public static final boolean isLandVideoEnabled = SystemPropertiesUtil.getBoolean(
        "ro.config.hwvplayer_land_enable", false);

    // 默认IMEI
    public static final String DEFAULT_IMEI = "000000000000000";

    /**
     * Starting at DEFAULT_IMEI marks the value as not yet read, so getImei retries the system
     * after each failed read.
     */
    public static String imeiCache = DEFAULT_IMEI;

    public static String udidCache = null;

    public static String oaidCache = null;

    public static String uuidCache = null;

    /**
     * Set at the start of getUdidFromSystem, so getUdid asks the system at most once, even when
     * the result was null. initUdid forces a new fetch.
     */
    public static boolean udidFetched = false;

    public static String getOaidFromSp() {
        return OttPreferences.getInstance().getOaidWithSp();
    }

    public static String getUuidFromSp() {
        Logger.i(LOG_TAG, "getUUIDFromSp");
        return OttPreferences.getInstance().getUuidWithSp();
    }

    /**
     * Returns null when the method is not found, returns null or returns a non-String. Returns ""
     * when it returns an empty value or throws. Otherwise returns the string.
     */
    public static String getUdidFromSystem() {
        udidFetched = true;

        String tempUdid = null;
        Logger.i(LOG_TAG, "getUdidFromSystem");

        // Loads a vendor build class by reflection; a null method means the lookup failed, and
        // null is returned.
        Class buildExClass = ReflectionUtils.getClass("com.huawei.android.os.BuildEx");
        Method getMethod = ReflectionUtils.getMethod(buildExClass, "getUDID");

        if (getMethod != null) {
            try {
                // 通过反射调用 BuildEx.getUDID
                Object object = getMethod.invoke(null);
                if(object == null) {
                    Logger.i(LOG_TAG, "get udid return null! please check this phone be in whiteList of the device!");
                } else if(!object.equals("")) {
                    if (object instanceof String) {
                        tempUdid = (String) object;
                        Logger.i(LOG_TAG, "get udid from system success !");
                    }
                } else {
                    Logger.e(LOG_TAG, "this method has exception inner !");
                    tempUdid = "";
                }
            } catch (RuntimeException e) {
                tempUdid = "";
                Logger.e(LOG_TAG, "get udid from system has RuntimeException!", e);
            } catch (Exception e) {
                tempUdid = "";
                Logger.e(LOG_TAG, "get udid from system has exception!", e);
            }
        } else {
            Logger.i(LOG_TAG, "current system version may be too low and can not get udid!");
        }
        return tempUdid;
    }


    public static boolean isTrackingEnabled() {
        // The inverse of the flag stored by setIsTrackLimited.
        return !OttPreferences.getInstance().isTrackLimitedWithSp();
    }

    /**
     * 获取imei
     *
     * @param context
     * @return imei
     */
    public static String getImei(Context context) {
        if (!EmuiUtils.isHuaweiOrHonorDevice()) {
            // These devices need no context or permission; getUdid is tried first and getUUID is
            // used when it is empty.
            return StringUtils.isNotEmpty(getUdid()) ? getUdid() : getUUID();
        }

        if (context == null) {
            return DEFAULT_IMEI;
        }
        // Any cached value other than the default is returned without another permission check.
        if (!DEFAULT_IMEI.equals(imeiCache)) {
            return imeiCache;
        }
        // Without the phone-state permission, the default is returned and reading is retried next
        // call.
        if (!PermissionUtil.checkPermission("android.permission.READ_PHONE_STATE")) {
            imeiCache = DEFAULT_IMEI;
        } else {
            Object t = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!(t instanceof TelephonyManager)) {
                return DEFAULT_IMEI;
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId may return null or throw; the check below turns both into
                // DEFAULT_IMEI.
                imeiCache = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                Logger.e(LOG_TAG, "getDeviceId exception", e);
            }
        }
        if (TextUtils.isEmpty(imeiCache)) {
            imeiCache = DEFAULT_IMEI;
        }
        return imeiCache;
    }

    /**
     * 获取持久化的OAID
     *
     * @return 持久化的OAID
     */
    public static String getOaid() {
        // Preferences are read only while the cache is empty; setOaid replaces the value directly.
        if (StringUtils.isEmpty(oaidCache)) {
            Logger.i(LOG_TAG, "mOaid is empty, get Oaid from SP");
            oaidCache = PhoneInfoUtils.getOaidFromSp();
        }
        return oaidCache;
    }

    public static String getSkipImeiValue() {
        String skipImei = OttPreferences.getInstance().getSkipImeiValueWithSp();
        // The stored value is returned encrypted, never as raw text.
        return CryptoManager.getInstance().encrypt(skipImei);

    }

    /**
     * 获取SN 注意：8.0以上系统需要"android.permission.READ_PHONE_STATE"
     * 权限（可能会拒绝导致异常，需要进行处理），值为unknown时返回null
     *
     * @return sn
     */
    public static String getSnFromSystem() {
        String serial = null;
        // From API 26, getSerial needs the permission and can throw; older releases read
        // Build.SERIAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!PermissionUtil.checkPermission("android.permission.READ_PHONE_STATE")) {
                Logger.e(LOG_TAG, "has no READ_PHONE_STATE permission, get sn return null");
                return null;
            }

            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                Logger.e(LOG_TAG, "getSerial exception", e);
            }
        } else {
            serial = Build.SERIAL;
        }
        // The platform's "unknown" placeholder is mapped to null.
        if (!StringUtils.isEqual(Build.UNKNOWN, serial)) {
            return serial;
        } else {
            return null;
        }
    }

    /**
     * 获取UUID
     *
     * @return
     */
    public static String getUUID() {
        // Lookup order is memory, then preferences, then a newly built UUID that is saved to
        // preferences for later runs.
        if (StringUtils.isEmpty(uuidCache)) {
            uuidCache = PhoneInfoUtils.getUuidFromSp();
            if (!StringUtils.isEmpty(uuidCache)) {
                return uuidCache;
            }

            Logger.i(LOG_TAG, "getUUID by build!");
            uuidCache = DeviceInfo3.getUuidByBuild();
            OttPreferences.getInstance().putUuidWithSp(uuidCache);
        }
        return uuidCache;
    }

    /**
     * 获取UDID
     *
     * @return
     */
    public static String getUdid() {
        if (!udidFetched) {
            udidCache = PhoneInfoUtils.getUdidFromSystem();
        }
        return udidCache;
    }

    /**
     * 获取ro.hw.vendor + _ + ro.hw.country
     *
     * @return ro.hw.vendor + ro.hw.country
     */
    public static String getVendorCountry() {
        String vendor = SystemPropertiesUtil.getString(VENDOR_PROP_KEY, "");

        String country = SystemPropertiesUtil.getString(COUNTRY_PROP_KEY, "");

        // 两个属性值都不存在时不输出，返回null
        if (StringUtils.isEmpty(vendor) && StringUtils.isEmpty(country)) {
            return null;
        } else {
            // Example: vendor "a" and an empty country give "a_".
            return (vendor + SEPARATOR + country);
        }
    }

    /**
     * 格式为UUID + 应用ID + 5位流水号（不够5位前面补0）
     * 流水号步进1，达到最大值后重置为0
     *
     * @return X-Trace-Id
     */
    public static synchronized String getXTraceId() {
        int serialNumber = OttPreferences.getInstance().getSerialNumberWithSp();
        // Wraps around: 99998 becomes 99999, and the next call stores 0. A stored
        // Integer.MIN_VALUE is treated as invalid and also becomes 0.
        if ((serialNumber == Integer.MIN_VALUE) || (serialNumber >= MAX_SERIAL_NUMBER)) {
            // 异常情况或流水号最大值判断，重置为零
            serialNumber = 0;
        } else {
            // 流水号自增
            serialNumber++;
        }
        // 将流水号存SP
        OttPreferences.getInstance().putSerialNumberWithSp(serialNumber);
        // %05d pads the serial: appId 3 and serial 42 give UUID + "300042". The length is 38 when
        // the UUID is 32 characters and appId is one digit.
        return getUUID() + StringUtils.formatByUSLocale("%d%05d", appId, serialNumber);
    }

    /**
     * 从系统重新获取UDID
     *
     * @deprecated 首次调用 getUdid 时会自动获取
     */
    @Deprecated
    public static void initUdid() {
        Logger.i(LOG_TAG, "initUdid");
        // Unlike getUdid, this always queries the system again.
        udidCache = PhoneInfoUtils.getUdidFromSystem();
    }

    public static void setIsTrackLimited(boolean isTrackLimited) {
        OttPreferences.getInstance().putTrackLimitedWithSp(isTrackLimited);
    }

    /**
     * 设置生成X-Trace-Id时使用的应用ID
     *
     * @param appId 应用唯一标识
     * @see PhoneInfoUtils#appId
     */
    public static synchronized void setAppId(int appId) {
        Logger.i(LOG_TAG, "setAppId:appId=" + appId + ";mAppId=" + PhoneInfoUtils.appId);
        // Values above 9 are rejected and the current appId is kept.
        if (appId > MAX_APP_ID) {
            Logger.e(LOG_TAG, "setAppId:Invalid appId.");
            return;
        }
        PhoneInfoUtils.appId = appId;
    }

    /**
     * 设置OAID并持久化
     *
     * @param oaid OAID
     */
    public static void setOaid(String oaid) {
        // Caches and persists the value as given, including null or empty.
        oaidCache = oaid;
        OttPreferences.getInstance().putOaidWithSp(PhoneInfoUtils.oaidCache);
    }

    /**
     * 从 X-Trace-Id 中同步 UUID 和流水号
     *
     * @param xTraceId: X-Trace-Id
     */
    public static synchronized void syncXTraceId(String xTraceId) {
        Logger.i(LOG_TAG, "syncXTraceId:xTraceId=" + xTraceId);
        // Only ids exactly 38 characters long are accepted; anything else changes nothing.
        if (StringUtils.isEmpty(xTraceId) || (xTraceId.length() != X_TRACE_ID_LENGTH)) {
            Logger.e(LOG_TAG, "syncXTraceId:Invalid xTraceId.");
            return;
        }

        // 从 xTraceId 前32位取出 uuid，并写入SP
        String uuid = xTraceId.substring(0, UUID_LENGTH);
        // The first 32 characters replace both the saved and the cached UUID.
        Logger.i(LOG_TAG, "syncXTraceId:uuid=" + uuid);
        OttPreferences.getInstance().putUuidWithSp(uuid);
        uuidCache = uuid;

        // 从 xTraceId 后5位取出流水号，并写入SP
        int number = FloatUtils.parseInt(xTraceId.substring(xTraceId.length() - SERIAL_DIGITS),0);
        Logger.i(LOG_TAG, "syncXTraceId:number=" + number);
        OttPreferences.getInstance().putSerialNumberWithSp(number);
    }
}
