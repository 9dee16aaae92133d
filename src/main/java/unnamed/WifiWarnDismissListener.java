/*
 * Pauses all downloads when the non-Wi-Fi warning is dismissed and the footer listener never set
 * the shared confirmed flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;

public class WifiWarnDismissListener implements IDismissListener {
    public final WifiWarnRunnable owner;

    public WifiWarnDismissListener(WifiWarnRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog, Object obj) {
        if (!this.owner.confirmed[0]) {
            this.owner.manager.onPauseAll();
        }
    }
}
