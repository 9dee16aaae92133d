/*
 * Static helpers that decide from the SDK level and free internal storage whether a patch may be
 * recovered. They also supply a device identifier and hold a shared load result code that callers
 * set and read.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * HotfixUtils
 *
 */
public class HotfixUtils {
    /**
     * TAG
     */
    private static final String TAG = "ReaderCommon_Hotfix_HotfixUtils";

    /**
     * 错误码
     */
    public static final int ERROR_DEFAULT = -2;

    /**
     * 错误码
     */
    public static final int ERROR_LOAD_FAILED = -24;

    /**
     * 加载过程中错误码
     */
    public static String loadResultCode;

    /**
     * 检测android版本、ROM空间是否满足条件 <br>
     *
     * @param romSpaceExpand romSpaceExpand
     * @param sdkInt         sdkInt
     * @return 检测结果码，0为通过，-22 -21为未通过
     */
    public static int checkForPatchRecover(long romSpaceExpand, int sdkInt) {
        // Levels below 45 fail with -22, which is ERROR_LOAD_FAILED plus 2, and the storage check
        // is skipped.
        if (sdkInt < 45) {
            return ERROR_LOAD_FAILED + 2;
        }
        // Too little free space gives -21, which is ERROR_LOAD_FAILED plus 3.
        if (!isRomSpaceEnough(romSpaceExpand)) {
            // ROM空间不足
            return ERROR_LOAD_FAILED + 3;
        }
        return 0;
    }

    public static String getLoadResultCode() {
        return loadResultCode;
    }

    /**
     * 获取用户设备sequenceId
     *
     * @return sequenceId
     */
    public static String getSequenceId() {
        String udid = DeviceInfo3.getUdid();
        // When the UDID is empty, the Android ID from system settings is returned instead.
        if (StringUtils4.isEmpty(udid)) {
            AppLog2.w(TAG, "getSequenceId UDID is empty and get androidId");
            udid = Settings.Secure
                .getString(AppContext2.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return udid;
    }

    /**
     * 判断Rom剩余空间是否足够 <br>
     *
     * @param romSpaceExpand，预留的空间大小
     * @return true，满足条件
     */
    public static boolean isRomSpaceEnough(long romSpaceExpand) {
        boolean hasEnoughSpace = false;
        long rightDiskSpace = 0L;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Blocks are cast to long before multiplying so the byte count does not overflow int:
            // 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes.
            rightDiskSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            long size = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // A zero total size counts as not enough, and the free bytes must strictly exceed the
            // reserve.
            if (size != 0L && rightDiskSpace > romSpaceExpand) {
                hasEnoughSpace = true;
            }
        } catch (IllegalArgumentException e) {
            // If StatFs rejects the path, the result stays false.
            AppLog2.e(TAG, "checkRomSpaceEnough: ", e);
        }
        return hasEnoughSpace;
    }

    /**
     * set load result
     *
     * @param errorCode errorCode
     */
    public static void setLoadResultCode(String errorCode) {
        HotfixUtils.loadResultCode = errorCode;
    }
}
