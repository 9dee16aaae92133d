package unnamed;

/**
 * An event bus message listener under the name that most of its implementers use; the same
 * contract as EventMessageListener.
 */
public interface EventListener6 extends EventMessageListener {
}
