/*
 * Single-method callback, notified through onPopDismiss.
 */
package unnamed;

public interface PopDismissListener {
    void onPopDismiss();
}
