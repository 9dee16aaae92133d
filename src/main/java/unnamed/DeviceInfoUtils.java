/*
 * Reads device, ROM and locale facts from Build, system properties, settings, the package manager
 * and telephony, and picks the identifier reported as the device id. getDeviceIdAndTypeByPriority
 * drives the id choice. It writes the shared static fields deviceId and deviceIdType through
 * useUuidAsDeviceId, initDeviceId or initDeviceIdWithVudid, then returns both as a Pair, so those
 * fields hold whatever the last call chose. Calls into vendor-only classes are wrapped in catches
 * for linkage errors and other throwables, so on devices without them the methods fall back to an
 * empty string, false or UNKNOWN_VALUE. getOaid blocks its caller while it waits for a bound
 * service to hand back a binder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import java.util.Locale;

/**
 * 设备信息工具类
 */
public final class DeviceInfoUtils {
    private static final String TAG = "ReaderUtils_Device_HRDeviceInfoUtils";

    /**
     * 使用IMEI的设备-DeviceType
     */
    public static final String TYPE_IMEI = "0";

    /**
     * DeviceType code chosen when DeviceInfo3.getUdid returns a non-empty value; in
     * getDeviceIdAndTypeByPriority it ranks above every type except the basic-service-mode UUID.
     */
    public static final String TYPE_UDID = "9";

    /**
     * 使用SN的设备-DeviceType
     */
    public static final String TYPE_SN = "10";

    /**
     * 使用UUID的设备-DeviceType
     */
    public static final String TYPE_UUID = "11";

    /**
     * 使用VUDID的设备-DeviceType
     */
    public static final String TYPE_VUDID = "20";

    /**
     * uuid 设备号的前缀
     */
    public static final String UUID_PREFIX = "uuid#";

    /**
     * Returned by getNetworkTypeByConfig whenever no radio technology can be read.
     */
    public static final int UNKNOWN_VALUE = -1;

    /**
     * Cache for getRomBrand; romBrandLoaded marks it as filled, so the property is read once even
     * when its value is empty.
     */
    public static String romBrand;
    public static boolean romBrandLoaded;
    /**
     * Result of the most recent id selection, written by the id methods below; deviceIdType holds
     * one of the TYPE_ codes that matches deviceId.
     */
    public static String deviceId;
    public static String deviceIdType;

    /**
     * 获取ROM版本号(ro.huawei.build.display.id)
     */
    public static String getSpRomVersion() {
        // Any caught failure leaves this empty string as the result; on success the value is
        // whatever the property lookup returns with a null default.
        String version = "";
        try {
            version = SystemPropertiesEx.get("ro.huawei.build.display.id", null);
        } catch (NoSuchMethodError e) {
            AppLog2.warn3(TAG, "getSPRomVersion NoSuchMethodError");
        } catch (NoClassDefFoundError e) {
            AppLog2.warn3(TAG, "getSPRomVersion NoClassDefFoundError");
        } catch (Exception e) {
            AppLog2.error3(TAG, "getSPRomVersion exception", e);
        } catch (Error e) {
            AppLog2.error3(TAG, "getSPRomVersion error", e);
        }
        return version;
    }

