/*
 * Holds a lazily created singleton with flags for a heap-dump check, plus static helpers that take
 * the checker explicitly. shouldDump combines analysis availability, the checker's own flags, the
 * trigger setting and the time since the last stored dump. When analysis is possible, shouldDump
 * also cancels the pending scheduled check and marks the checker cancelled.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

import monitor.memory.heap.analysis.AnalysisManager;
import monitor.memory.heap.storage.DumpStorage;

public class DumpChecker {

    public static volatile DumpChecker instance;
    public DumpListener listener;
    public ScheduledFuture<?> checkTask;
    public volatile boolean cancelled = false;
    public volatile boolean stopped = false;
    public volatile boolean inProgress = false;

    /**
     * The checker argument is unused; the result depends only on the device level and the config
     * threshold.
     */
    public static boolean isThresholdReached(DumpChecker checker, HeapDumpConfig heapDumpConfig) {
        return DeviceLevel.getLevel() >= heapDumpConfig.threshold;
    }

    /**
     * Stores the given flag and returns that same value.
     */
    public static boolean setInProgress(DumpChecker checker, boolean originalState) {
        checker.inProgress = originalState;
        return originalState;
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static DumpChecker getInstance() {
        if (instance == null) {
            synchronized (DumpChecker.class) {
                if (instance == null) {
                    instance = new DumpChecker();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true when analysis is possible, a check is in progress, the checker is stopped, or
     * the trigger is disabled and lastDumpTime is within 28,800,000 ms. A missing lastDumpTime
     * reads as 0, so the elapsed time is huge and that clause fails.
     */
    public static boolean shouldDump(DumpChecker checker) {
        boolean canAnalyse = AnalysisManager.getInstance().canAnalyse();
        boolean shouldDump = true;
        if (canAnalyse && checker.checkTask != null && !checker.checkTask.isCancelled()) {
            DumpLogger.log("canAnalyse, so cancel check");
            // cancel(false) lets a check that is already running finish and only prevents future
            // runs.
            checker.checkTask.cancel(false);
            checker.cancelled = true;
        }

        if (canAnalyse || checker.inProgress || checker.stopped) {
            shouldDump = true;
        } else if (!DumpSettings.getInstance().isTriggerEnabled()
                && System.currentTimeMillis()
                - DumpStorage.getInstance().getPreferences().getLong("lastDumpTime", 0L) < 28800000L) {
            // last dump happened less than 8 hours ago
            shouldDump = true;
        } else {
            shouldDump = false;
        }

        return shouldDump;
    }
}
