/*
 * Callback interface that receives a single integer status when notified.
 */
package unnamed;

public interface NotifyListener {
    void onNotify(int status);
}
