package unnamed;

/**
 * Callback of an AsyncHttpRequest of the pen (notes) module: onComplete with the event and the
 * parsed response, or onError with the event, error code and message.
 *
 * @param <E> the request event
 * @param <R> the response
 */
public interface ReqService<E, R> {
    /**
     * The request succeeded.
     *
     * @param event    the request event
     * @param response the parsed response
     */
    void onComplete(E event, R response);

    /**
     * The request failed.
     *
     * @param event     the request event
     * @param errorCode error code
     * @param errorMsg  error message
     */
    void onError(E event, String errorCode, String errorMsg);
}
