package unnamed;

/**
 * The ANR watchdog's heartbeats (AnrWatchdog): the uptime of the last one and how many there were.
 */
public final class HeartbeatRecorder {
    public static volatile long lastHeartbeat;

    public static volatile long count;

    public static void record(long uptimeMillis) {
        lastHeartbeat = uptimeMillis;
        count++;
    }
}
