package unnamed;

/**
 * inner data queue listeners
 *
 * @param <T> the output value type
 */
public interface InnerQueueListener<T> {

    /**
     * The given inner terminated with the given error instead of completing.
     */
    void innerError(InnerSubscriber<T> sender, Throwable error);

    void innerNext(InnerSubscriber<T> sender, T value);

    /**
     * The given inner terminated normally.
     *
     * @param sender the sender
     */
    void innerComplete(InnerSubscriber<T> sender);

    void drain();
}
