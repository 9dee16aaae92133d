package unnamed;

/**
 * The listener a {@link SynchronizedLogger} starts with until a real one is set: it drops every
 * message.
 */
public class EmptyLogListener implements ResultCallback7 {
    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(String result) {
    }
}
