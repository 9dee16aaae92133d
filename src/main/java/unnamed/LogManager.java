/*
 * Logging event sink reached through one shared instance. Every call is forwarded to a single
 * delegate picked at construction: a FileLogger2 when DeviceUtils.shouldUseFileLogger says so,
 * otherwise a TrafficServiceClient. All overrides are synchronized on that instance, and
 * onStateChanged is forwarded only on its first call.
 */
package unnamed;

public class LogManager implements EventListener5 {
    public EventListener5 delegate;
    public volatile boolean initialized = false;

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, and
     * that is when the LogManager is built.
     */
    public static final class InstanceHolder {
        public static final LogManager instance = new LogManager();
    }

    public LogManager() {
        if (DeviceUtils.shouldUseFileLogger()) {
            delegate = new FileLogger2();
        } else {
            delegate = new TrafficServiceClient();
        }
    }

    public static LogManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public synchronized void onStateChanged(boolean oldState, boolean newState) {
        // The flag is never reset, so every state change after the first is dropped silently.
        if (initialized) {
            return;
        }
        initialized = true;
        delegate.onStateChanged(oldState, newState);
    }

    @Override
    public synchronized void onEventWithFlag(String str, boolean b) {
        delegate.onEventWithFlag(str, b);
    }

    @Override
    public synchronized void onEvent(String str) {
        delegate.onEvent(str);
    }

    @Override
    public synchronized void onEventData(StorageLimits storageLimits) {
        delegate.onEventData(storageLimits);
    }
}
