/*
 * Returns the total memory from ActivityManager.MemoryInfo through an implementation chosen once
 * when the class loads.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

/**
 * 兼容方法，只有超过android4.1的才有效。
 */
public class MemoryInfoUtil {
    /**
     * From API 16 on, totalMem is read; older versions get DefaultMemoryReader, which reports 0.
     */
    public static final DefaultMemoryReader IMPL =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new Api16MemoryReader() : new DefaultMemoryReader();

    public static long getTotalMemory(ActivityManager.MemoryInfo info) {
        return IMPL.getTotalMemory(info);
    }

    public static class DefaultMemoryReader {

        public long getTotalMemory(ActivityManager.MemoryInfo info) {
            return 0;
        }
    }

    @TargetApi(16)
    public static class Api16MemoryReader extends DefaultMemoryReader {

        @Override
        public long getTotalMemory(ActivityManager.MemoryInfo info) {
            return info.totalMem;
        }
    }
}
