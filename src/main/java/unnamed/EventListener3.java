package unnamed;

/**
 * Receives what the scheduled message task reports: an event with its value, or a version.
 */
public interface EventListener3 {
    void onEventMsg(int eventType, int eventValue, String message, String extra, String data);

    void onEventVersion(int eventType, String version, String message, String extra, String data);
}
