package unnamed;

/**
 * String 回调
 */
public interface StringCallback {
    /**
     * Receives the string result of an operation.
     */
    void onResult(String result);
}
