package unnamed;

/**
 * Result of an asynchronous query or action: the value on success, or the error code on failure:
 * ResultCallback20 under the name that its callers use.
 *
 * @param <T> the result type
 */
public interface ListCallback<T> extends ResultCallback20<T> {
}
