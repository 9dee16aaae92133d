package unnamed;

/**
 * One usage period of a tracked item (UsageTracker.reportUsage): whether the app was in the
 * foreground, when it was reported, the tracker's name and the period's length in ms.
 */
public class UsageEvent {
    public final boolean foreground;

    public final long timestamp;

    public final String name;

    public final long elapsed;

    public UsageEvent(boolean foreground, long timestamp, String name, long elapsed) {
        this.foreground = foreground;
        this.timestamp = timestamp;
        this.name = name;
        this.elapsed = elapsed;
    }
}
