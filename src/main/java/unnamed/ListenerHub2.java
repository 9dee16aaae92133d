/*
 * Process-wide singleton holding a copy-on-write set of JsonEventListener. Adding the same
 * listener twice keeps one copy, and iteration is not disturbed by concurrent changes.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerHub2 {

    public static volatile ListenerHub2 instance = null;

    /**
     * ListenerHub2单例
     *
     * @return ListenerHub2单例
     */
    public static ListenerHub2 getInstance() {
        // Double-checked locking on the volatile field; the lock is taken only while instance is
        // still null.
        if (instance == null) {
            synchronized (ListenerHub2.class) {
                if (instance == null) {
                    instance = new ListenerHub2();
                }
            }
        }
        return instance;
    }

    /**
     * 监听器集合
     */
    public CopyOnWriteArraySet<JsonEventListener> listeners =
            new CopyOnWriteArraySet<>();

}
