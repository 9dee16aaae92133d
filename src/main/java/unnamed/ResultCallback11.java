package unnamed;

/**
 * Single-method callback that receives one result of type T.
 */
public interface ResultCallback11<T> {
    void callback(T t);

    /**
     * A result that answers the request named by key; the value is the result.
     */
    @SuppressWarnings("unchecked")
    default void onResult(String key, Object value) {
        callback((T) value);
    }
}
