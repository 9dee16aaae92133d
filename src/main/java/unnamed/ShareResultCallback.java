package unnamed;

/**
 * Outcome of a share, as ShareEventBusUtils reads it from the share result event.
 */
public interface ShareResultCallback {
    void onSuccess();

    void onCancel();

    /**
     * @param errorCode error code of the share SDK
     * @param errorMsg  its message
     */
    void onFailed(String errorCode, String errorMsg);
}
