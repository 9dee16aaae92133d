/*
 * Runnable that turns a footer event code into a CloudRestoreDialog action code and reports it to
 * the footer's listener.
 */
package unnamed;

public class ResultDispatchTask implements Runnable {
    public final RestoreFooterListener footer;
    public final int action;

    public ResultDispatchTask(RestoreFooterListener restoreFooterListener, int i) {
        this.footer = restoreFooterListener;
        this.action = i;
    }

    @Override
    public void run() {
        int eventCode = 1;
        // When actionListener is null, nothing is reported.
        if (this.footer.actionListener != null) {
            // For example, action 0 with the box checked reports 2, while action 12 reports 1
            // whatever the box shows.
            if (!(this.action == 12 || this.action == 1)) {
                if (this.footer.checkBox.isChecked()) {
                    eventCode = 2;
                } else {
                    eventCode = 3;
                }
            }
            this.footer.actionListener.onEvent(eventCode);
        }
    }
}
