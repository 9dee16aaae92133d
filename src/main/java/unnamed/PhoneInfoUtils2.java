/*
 * Static helpers that supply device and app identifiers: IMEI, UDID, UUID, OAID, vendor_country,
 * random strings and trace ids. Each value is cached in a static field after its first lookup.
 * UUID, OAID, the trace serial number and the tracking flag are persisted through AbilityConfig's
 * shared-preference accessors. A trace id combines the UUID, the app id set through setAppId, and
 * a five-digit serial number that syncXTraceId can overwrite from a received id.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hvi.ability.util.config.AbilityConfig;

import java.lang.reflect.Method;
import com.huawei.hvi.ability.util.ReflectionUtils;

public final class PhoneInfoUtils2
{
    public static final String LOG_TAG = "PhoneInfoUtils";

    /**
     * A single digit appended to trace ids; setAppId refuses values above MAX_APP_ID.
     */
    public static int mAppId;

    public static final String FLAG_FALSE = "0";

    public static final String FLAG_TRUE = "1";

    /**
     * Set before the system lookup, so getUdid asks the system at most once per process, apart
     * from the basic-mode early return, which leaves it unset.
     */
    public static boolean mUdidFetched = false;

    public static final int MAX_APP_ID = 9;

    public static final int SERIAL_NUMBER_LENGTH = 5;

    public static final String PROP_HW_VENDOR = "ro.hw.vendor";

    public static final String PROP_HW_COUNTRY = "ro.hw.country";

    public static final String PROP_MSC_COUNTRY = "msc.sys.country";

    public static final String PROP_MSC_VENDOR = "msc.sys.vendor";

    public static final String DEFAULT_IMEI = "000000000000000";

    /**
     * Holds DEFAULT_IMEI until a real value is found; getImei returns any other value straight
     * from here.
     */
    public static String mImei = DEFAULT_IMEI;

    public static final String ZERO_FLAG = "0";

    public static final int BUILD_UUID_LENGTH = 16;

    public static final int SELF_UUID_LENGTH = 32;

    public static String getOaidFromSp()
    {
        return AbilityConfig.getInstance().getOaidWithSp();
    }

    public static String mOaid;

    public static String getUuidFromSp()
    {
        AppLog.i(LOG_TAG, "getUUIDFromSp");
        return AbilityConfig.getInstance().getUuidWithSp();
    }

    /**
     * Returns null in basic service mode, when no getUDID method can be found, when it returns
     * null, or when it returns a non-empty value that is not a String. It returns "" when the
     * result is empty or the call throws.
     */
    public static String getUdidFromSystem()
    {
        if (ServiceModeHelper.getInstance().isBasicServiceMode())
        {
            AppLog.e(LOG_TAG, "basic mode,get udid return null");
            return null;
        }
        String strUdid = null;
        mUdidFetched = true;

        AppLog.i(LOG_TAG, "getUdidFromSystem");

        // The method is found by reflection on a class that ReflectionUtils resolves from two
        // candidate names, and is invoked as a static method.
        Method method = ReflectionUtils.getMethod(ReflectionUtils.getClass("com.huawei.android.os.BuildEx", "com.hihonor.android.os.Build"),
                "getUDID");
        if (method != null)
        {
            try
            {
                Object object = method.invoke(null);
                if (object == null)
                {
                    AppLog.i(LOG_TAG, "get udid return null! please check this phone be in whiteList of the device!");
                    return null;
                }

                if (!object.equals(""))
                {
                    if (object instanceof String)
                    {
                        strUdid = (String) object;
                        AppLog.i(LOG_TAG, "get udid from system success !");
                    }
                }
                else
                {
                    AppLog.e(LOG_TAG, "this method has exception inner !");
                    strUdid = "";
                }
            }
            catch (RuntimeException e)
            {
                strUdid = "";
                AppLog.e(LOG_TAG, "get udid from system has RuntimeException!", e);
            }
            catch (Exception e)
            {
                strUdid = "";
                AppLog.e(LOG_TAG, "get udid from system has exception!", e);
            }
        }
        else
        {
            AppLog.i(LOG_TAG, "current system version may be too low and can not get udid!");
        }

        return strUdid;
    }

    /**
     * A null context gives DEFAULT_IMEI without touching the cache. Without READ_PHONE_STATE, or
     * when the service is not a TelephonyManager, the default is returned. A SecurityException is
     * logged and the cached value is left as it was.
     */
    public static String getImei(Context context)
    {
        AppLog.i(LOG_TAG, "getImei:real get imei");
        if (context == null)
        {
            return DEFAULT_IMEI;
        }

        if (!DEFAULT_IMEI.equals(mImei))
        {
            return mImei;
        }

        if (!PermissionUtils4.checkPermission(Manifest.permission.READ_PHONE_STATE))
        {
            mImei = DEFAULT_IMEI;
        }
        else
        {
            Object tmObj = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tmObj instanceof TelephonyManager)
            {
                try
                {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    mImei = telephonyManager.getDeviceId();
                }
                catch (SecurityException e)
                {
                    AppLog.e(LOG_TAG, "getDeviceId exception", e);
                }
            }
            else
            {
                return DEFAULT_IMEI;
            }
        }

        // A null or empty device id from the system is turned back into DEFAULT_IMEI, so the next
        // call tries the system again.
        if (TextUtils.isEmpty(mImei))
        {
            mImei = DEFAULT_IMEI;
        }

        return mImei;
    }

    /**
     * Fills the cache from shared preferences only while it is empty; setOaid updates memory and
     * preferences together.
     */
    public static String getOaid()
    {
        if (StringUtils.isEmpty(mOaid))
        {
            AppLog.i(LOG_TAG, "mOaid is empty, get Oaid from SP");
            mOaid = getOaidFromSp();
        }
        return mOaid;
    }

    /**
     * A new 32-character random string on every call; nothing is cached.
     */
    public static String getSelfUuid()
    {
        return SafeRandomUtils.getRandomString(SELF_UUID_LENGTH);
    }

    /**
     * Returns the SHA-256 form, as produced by CryptoUtils.sha256Encrypt, of the value stored in
     * preferences.
     */
    public static String getSkipImeiValue()
    {
        return CryptoUtils.sha256Encrypt(AbilityConfig.getInstance().getSkipImeiValueWithSp());
    }

    /**
     * Lookup order is memory, then preferences, then a new 16-character random string, which is
     * also written to preferences so later runs reuse it.
     */
    public static String getUUID()
    {
        if (StringUtils.isEmpty(mUuid))
        {
            mUuid = getUuidFromSp();
            if (StringUtils.isEmpty(mUuid))
            {
                AppLog.i(LOG_TAG, "getUUID by build!");
                mUuid = getUuidByBuild();
                AbilityConfig.getInstance().putUuidWithSp(mUuid);
            }
        }

        return mUuid;
    }

    public static String getUdid()
    {
        if (!mUdidFetched)
        {
            mUdid = getUdidFromSystem();
        }

        return mUdid;
    }

    public static String getUuidByBuild()
    {
        return SafeRandomUtils.getRandomString(BUILD_UUID_LENGTH);
    }

    public static String mUuid;

    public static String mUdid;

    public static final int MAX_SERIAL_NUMBER = 99999;

    public static final int XTRACE_ID_LENGTH = 38;

    public static final int OAID_LENGTH = 32;

    /**
     * Returns null only when both properties are empty. Otherwise one side may be blank, so an
     * empty vendor with country "xx" gives "_xx".
     */
    public static String getVendorCountry()
    {
        String vendor = SystemProperties2.getString(PROP_HW_VENDOR, PROP_MSC_VENDOR, "");
        String country = SystemProperties2.getString(PROP_HW_COUNTRY, PROP_MSC_COUNTRY, "");
        if (StringUtils.isEmpty(vendor) && StringUtils.isEmpty(country))
        {
            return null;
        }
        return vendor + "_" + country;
    }

    /**
     * Synchronized so that concurrent callers never read and store the same serial number. The
     * stored number moves forward by one, and Integer.MIN_VALUE or any value of MAX_SERIAL_NUMBER
     * or more restarts it at 0, so it stays within 0-99999. For example, with app id 3 a stored 41
     * becomes 42, and the id is the UUID followed by "300042". With a 32-character UUID this makes
     * 38 characters, the length syncXTraceId accepts.
     */
    public static synchronized String getXTraceId()
    {
        int serialNum = AbilityConfig.getInstance().getSerialNumberWithSp();
        if (serialNum == Integer.MIN_VALUE || serialNum >= MAX_SERIAL_NUMBER)
        {
            serialNum = 0;
        }
        else
        {
            ++serialNum;
        }
        AbilityConfig.getInstance().putSerialNumberWithSp(serialNum);

        return getUUID() + StringUtils.formatByUSLocale("%d%05d", mAppId, serialNum);
    }

    @Deprecated
    public static void initUdid()
    {
        AppLog.i(LOG_TAG, "initUdid");
        mUdid = getUdidFromSystem();
    }

    public static boolean isTrackingEnabled()
    {
        return !AbilityConfig.getInstance().isTrackLimitedWithSp();
    }

    /**
     * Values above MAX_APP_ID are logged and ignored, and the previous app id stays in place.
     */
    public static synchronized void setAppId(int appId)
    {
        AppLog.i(LOG_TAG, "setAppId:appId=" + appId + ";mAppId=" + mAppId);
        if (appId > MAX_APP_ID)
        {
            AppLog.e(LOG_TAG, "setAppId:Invalid appId.");
            return;
        }
        mAppId = appId;
    }

    public static void setIsTrackLimited(boolean isTrackLimited)
    {
        AbilityConfig.getInstance().putTrackLimitedWithSp(isTrackLimited);
    }

    public static void setOaid(String oaid)
    {
        mOaid = oaid;
        AbilityConfig.getInstance().putOaidWithSp(mOaid);
    }

    /**
     * Accepts only ids of exactly XTRACE_ID_LENGTH characters. The first OAID_LENGTH (32)
     * characters become the UUID in memory and in preferences. The last five are parsed as the
     * serial number, and unparsable text falls back to 0. The next getXTraceId then continues from
     * that number plus one.
     */
    public static synchronized void syncXTraceId(String xtraceid)
    {
        AppLog.i(LOG_TAG, "syncXTraceId:xTraceId=" + xtraceid);
        if (StringUtils.isEmpty(xtraceid) || xtraceid.length() != XTRACE_ID_LENGTH)
        {
            AppLog.e(LOG_TAG, "syncXTraceId:Invalid xTraceId.");
            return;
        }
        String uuid = xtraceid.substring(0, OAID_LENGTH);
        AppLog.i(LOG_TAG, "syncXTraceId:uuid=" + uuid);
        AbilityConfig.getInstance().putUuidWithSp(uuid);
        mUuid = uuid;

        String serialNumberStr = xtraceid.substring(xtraceid.length() - SERIAL_NUMBER_LENGTH);
        int serialNum = NumberUtils.parseInt(serialNumberStr, 0);
        AppLog.i(LOG_TAG, "syncXTraceId:number=" + serialNum);
        AbilityConfig.getInstance().putSerialNumberWithSp(serialNum);
    }

}
