/*
 * Answers static questions about the device from system properties, Build fields and
 * ActivityManager: whether it is an emulator, a third-party device, low on memory or fold-display,
 * plus model and identifier strings. Identifier getters consult the DeviceInfoSkipper installed by
 * init and fall back to PhoneInfoUtils2 or DeviceIdUtils. The getSelfGen methods build random
 * substitutes through SafeRandomUtils. init and initCustomMode only set static fields that later
 * calls read. Low-memory, third-device and DURA results are cached in static Boolean fields, where
 * null means not yet computed, with no locking around them.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.reader.utils.base.CollectionUtils;

public final class DeviceInfo4 {
    public static final String TAG = "DeviceInfoUtils";

    public static final String EMULATOR_PREFIX = "Emulator-";

    public static final int IMEI_LENGTH = 15;

    public static final char PAD_CHAR = '0';

    public static final int UUID_LENGTH = 32;

    public static final int MAC_HEX_DIGITS = 12;

    public static final int SELF_UUID_LENGTH = 32;

    public static final int OOBE_RANDOM_LENGTH = 3;

    /**
     * Shifting a byte count right by 30 divides it by 2^30 and truncates, so 3.5 GiB becomes 3.
     */
    public static final int MEMORY_GB_SHIFT = 30;

    /**
     * The comparison is <=, so any total below 3 GiB counts as low memory.
     */
    public static final int LOW_MEMORY_GB_THRESHOLD = 2;

    /**
     * True whenever the property holds any non-empty value; it is read once, at class
     * initialization.
     */
    public static final boolean IS_FOLD_DISPLAY;

    static {
        String foldDispVersion = SystemProperties2.getString("ro.config.hw_fold_disp", "");
        IS_FOLD_DISPLAY = StringUtils.isNotEmpty(foldDispVersion);
    }

    public static final boolean IS_LAND_VIDEO_ENABLED =
        SystemProperties2.getBoolean("ro.config.hwvplayer_land_enable", false);

    /**
     * When non-empty, getModel returns this instead of Build.MODEL, and so does getBuildMode
     * through it.
     */
    public static String customMode;

    public static Boolean lowMemoryCache = null;

    public static Boolean thirdDeviceCache = null;

    /**
     * Null means no overrides: every getter and skip check treats a null skipper as nothing to
     * skip.
     */
    public static DeviceInfoSkipper skipper;

    public static Boolean duraCache;

    public static boolean detectThirdDevice() {
        String versionFlavor = OttPreferences.getInstance().getStringWithSP("versoin_flavor");
        AppLog.debug(TAG, "versionFlavor is : " + versionFlavor);
        // In the flavor matched here the isDroiDevice test is dropped, so a device with a
        // non-empty external channel can still count as third-party; in other flavors it cannot.
        // Either way, the result overwrites the cache.
        if (StringUtils.isEqual("version_flavor_china", versionFlavor)) {
            thirdDeviceCache = !Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                && !isHonorDevice() && !isFProjectDevice();
        } else {
            thirdDeviceCache = !Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                && !isHonorDevice() && !isFProjectDevice() && !isDroiDevice();
        }

        AppLog.info(TAG, "is third device: " + thirdDeviceCache);
        return thirdDeviceCache;
    }

    public static boolean detectLowMemoryDevice() {
        ActivityManager activityManager = SystemUtils.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
        // Returns false without setting lowMemoryCache, so a later isLowMemoryDevice call queries
        // the service again.
        if (activityManager == null) {
            return false;
        }
        MemoryInfo measureInfo = new MemoryInfo();
        activityManager.getMemoryInfo(measureInfo);
        long gbSize = measureInfo.totalMem >>> MEMORY_GB_SHIFT;
        lowMemoryCache = (gbSize <= LOW_MEMORY_GB_THRESHOLD);
        return lowMemoryCache;
    }

    public static String getBuildMode() {
        if (isEmulator()) {
            // On an emulator with model "X", the result is "Emulator-X".
            return EMULATOR_PREFIX + getModel();
        }
        return getModel();
    }

    public static String getEmmcIdFromSystem() {
        return DeviceIdUtils.getEmmcId();
    }

    public static String getExtChannel() {
        String extChannel = SystemProperties2.getString("ro.build.2b2c.partner.ext_channel", "");
        AppLog.debug(TAG, "getExtChannel: " + extChannel);
        return extChannel;
    }

    public static boolean isDroiDevice() {
            return StringUtils.isNotEmpty(getExtChannel());
        }

    /**
     * Precedence works as follows. Basic service mode gives a generated UUID. Devices failing
     * isHuaweiOrHonorDevice give the UDID, or else the UUID. The remaining devices try the UDID,
     * then the skipper's VUDID, then the skipper's IMEI skip value, and only then read the real
     * IMEI.
     */
    public static String getImei() {
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            return PhoneInfoUtils2.getUUID();
        }
        if (!isHuaweiOrHonorDevice()) {
            if (StringUtils.isNotEmpty(getUdid())) {
                return getUdid();
            } else {
                return PhoneInfoUtils2.getUUID();
            }
        }

        if (StringUtils.isNotEmpty(getUdid())) {
            return getUdid();
        }

        if (skipper != null && StringUtils.isNotEmpty(skipper.getVUDID())) {
            return skipper.getVUDID();
        }

        if (skipper != null && skipper.isSkip(DeviceIdType.IMEI)) {
            return skipper.getSkipValue(DeviceIdType.IMEI);
        }

        return PhoneInfoUtils2.getImei(AppContextHolder.getContext());
    }

    public static String getEmmcid() {
        if (skipper != null && skipper.isSkip(DeviceIdType.EMMC_ID)) {
            return skipper.getSkipValue(DeviceIdType.EMMC_ID);
        }
        return getEmmcIdFromSystem();
    }

    public static String getModel() {
        if (StringUtils.isNotEmpty(customMode)) {
            AppLog.debug(TAG, "getMode:customMode=" + customMode);
            return customMode;
        }

        AppLog.debug(TAG, "getMode:Build.MODEL=" + Build.MODEL);
        return Build.MODEL;
    }

    public static String getMac() {
        // No device MAC is read here: the result is the skipper's value when MAC is skipped, and
        // an empty string otherwise.
        if (skipper != null && skipper.isSkip(DeviceIdType.MAC)) {
            return skipper.getSkipValue(DeviceIdType.MAC);
        }
        return "";
    }

    public static String getOaid() {
        return PhoneInfoUtils2.getOaid();
    }

    /**
     * @return 3位随机字符串
     */
    public static String getOOBEDeviceActivationRandomStr() {
        return SafeRandomUtils.getRandomString(OOBE_RANDOM_LENGTH);
    }

    public static String getSelfGenEmmcid() {
        // Requests 32 / 2 = 16 random characters.
        return SafeRandomUtils.getRandomString(UUID_LENGTH / 2);
    }

    public static String getSelfGenImei() {
        // char + String concatenates, giving '0' followed by a random string requested with length
        // 15 / 2 = 7 under integer division.
        return PAD_CHAR + SafeRandomUtils.getRandomString(IMEI_LENGTH / 2);
    }

    public static String getSelfGenMac() {
        Character[] chars = new Character[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', //
            'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 0; i < MAC_HEX_DIGITS; i++) {
            // nextInt(16) picks an index into the sixteen hex digits; if the lookup returns null,
            // '0' is used instead.
            Character ch = CollectionUtils.getArrayElement(chars, SafeRandomUtils.nextInt(16));
            ch = ch == null ? '0' : ch;
            macBuilder.append(ch);
            // A colon follows each odd index except the last one, 11, so the twelve digits form
            // six pairs, e.g. "3f:a0:12:9c:4b:e7".
            if ((1 == i % 2) && (11 != i)) {
                macBuilder.append(':');
            }
        }
        return macBuilder.toString();
    }

    public static String getSelfUuid() {
        return SafeRandomUtils.getRandomString(SELF_UUID_LENGTH);
    }

    public static String getTrackingEnabled() {
        return PhoneInfoUtils2.isTrackingEnabled() ? "1" : "0";
    }

    public static String getUdid() {
        return PhoneInfoUtils2.getUdid();
    }

    /**
     * Replaces any earlier skipper; passing null turns off all overrides.
     */
    public static void init(DeviceInfoSkipper infoSkipper) {
        skipper = infoSkipper;
    }

    public static void initCustomMode(String mode) {
        AppLog.info(TAG, "initCustomMode:mode=" + mode);
        customMode = mode;
    }

    public static boolean isDura() {
        // Computed once and then cached; true only when the OEM name property is non-empty and
        // starts with "DURA-".
        if (duraCache == null) {
            String OEMName = SystemProperties2.getString("ro.hw.oemName", "msc.sys.oemName", "");
            duraCache = !TextUtils.isEmpty(OEMName) && OEMName.startsWith("DURA-");
        }
        return duraCache;
    }

    public static boolean isEmulator() {
        return SystemProperties2.getBoolean("ro.kernel.qemu", false);
    }

    public static boolean isFProjectDevice() {
        return SystemProperties2.getBoolean("hw_sc.product.useBrandCust", false);
    }

    /**
     * 判断是否为鸿蒙OS2.0及以上设备.
     * 
     * @return true：为鸿蒙OS2.0及以上设备，false：不是鸿蒙OS2.0及以上设备
     */
    public static boolean isHarmonyOS2OrHighDevice() {
        // Three gates, in order. An SDK level below O_MR1 (API 27) returns false. Then the
        // manufacturer system property must equal the given string. Finally, the OS-enable
        // property decides. Unlike isHonorDevice, this reads a property rather than
        // Build.MANUFACTURER.
        if (DeviceUtil.VersionInfo.sdkInt < Build.VERSION_CODES.O_MR1) {
            AppLog.info(TAG, "isHarmonyOS2OrHigh:apiLevel is" + DeviceUtil.VersionInfo.sdkInt);
            return false;
        }
        String manufacturer = SystemProperties2.getString("ro.product.manufacturer", "");
        if (!StringUtils.isEqual(manufacturer, "HUAWEI")) {
            AppLog.info(TAG, "isHarmonyOS2OrHigh: not HUAWEI device.");
            return false;
        }
        boolean isHmsEnable = SystemProperties2.getBoolean("hw_sc.build.os.enable", false);
        if (isHmsEnable) {
            AppLog.info(TAG, "isHarmonyOS2OrHigh: is harmonyOS.");
            return true;
        }
        return false;
    }

    public static boolean isHonorDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    public static boolean isHuaweiDevice() {
        // && binds tighter than ||, so this reads as (manufacturer match and (sdkInt != 0 or
        // isEMUI3x())) or isFProjectDevice(). A device with the brand-customisation property set
        // passes regardless of manufacturer.
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
            && ((DeviceUtil.VersionInfo.sdkInt != 0) || DeviceUtil.isEMUI3x())
            || isFProjectDevice();
    }

    public static boolean isHuaweiOrHonorDevice() {
        return isHonorDevice() || isHuaweiDevice();
    }

    public static boolean isLowMemoryDevice() {
        return lowMemoryCache == null ? detectLowMemoryDevice() : lowMemoryCache;
    }

    public static boolean isLowMemoryNonHuaWeiDevice() {
        return isLowMemoryDevice() && !isHuaweiDevice() && !isHonorDevice();
    }

    /**
     * 判断是否需要跳过获取所有设备信息
     * 
     * @return 需要忽略判断为true 不需要忽略判断为false
     */
    public static boolean isSkipAllDeviceInfo() {
        if (skipper == null) {
            return false;
        }
        return skipper.isSkipAllDeviceInfo();
    }

    /**
     * 判断是否需要跳过手机标识信息
     * 
     * @param DeviceIdType 设备标识信息枚举
     * @return 需要忽略判断为true 不需要忽略判断为false
     */
    public static boolean isSkipDeviceInfo(DeviceIdType DeviceIdType) {
        if (skipper == null) {
            return false;
        }
        return skipper.isSkip(DeviceIdType);
    }

    public static boolean isThirdDevice() {
        return thirdDeviceCache == null ? detectThirdDevice() : thirdDeviceCache;
    }

    public static boolean isTrackingEnabled() {
        return PhoneInfoUtils2.isTrackingEnabled();
    }

    /**
     * Each constant carries a display string returned by getValue; for example, EMMC_ID gives
     * "eMMCID".
     */
    public enum DeviceIdType {
        IMEI("IMEI"),
        IMSI("IMSI"),
        ANDROID_ID("AndroidID"),
        MAC("MAC"),
        EMMC_ID("eMMCID");

        DeviceIdType(String type) {
            this.value = type;
        }

        public String getValue() {
            return this.value;
        }

        public String value;
    }

    /**
     * Supplies overrides for identifier lookups. getImei asks getVUDID before isSkip(IMEI), so a
     * non-empty VUDID wins over the IMEI skip value.
     */
    public interface DeviceInfoSkipper {
        /**
         * 判断是否需要跳过手机隐私信息
         *
         * @param DeviceIdType 设备标识信息枚举
         * @return 需要忽略判断为true 不需要忽略判断为false
         */
        boolean isSkip(DeviceIdType DeviceIdType);

        /**
         * 判断是否需要跳过获取所有设备信息
         *
         * @return 需要忽略判断为true 不需要忽略判断为false
         */
        boolean isSkipAllDeviceInfo();

        /**
         * 获取跳过手机标识信息
         *
         * @param DeviceIdType 设备标识信息枚举
         * @return 跳过时使用的标识值
         */
        String getSkipValue(DeviceIdType DeviceIdType);

        /**
         * 获取开放设备唯一标识码
         * 
         * @return 开放设备唯一标识码
         */
        String getVUDID();
    }
}
