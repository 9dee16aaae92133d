package unnamed;

/**
 * The app's event bus (EventBus2), which getInstance hands out.
 */
public final class EventMessageBus {
    private EventMessageBus() {
    }

    public static EventBus2 getInstance() {
        return EventBus2.getInstance();
    }
}
