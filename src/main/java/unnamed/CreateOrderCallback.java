package unnamed;

/**
 * Result of a purchase step (product query, pricing, order creation).
 *
 * @param <T> the answer
 */
public interface CreateOrderCallback<T> {

    void onSuccess(T result);

    /**
     * @param errorCode the server's error code, or a local one such as 60050101
     */
    void onFail(String errorCode);
}
