package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long named steps take: startTime(name) marks the start, endTime(name) logs the
 * time since then and forgets the mark.
 */
public final class TaskTimer {
    private static final String TAG = "TaskTimer";

    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<>();

    private TaskTimer() {
    }

    public static void startTime(String name) {
        if (name == null) {
            return;
        }
        START_TIMES.put(name, System.currentTimeMillis());
    }

    public static void endTime(String name) {
        if (name == null) {
            return;
        }
        Long start = START_TIMES.remove(name);
        if (start == null) {
            Logger.w(TAG, "endTime without startTime: " + name);
            return;
        }
        Logger.i(TAG, name + " cost " + (System.currentTimeMillis() - start) + " ms");
    }
}
