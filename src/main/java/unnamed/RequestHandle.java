package unnamed;

/**
 * A request that was handed to a queue or service and may still be called off. cancel() tells the
 * request that no one waits for its result any more: it is not delivered.
 */
public interface RequestHandle<T> {

    void cancel();
}
