package unnamed;

/**
 * Receives the event bus messages of the actions it subscribed to; the same contract as
 * EventMessageListener.
 */
public interface EventMessageReceiver extends EventMessageListener {
}
