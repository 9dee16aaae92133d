package unnamed;

/**
 * A way of noticing an ANR (the traces file observer AnrMonitor or the main-looper LoopDetector);
 * AnrTraceMonitor starts and stops one and is told through AnrCallback.
 */
public interface AnrWatcher {
    void startMonitor(AnrCallback callback);

    void stopMonitor();

    /**
     * Told each time the watcher sees a possible ANR.
     */
    interface AnrCallback {
        void onFind();
    }
}
