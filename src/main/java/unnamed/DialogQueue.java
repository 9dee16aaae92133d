package unnamed;

/**
 * The queue of pop-up dialogs of the main tabs (whether one may pop now, and the switch that
 * holds them back while another dialog shows): DialogManager, which getInstance hands out.
 */
public final class DialogQueue {
    private DialogQueue() {
    }

    public static DialogManager getInstance() {
        return DialogManager.getInstance();
    }
}
