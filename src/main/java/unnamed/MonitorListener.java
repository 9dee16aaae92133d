package unnamed;

/**
 * Told of each monitor event that {@link MonitorDispatcher} queued, on its monitor thread.
 */
public interface MonitorListener {
    void onMonitorEvent(JsonConvertible event);
}
