package unnamed;

/**
 * An event bus message listener under the name its page implementers use (they register themselves through
 * DefaultHolder.getSubscriber); the same contract as EventMessageListener.
 */
public interface EventListener extends EventMessageListener {
}
