package unnamed;

/**
 * Result of a read or write of the e-book cache table: the data, or the error.
 *
 * @param <T> the data type
 */
public interface EBookCacheCallback<T> {
    void onSuccess(T data);

    void onFailed(String errorCode);
}
