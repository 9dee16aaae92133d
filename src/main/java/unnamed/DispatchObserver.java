package unnamed;

/**
 * Observes the looper dispatches that a LooperMonitor times: onStart when a dispatch begins, onStop
 * with its start and end times (uptime and thread time) when it ends; active is set in between.
 */
public abstract class DispatchObserver {
    public boolean active;

    public void onStart(String log) {
        active = true;
    }

    public void onStop(long startUptime, long startThreadTime, long endUptime, long endThreadTime,
        boolean frameNotified) {
        active = false;
    }
}