    /**
     * 是否有启动向导
     *
     * @param context 应用上下文环境
     * @return true 表示有启动向导
     */
    public static boolean hasStartupGuide(Context context) {
        // Matches a HOME activity in the startup-guide package; a non-empty query result means
        // that package is installed and declares itself a home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage("com.huawei.hwstartupguide");
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * 获取UUID时，是否为特殊渠道，包括中国区，EINK线官方包、静听渠道
     */
    public static boolean isSpecialDevice() {
        // True if any of the three channel checks holds; getDeviceIdAndTypeByPriority uses it to
        // try the VUDID path before the normal IMEI/SN/UUID order.
        return AppSignatureChecker.isEinkVersion() || AppSignatureChecker.isListenSDK()
                || CountryManager.getInstance().isChina();
    }

    /**
     * check device has navigation bar
     *
     * @param context context
     * @return has navigation bar
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // check navigation bar
        boolean hasNavigationBar = false;
        if (null == context) {
            AppLog2.error3(TAG, "context is null");
            return false;
        }

        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework resource is absent, which leaves the default
        // of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");

        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        // The qemu.hw.mainkeys property overrides the resource: "1" forces false, "0" forces true,
        // and any other value, including null, keeps the resource result. E.g. a resource value of
        // true with the property set to "1" yields false.
        String qemuMainKey = SystemPropertiesUtil.getString("qemu.hw.mainkeys", null);

        if (!"1".equals(qemuMainKey)) {
            if ("0".equals(qemuMainKey)) {
                hasNavigationBar = true;
            }
        } else {
            hasNavigationBar = false;
        }

        return hasNavigationBar;
    }

    /**
     * 根据imei-sn-UUID的优先级，获取第一个可用的
     *
     */
    public static void initDeviceId() {
        // In the China region, hardware ids are skipped entirely and the prefixed UUID is used.
        if (CountryManager.getInstance().isChina()) {
            AppLog2.info3(TAG, "is china,use uuid");
            useUuidAsDeviceId();
            return;
        }

        String imei = PhoneInfoUtils.getImei(AppContext2.getContext());
        // A blank IMEI or the fixed all-zero literal is not used, so selection falls through to
        // the serial number and then the UUID.
        if (StringUtils4.isNotBlank(imei) && !StringUtils4.isEqual("000000000000000", imei)) {
            AppLog2.info3(TAG, "imei not empty,use imei");
            deviceId = imei;
            deviceIdType = TYPE_IMEI;
            return;
        }

        String sn = PhoneInfoUtils.getSnFromSystem();
        if (StringUtils4.isNotBlank(sn)) {
            AppLog2.info3(TAG, "sn not empty,use sn");
            deviceId = sn;
            deviceIdType = TYPE_SN;
            return;
        }

        AppLog2.info3(TAG, "PhoneId is empty,use uuid");
        useUuidAsDeviceId();
    }

    /**
     * uuid当设备号
     */
    public static void useUuidAsDeviceId() {
        // For example, a UUID of abc becomes uuid#abc with type 11.
        deviceId = UUID_PREFIX + PhoneInfoUtils.getUUID();
        deviceIdType = TYPE_UUID;
    }

    /**
     * 特定渠道使用VUDID
     */
    public static void initDeviceIdWithVudid() {
        // If the VUDID is not initialised, the UUID is used directly without trying IMEI or SN.
        if (!TssDeviceIdManager.getInstance().isInitVUDID()) {
            AppLog2.info3(TAG, "PhoneId is empty,use uuid");
            useUuidAsDeviceId();
            return;
        }

        // 重置初始化标志位
        TssDeviceIdManager.getInstance().reSetInitVUDIDState();
        // After the reset above, a non-blank VUDID wins. Otherwise the normal order runs.
        if (StringUtils4.isNotBlank(TssDeviceIdManager.getInstance().getVUDID())) {
            AppLog2.info3(TAG, "vudid not empty,use vudid");
            deviceId = TssDeviceIdManager.getInstance().getVUDID();
            deviceIdType = TYPE_VUDID;
            return;
        }

        // VUDID为空时按普通优先级获取
        AppLog2.info3(TAG, "vudid is empty");
        initDeviceId();
    }

    /**
     * get current all support phone abi
     *
     * @return phone abi  {abi1, abi2}
     */
    public static String getCpuAbi() {
        // Below API 21, or when SUPPORTED_ABIS is empty or throws, the legacy CPU_ABI and CPU_ABI2
        // pair is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abiList = Build.SUPPORTED_ABIS;
                if (abiList.length > 0) {
                    StringBuilder abiListStr = new StringBuilder();
                    abiListStr.append("{");
                    for (String anAbiList : abiList) {
                        abiListStr.append(anAbiList).append(", ");
                    }
                    // Drops the trailing comma and space; e.g. [arm64-v8a, armeabi-v7a] gives
                    // {arm64-v8a, armeabi-v7a}.
                    return abiListStr.substring(0, abiListStr.length() - 2) + "}";
                }
            } catch (Exception e) {
                AppLog2.error3(TAG, "getCpuAbi error", e);
            }
        }
        return "{" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "}";
    }

    /**
     * 获取当前进程名
     *
     */
    public static String getCurProcessName() {
        return ProcessUtils3.getProcessName(android.os.Process.myPid());
    }

    /**
     * 优先级获取设备号
     *
     * @return 结果
     */
    public static Pair<String, String> getDeviceIdAndTypeByPriority() {
        // Basic service mode always uses the UUID, bypassing the UDID and every hardware id.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.info3(TAG, "getDeviceIdAndTypeByPriority isBasicServiceMode");
            useUuidAsDeviceId();
            return new Pair<>(deviceId, deviceIdType);
        }
        // The order is UDID, then the VUDID path for special channels, then initDeviceId. Each
        // branch writes the static fields that the final Pair reads.
        String udid = DeviceInfo3.getUdid();
        if (StringUtils4.isNotEmpty(udid)) {
            AppLog2.info3(TAG, "udid not empty,use udid");
            deviceId = udid;
            deviceIdType = TYPE_UDID;
        } else if (isSpecialDevice()) {
            initDeviceIdWithVudid();
        } else {
            // 不使用udid的一般情况
            initDeviceId();
        }
        return new Pair<>(deviceId, deviceIdType);
    }

    public static String getHandsetBrand() {
        // An empty upper-cased brand falls back to a fixed literal. The WithDefaultValue variant
        // below returns the caller's value instead, which may be null.
        String handsetBrand = StringUtils4.str2UpperCase(Build.BRAND);
        return StringUtils4.isEmpty(handsetBrand) ? "HUAWEI" : handsetBrand;
    }

    public static String getHandsetBrandWithDefaultValue(@Nullable String defaultValue) {
        String handsetBrand = StringUtils4.str2UpperCase(Build.BRAND);
        return !StringUtils4.isEmpty(handsetBrand) ? handsetBrand : defaultValue;
    }

    public static String getHandsetManufacturer() {
        // Same pattern as getHandsetBrand, applied to Build.MANUFACTURER.
        String handsetManufacturer = StringUtils4.str2UpperCase(Build.MANUFACTURER);
        return StringUtils4.isEmpty(handsetManufacturer) ? "HUAWEI" : handsetManufacturer;
    }

    public static String getHandsetManufacturerWithDefaultValue(@Nullable String defaultValue) {
        String handsetManufacturer = StringUtils4.str2UpperCase(Build.MANUFACTURER);
        return !StringUtils4.isEmpty(handsetManufacturer) ? handsetManufacturer : defaultValue;
    }

    public static String getLocalCountryCode() {
        // Prefers the region property and otherwise the default Locale's country. Both are
        // upper-cased with Locale.ENGLISH so the device language's case rules do not apply, e.g.
        // cn becomes CN.
        String countryCode = SystemPropertiesEx.get("ro.product.locale.region");
        if (TextUtils.isEmpty(countryCode)) {
            AppLog2.warn3(TAG, "getLocalCountryCode getDefault country");
            countryCode = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
        } else if (StringUtils4.isNotEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase(Locale.ENGLISH);
        } else {
            countryCode = "";
        }
        return countryCode;
    }

    public static int getNetworkTypeByConfig() {
        TelephonyManager tm = CastUtils.cast(AppContext2.getContext().getSystemService("phone"), TelephonyManager.class);
        // Without a TelephonyManager, or below API 26, the reflective read below is never
        // attempted.
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return UNKNOWN_VALUE;
        }

        try {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result means READ_PHONE_STATE
            // is not held and getServiceState is not called.
            if (PermissionChecker.checkSelfPermission(AppContext2.getContext(), "android.permission.READ_PHONE_STATE") != 0) {
                return UNKNOWN_VALUE;
            }
            ServiceState serviceState = tm.getServiceState();
            // Calls the vendor static getConfigRadioTechnology(ServiceState) by reflection; a
            // non-Integer result, including null, yields UNKNOWN_VALUE. Only NoSuchMethodError is
            // caught here.
            Object o = ReflectUtils2.invoke("com.huawei.android.telephony.ServiceStateEx", "getConfigRadioTechnology",
                    new Class[]{ServiceState.class}, serviceState);
            if (o instanceof Integer) {
                return ((Integer) o).intValue();
            }
        } catch (NoSuchMethodError e) {
            AppLog2.warn3(TAG, "ServiceStateEx.getConfigRadioTechnology NoSuchMethod");
        }

        return UNKNOWN_VALUE;
    }

    public static String getOaid(Context context) {
        String oaid = "";
        if (context == null) {
            AppLog2.error3(TAG, "getOaid, context is null return");
            return oaid;
        }
        try {
            // Checks that the hosting package is installed before binding; if it is missing, the
            // empty string is returned at once.
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            AppLog2.error3(TAG, "com.huawei.hwid not found");
            return oaid;
        }
        IdentifierServiceConnection connection = new IdentifierServiceConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        // BIND_AUTO_CREATE starts the service if needed; a false result means no binding was made,
        // so nothing is unbound.
        boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            try {
                // An IllegalStateException thrown here is not caught by this try, but the finally
                // block still unbinds.
                if (connection.isConnect()) {
                    AppLog2.error3(TAG, "connection is under connect");
                    throw new IllegalStateException();
                }
                connection.setConnect(true);
                // take() blocks the calling thread with no timeout until a binder appears in the
                // connection's queue; an interrupt ends the wait and leaves the result empty.
                IBinder iBinder = connection.binderQueue.take();
                OpenDeviceIdentifierService bridge = OpenDeviceIdentifierService.Stub.asInterface(iBinder);
                oaid = bridge.getOaid();
            } catch (RemoteException | InterruptedException e) {
                AppLog2.error3(TAG, "bind hms service RemoteException or interruptException");
            } finally {
                try {
                    // Runs on every path after a successful bind; failures to unbind are only
                    // logged.
                    context.unbindService(connection);
                } catch (Throwable t) {
                    AppLog2.error3(TAG, "context.unbindService(connection) failed");
                }
            }
        } else {
            AppLog2.error3(TAG, "getOaid, bind service failed");
        }
        return oaid;
    }

    public static String getRomBrand() {
        if (!romBrandLoaded) {
            // The first call reads the channel property with an empty default and caches it, and
            // later calls return the cache.
            romBrand = SystemPropertiesUtil.getString("ro.build.2b2c.partner.ext_channel", "");
            romBrandLoaded = true;
        }
        return romBrand;
    }

    public static String getRomBrandWithDefaultValue(@Nullable String defaultValue) {
        // Not cached: reads the property on every call and passes defaultValue through to the
        // lookup.
        return SystemPropertiesUtil.getString("ro.build.2b2c.partner.ext_channel", defaultValue);
    }

    public static String getRomVersion() {
        String romVersion = getSpRomVersion();
        // Uses the vendor display id when non-empty, otherwise Build.DISPLAY.
        return StringUtils4.isEmpty(romVersion) ? Build.DISPLAY : romVersion;
    }

    /**
     * hw_mc.huaweibooks.smartbook_ver
     */
    public static String getSmartBookProductVer() {
        String version = "";
        try {
            // "2" is passed as the default for the property; any caught failure returns the empty
            // string instead.
            version = SystemPropertiesEx.get("hw_mc.huaweibooks.smartbook_ver", "2");
        } catch (NoSuchMethodError e) {
            AppLog2.warn3(TAG, "getProductVer NoSuchMethodError");
        } catch (NoClassDefFoundError e) {
            AppLog2.warn3(TAG, "getProductVer NoClassDefFoundError");
        } catch (Exception e) {
            AppLog2.error3(TAG, "getProductVer exception", e);
        } catch (Error e) {
            AppLog2.error3(TAG, "getProductVer error", e);
        }
        return version;
    }

    public static boolean isChinese() {
        String language = LocaleUtils.getLanguage();
        // True for the ISO codes of Chinese, Tibetan and Uyghur.
        return StringUtils4.isEqual(language, "zh") || StringUtils4.isEqual(language, "bo") ||
                StringUtils4.isEqual(language, "ug");
    }

    /**
     * 是否DeviceProvisioned
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isDeviceProvisioned(Context context) {
        boolean isDevicePro = !(Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0) == 1) || hasStartupGuide(context);
        return isDevicePro;
    }

    /**
     * 是否是墨水屏
     *
     * @return 是true, 反之false
     */
    public static boolean isEInkScreen() {
        try {
            // Any failure of the vendor feature query, including the class being absent, reports
            // false.
            boolean isEInkScreen = PackageManagerEx.hasHwSystemFeature(
                    "com.huawei.hardware.screen.type.eink");
            return isEInkScreen;
        } catch (NoSuchMethodError e) {
            AppLog2.warn3(TAG, "isEInkScreen NoSuchMethodError");
        } catch (NoClassDefFoundError e) {
            AppLog2.warn3(TAG, "isEInkScreen NoClassDefFoundError");
        } catch (Exception e) {
            AppLog2.error3(TAG, "isEInkScreen exception", e);
        } catch (Error e) {
            AppLog2.error3(TAG, "isEInkScreen error", e);
        }

        return false;
    }

    /**
     * If it is Freeme ROM.
     *
     * @return true: it is
     */
    public static boolean isFreemeRom() {
        String romBrand = getRomBrand();
        // A null brand counts as false; otherwise only a channel value starting with 02 matches.
        return (null != romBrand) && romBrand.startsWith("02");
    }

}
