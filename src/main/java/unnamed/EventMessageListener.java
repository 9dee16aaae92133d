package unnamed;

/**
 * Receives the event bus messages of the actions that its EventSubscriber was given.
 */
public interface EventMessageListener {
    void onEventMessageReceive(EventMessage eventMessage);
}
