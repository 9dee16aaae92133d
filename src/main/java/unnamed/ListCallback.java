package unnamed;

/**
 * Result of an asynchronous query or action: the value on success, or the error code on failure.
 *
 * @param <T> the result type
 */
public interface ListCallback<T> {

    void onSuccess(T result);

    void onFailed(String errorCode);
}
