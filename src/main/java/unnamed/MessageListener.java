package unnamed;

/**
 * Adds a success callback alongside the inherited string result (failure) callback.
 */
public interface MessageListener extends StringCallback2 {
    @Override
    void onResult(String result);

    void onSuccess(String msg);
}
