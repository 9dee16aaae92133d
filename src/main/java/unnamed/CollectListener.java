/*
 * Callback for collection changes (whether something was added, plus a range type) and for login.
 */
package unnamed;

public interface CollectListener {
    void onCollect(boolean add, int rangType);

    void onLogin();
}
