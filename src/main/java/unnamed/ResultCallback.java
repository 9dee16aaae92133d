package unnamed;

/**
 * Result of an asynchronous request (the message requests): the result on success, the cause on failure.
 */
public interface ResultCallback<T> {
    void onComplete(T result);

    void onFail(Exception exception);
}
