/*
 * Handles the warning dialog's footer buttons. Code 12 pauses every download. Code 11 sets the
 * shared confirmed flag and the global mobileDataAllowed, then shows the failure toast when the
 * net type is -1 or runs the deferred action. Any other code does nothing.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class WifiWarnListener implements IDefaultFooterListener {
    public final WifiWarnRunnable owner;

    public WifiWarnListener(WifiWarnRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int code, Object obj) {
        boolean isOK;
        if (code == 12) {
            this.owner.manager.onPauseAll();
            isOK = false;
        } else {
            isOK = code == 11;
        }
        if (isOK) {
            this.owner.confirmed[0] = true;
            // This is set before onContinue runs, so the retried action passes DownloadManager2's
            // network gate.
            DownloadManager2.mobileDataAllowed = true;
            if (Device.getNetType() == -1) {
                APP.showToast(R.string.reminder_update_fail);
            } else if (this.owner.onContinue != null) {
                this.owner.onContinue.run();
            }
        }
    }
}
