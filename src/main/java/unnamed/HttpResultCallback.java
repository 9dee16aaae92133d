package unnamed;

/**
 * Result of a settings request (personal recommendation and ad switches): success or failure,
 * each with the server's message.
 */
public interface HttpResultCallback {

    void onSuccess(String result);

    void onFail(String errorMessage);
}
