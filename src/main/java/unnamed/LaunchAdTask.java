package unnamed;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.tools.LOG;

/**
 * Periodic task (TaskManager) that refreshes the warm-start (hot launch) splash ad configuration
 * from the server through AdManager.requetWarmAdConfig. It repeats every REFRESH_INTERVAL_MS while
 * the app is in front; when the app returns to the foreground, TaskManager runs it at once if the
 * last refresh is older than that interval. In healthy mode (no ads) it is disabled.
 */
public class LaunchAdTask implements Task {
    public static final String TAG = "LaunchAdTask";
    public static final String TASK_NAME = "LaunchAdTask";
    /** 30 minutes between two refreshes of the warm-start ad configuration. */
    public static final long REFRESH_INTERVAL_MS = 30L * 60L * 1000L;

    /** Time of the last refresh request; 0 before the first one. */
    private volatile long mLastExecuteTime = 0;

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    @Override
    public long getIntervalMillis() {
        return REFRESH_INTERVAL_MS;
    }

    @Override
    public boolean isEnabled() {
        return !DBUtils.isHealthyMode();
    }

    /** True when no refresh was made yet or the last one is older than the interval. */
    public boolean shouldExecuteOnForeground() {
        long last = mLastExecuteTime;
        return last == 0 || Math.abs(System.currentTimeMillis() - last) >= REFRESH_INTERVAL_MS;
    }

    @Override
    public void execute() throws Exception {
        mLastExecuteTime = System.currentTimeMillis();
        LOG.D(TAG, "refresh warm start ad config");
        AdManager.requetWarmAdConfig();
    }
}
