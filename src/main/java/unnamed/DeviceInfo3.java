/*
 * Static helpers that return device identifiers, either read from the system or generated at
 * random, along with checks for manufacturer, emulator state and the extended channel property. A
 * single static SkipChecker, set through init, lets the host app override reads: when it reports a
 * skip for an IdentifierType, the getters that consult it return its value instead. With no
 * checker set, nothing is skipped and getMac returns an empty string. Random values come from
 * SafeRandomUtils.
 */
package unnamed;

import android.os.Build;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 设备信息工具类
 */
@SuppressWarnings({"PMD.EnumConstantsMustHaveCommentRule", "AbbreviationAsWordInName", "PMD.UnusedLocalVariable"})
public final class DeviceInfo3
{
    public static final String TAG = "DeviceInfoUtils";

    public static final int CHANNEL_PREFIX_LENGTH = 2;
    public static final String DROI_CHANNEL_CODE = "02";
    public static final int IMEI_LENGTH = 15;
    public static final int UUID_LENGTH = 32;
    /**
     * 12位
     */
    public static final int MAC_HEX_LENGTH = 12;
    public static final char ZERO_CHAR = '0';
    public static final String EMULATOR_PREFIX = "Emulator-";
    // Null until init is called. It is shared by every getter that consults it, so setting it
    // again changes the policy for all later calls.
    public static SkipChecker skipChecker;
    public static final int SELF_UUID_LENGTH = 32;
    public static final int EMMC_ID_LENGTH = 16;
    public static final int OOBE_RANDOM_LENGTH = 3;

    public enum IdentifierType
    {
        /**
         * IMEI
         */
        IMEI("IMEI"),
        /**
         * IMSI
         */
        IMSI("IMSI"),
        /**
         * android id
         */
        ANDROID_ID("AndroidID"),
        /**
         * MAC
         */
        MAC("MAC"),
        /**
         * eMMC id
         */
        EMMC_ID("eMMCID"),

        ;

        /**
         * The label string for each identifier type, returned by getValue.
         */
        public String value;

        IdentifierType( String value)
        {

            this.value=value;
        }

        /**
         *获取标识符类型值
         * @return value
         */
        public String getValue()
        {
            return value;
        }
    }

    /**
     * 跳过获取设备信息接口，方便第三方自行接入
     *
     */
    public interface SkipChecker
    {
        /**
         * 是否想跳过获取所有设备信息
         *
         * @return 所有
         */
        boolean isSkipAllDeviceInfo();

        /**
         * 是否需要跳过自己获取设备信息
         *
         * @param identifierType identifierType
         * @return boolean
         */
        boolean isSkip(IdentifierType identifierType);

        /**
         * 获取跳过的内容
         *
         * @param identifierType identifierType
         * @return 跳过时使用的值
         */
        String getSkipValue(IdentifierType identifierType);
    }

    /**
     * 启用跳过获取设备信息的功能
     *
     * @param checker 跳过检测类
     */
    public static void init(SkipChecker checker)
    {
        // Passing null turns skipping off again.
        skipChecker = checker;
    }

    /**
     * 获取 imei信息
     *
     * @return imei
     */
    public static String getImei()
    {
        // 非华为/荣耀设备使用UDID，为空则使用UUID
        if (!EmuiUtils.isHuaweiOrHonorDevice())
        {
            // On devices that EmuiUtils.isHuaweiOrHonorDevice rejects, the skip checker is never
            // consulted: the UDID is used when it is non-empty, otherwise a UUID. getUdid is
            // called twice on this path.
            return StringUtils4.isNotEmpty(getUdid()) ? getUdid() : PhoneInfoUtils.getUUID();
        }
        if (skipChecker != null && skipChecker.isSkip(IdentifierType.IMEI))
        {
            return skipChecker.getSkipValue(IdentifierType.IMEI);
        }else
        {
            return readImei();
        }

    }

    /**
     * 获取自己随机生成的imei信息
     * 首位为0，后接7位随机字符。
     *
     * @return 自己生成的IMEI
     */
    public static String getSelfGenImei()
    {
        // The result is 8 characters long: the '0' char joined to a 7-character random string.
        // That is shorter than IMEI_LENGTH.
        return ZERO_CHAR + SafeRandomUtils.getRandomString(7);
    }

    public static boolean isDroiDevice()
    {
        String extChannel = getExtChannel();
        // Only the first two characters are compared. "02xyz" is cut to "02" and matches, an exact
        // "02" matches without cutting, and "2" does not match.
        if (extChannel != null && extChannel.length() > CHANNEL_PREFIX_LENGTH)
        {
            extChannel = StringUtils4.cutString(extChannel, 0, CHANNEL_PREFIX_LENGTH);
        }

        return StringUtils4.isEqual(extChannel, DROI_CHANNEL_CODE);
    }

