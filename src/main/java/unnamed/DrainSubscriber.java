package unnamed;

/**
 * Interface for consuming the drain queue.
 *
 * @param <T> the input value type as queued in the main queue, or a specialized type for the handler
 * @param <U> the drained value type, emitted to the downstream
 */
public interface DrainSubscriber<T, U> {

    /**
     * Returns true if the subscriber canceled its subscription.
     * @return true if the subscriber canceled its subscription.
     */
    boolean cancelled();

    /**
     * Returns true if no new items are expected from upstream.
     * @return true if no new items are expected from upstream.
     */
    boolean done();

    /**
     * Returns the current error if any.
     * @return the current error if any.
     */
    Throwable error();

    /**
     * Returns the current requested amount.
     * @return the current requested amount.
     */
    long requested();

    /**
     * Try entering the emission drain loop.
     * @return true if the the caller should enter the emission drain loop.
     */
    boolean enter();

    /**
     * Leaves the emission drain loop and atomically decreases the wip by the given missing amount.
     *
     * @param missed the number of missed entries since the last leave or calling enter.
     * @return the remaining wip that indicates re-entry into the emission drain loop
     */
    int leave(int missed);

    /**
     * Tries to accept the value if the downstream is requesting and hasn't cancelled the flow.
     * 如果下游正在请求并且尚未取消流程，请尝试接受该值。
     *
     * @param s the subscriber to accept the value
     * @param value the value to accept
     * @return true if the downstream is requesting and the subscriber is not cancelled
     */
    boolean accept(StreamObserver<? super U> s, T value);

    /**
     * Indicate some produced() call has been made to the downstream by the specific drain loop.
     *
     * @param n the number emitted to the downstream
     * @return the remaining requested amount
     */
    long produced(long n);

}
