/*
 * Reads the device's memory figures from the system activity service and keeps total memory, in
 * megabytes, in a static field so later calls skip the service.
 */
package unnamed;

import android.app.ActivityManager;
import com.huawei.hvi.ability.component.log.Logger;

public final class MemoryUtils {

    public static final String TAG = "MemoryUtils";

    public static final int SHIFT_TO_MB = 20;

    public static long cachedTotalMem;

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = SystemServices.getSysService("activity", ActivityManager.class);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 单位M
     */
    public static long getSystemTotalMem() {
        // Zero marks a value not read yet; a failed read returns 0 without caching, so the next
        // call tries again.
        if (cachedTotalMem != 0) {
            return cachedTotalMem;
        }
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        if (memoryInfo == null) {
            Logger.w(TAG, "getSystemTotalMem am is null");
            return 0;
        }
        // Shifting right by 20 divides the byte count by 1,048,576, so 8,589,934,592 bytes gives
        // 8192.
        cachedTotalMem = memoryInfo.totalMem >>> SHIFT_TO_MB;
        return cachedTotalMem;
    }
}