    /**
     * 获取渠道扩展号
     *
     * @return 渠道扩展号
     */
    public static String getExtChannel()
    {
        // Returns an empty string when the property is not set, and logs the value read at debug
        // level.
        String extChannel = SystemPropertiesUtil.getString("ro.build.2b2c.partner.ext_channel", "");
        AppLog2.d(TAG, "getExtChannel: " + extChannel);

        return extChannel;
    }
    /**
     * 随机生成的uuid信息
     *
     * @return 自己生成的UUID
     */
    public static String getSelfUuid()
    {
        return SafeRandomUtils.getRandomString(SELF_UUID_LENGTH);
    }
    /**
     * 获取 eMMC id信息
     *
     * @return eMMC id
     */
    public static String getEmmcid()
    {
        // As with IMEI, a skip for EMMC_ID returns the checker's value. Otherwise the id is read
        // through DeviceVerifyUtils.
        if (skipChecker != null && skipChecker.isSkip(IdentifierType.EMMC_ID))
        {
            return skipChecker.getSkipValue(IdentifierType.EMMC_ID);
        }else
        {
            return readEmmcId();
        }

    }
    /**
     *随机生成的eMMC id信息
     *
     * @return 自己生成的eMMCID
     */
    public static String getSelfGenEmmcid()
    {
        return SafeRandomUtils.getRandomString(EMMC_ID_LENGTH);
    }

    /**
     * 获取 OOBE 设备激活用的随机串
     *
     * @return 随机3位字符串
     */
    public static String getOOBEDeviceActivationRandomStr()
    {
        return SafeRandomUtils.getRandomString(OOBE_RANDOM_LENGTH);
    }
    /**
     * 获取随机生成的16位 uuid
     *
     * @return uuid
     */
    public static String getUuidByBuild()
    {
        // Returns 16 random characters, unlike getSelfUuid, which returns 32.
        return SafeRandomUtils.getRandomString(16);
    }

    /**
     * 是否是华为设备
     *
     * @return 华为设备
     */
    public static boolean isHuaweiDevice()
    {
        // Compares the manufacturer string with the literal, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
    }

    /**
     * 是否是荣耀设备
     */
    public static boolean isHonorDevice()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }


    /**
     * 获取Mac地址，未设置跳过时返回空串
     *
     * @return 返回mac地址
     */
    public static String getMac()
    {
        // Without a checker that skips MAC, no address is read and the result is the empty string.
        if (skipChecker != null && skipChecker.isSkip(IdentifierType.MAC))
        {
            return skipChecker.getSkipValue(IdentifierType.MAC);
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取自己随机生成的 Mac地址
     *
     * @return 自己生成的 Mac地址
     */
    public static String getSelfGenMac()
    {
        Character[] hexArray = new Character[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder mac = new StringBuilder();
        for (int index = 0; index < MAC_HEX_LENGTH; index++)
        {
            // Each of the 12 positions picks a random hex digit and falls back to '0' if the
            // lookup returns null. A colon follows each odd index except the last (11), which
            // gives six pairs and five colons, for example "3f:0a:9c:12:be:47", 17 characters in
            // all.
            Character ch = CollectionUtils.getArrayElement(hexArray, SafeRandomUtils.nextInt(hexArray.length));
            mac.append(ch == null ? '0' : ch);
            if (1 == index % 2 && MAC_HEX_LENGTH - 1 != index)
            {
                mac.append(':');
            }
        }
        return mac.toString();

    }

    /**
     * 读取设备IMEI
     *
     * @return imei
     */
    public static String readImei()
    {
        return PhoneInfoUtils.getImei(AppContext2.getContext());
    }

    /**
     * 获取 UDID 信息
     *
     * @return udid
     */
    public static String getUdid()
    {
        return PhoneInfoUtils.getUdid();
    }

    /**
     * 获取OAID信息
     *
     * @return OAID
     */
    public static String getOaid()
    {
        return PhoneInfoUtils.getOaid();
    }

    /**
     * 设备--硬盘emmcid
     *
     * @return 返回设备--硬盘emmcID
     */
    public static String readEmmcId()
    {
       return DeviceVerifyUtils.getEmmcId();
    }

    /**
     * 获取  AD 追踪状态信息
     *
     * @return AD tracking status
     */
    public static String getTrackingEnabled()
    {
        // Turns the tracking flag into "1" or "0".
        return PhoneInfoUtils.isTrackingEnabled()?"1":"0";
    }

    /**
     * 判断是否模拟器
     *
     * @return 是否模拟器
     */
    public static boolean isEmulator()
    {
        // Emulator detection rests only on the ro.kernel.qemu system property, which defaults to
        // false when it is absent.
        return SystemPropertiesUtil.getBoolean("ro.kernel.qemu", false);
    }

    /**
     * 获取 AD 追踪状态信息
     *
     * @return AD tracking status
     */
    public static boolean isTrackingEnabled()
    {
        return PhoneInfoUtils.isTrackingEnabled();
    }

    /**
     * 获取 build信息
     *
     * @return build info
     */
    public static String getBuildMode()
    {
        String buildMode = "";
        // 模拟器
        if (isEmulator())
        {
            // For example, an emulator reports "Emulator-" followed by Build.MODEL.
            buildMode = EMULATOR_PREFIX + Build.MODEL;
        }
        else
        {
            buildMode = Build.MODEL;
        }
        return buildMode;
    }

    /**
     * 是否需要跳过获取所有设备信息
     *
     * @return 所有
     */

    public static boolean isSkipAllDeviceInfo()
    {
        // With no checker installed, nothing is skipped.
        if (skipChecker==null)
        {
            return false;
        }
        else
        {
            return skipChecker.isSkipAllDeviceInfo();
        }
    }

    /**
     * 是否需要跳过自己获取设备信息
     *
     * @param identifierType identifierType
     * @return boolean
     */
    public static boolean isSkipDeviceInfo(IdentifierType identifierType){
        if (skipChecker==null)
        {
            return false;
        }
        else
        {
            return skipChecker.isSkip(identifierType);
        }
    }
}
