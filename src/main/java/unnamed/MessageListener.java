package unnamed;

/**
 * Adds a message callback alongside the inherited string result callback.
 */
public interface MessageListener extends StringCallback2 {
    @Override
    void onResult(String result);

    void onMessage(String msg);
}
