package unnamed;

/**
 * Receives the traffic monitor's events: its state change, named events (with a flag) and the
 * storage limits of its data.
 */
public interface EventListener5 {
    void onStateChanged(boolean oldState, boolean newState);

    void onEventWithFlag(String eventName, boolean flag);

    void onEvent(String eventName);

    void onEventData(StorageLimits data);
}
