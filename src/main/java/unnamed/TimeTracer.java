package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long named steps take: start(name) marks the start, end(name) logs the time since
 * then and forgets the mark; log(msg) writes a trace line.
 */
public final class TimeTracer {
    private static final String TAG = "TimeTracer";

    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<>();

    private TimeTracer() {
    }

    public static void start(String name) {
        if (name == null) {
            return;
        }
        START_TIMES.put(name, System.currentTimeMillis());
    }

    public static void end(String name) {
        if (name == null) {
            return;
        }
        Long start = START_TIMES.remove(name);
        if (start == null) {
            Logger.w(TAG, "end without start: " + name);
            return;
        }
        Logger.i(TAG, name + " cost " + (System.currentTimeMillis() - start) + " ms");
    }

    public static void log(String msg) {
        Logger.i(TAG, msg);
    }
}
