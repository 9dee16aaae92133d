package unnamed;

/**
 * A simple show/dismiss callback interface.
 *
 */
public interface ShowDismissListener {
    /**
     * Called when shown.
     */
    void onShow();
    /**
     * Called when dismissed.
     */
    void onDismiss();
}
