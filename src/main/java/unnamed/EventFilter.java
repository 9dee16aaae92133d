package unnamed;

/**
 * The interface Event filter.
 */
public interface EventFilter {
    /**
     * Accept the message event.
     *
     * @param messageEvent the event object.
     */
    boolean accept(CloudMessage messageEvent);
}
