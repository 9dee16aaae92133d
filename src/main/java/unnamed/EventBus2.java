package unnamed;

/**
 * The app's main event bus: one EventBus with its publisher and subscribers (EventBusHolder).
 * Other event objects (reports, traces) are posted to the same bus.
 */
public final class EventBus2 extends EventBusHolder {
    private static final String TAG = "EventBus2";

    private static final EventBus2 INSTANCE = new EventBus2();

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    /**
     * Posts any event object to the bus; failures are logged, never thrown.
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        try {
            getPublisher().eventBus.post(event);
        } catch (Exception e) {
            AppLog2.e(TAG, "post failed. event is " + event, e);
        }
    }

    /**
     * Same as post: hands the event to the bus's subscribers.
     */
    public void dispatch(Object event) {
        post(event);
    }
}
