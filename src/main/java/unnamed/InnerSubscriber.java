package unnamed;
import io.reactivex.rxjava3.internal.subscribers.InnerQueuedSubscriber;

/**
 * Common base interface for all the variations of flow combinator parents observing inner Subscriber events.
 */
public interface InnerSubscriber<T> {

    /**
     * Called when the given source flow completed.
     *
     * @param sender the inner subscriber whose source completed
     */
    void innerComplete(InnerQueuedSubscriber<T> sender);

    /**
     * Called when the given source flow emitted an error.
     *
     * @param sender the inner subscriber whose source emitted the error
     * @param ex    the exception to propagate
     */
    void innerError(InnerQueuedSubscriber<T> sender, Throwable ex);

    /**
     * Called when the given source flow emits a value.
     *
     * @param sender the inner subscriber whose source emitted the value
     * @param value the value to emit
     */
    void innerNext(InnerQueuedSubscriber<T> sender, T value);

    /**
     * The observer may need to drain its queues.
     */
    void drain();
}
