package unnamed;

/**
 * Type codes of the master config that RemoteConfigHandler reads.
 */
public class Constants {
    /**
     * The type code whose entry subscribes the crash-log collection (onCrashCollection). Nothing
     * else names it: its value is its name, as the sibling codes are plain words ("dataPoints", "txtData").
     */
    public static final String subscribe = "subscribe";
}
