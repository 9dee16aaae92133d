/*
 * Posted by DownloadManager2.showCartNetTypeDialog, it holds the manager, the shared one-element
 * confirmed flag and the action to resume. It attaches a footer listener and a dismiss listener,
 * both reading this object, before showing the dialog.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;

/* Shows the non-Wi-Fi download warning on the current activity */
public class WifiWarnRunnable implements Runnable {
    public final DownloadManager2 manager;
    public final boolean[] confirmed;
    public final Runnable onContinue;

    public WifiWarnRunnable(DownloadManager2 manager, boolean[] confirmed, Runnable onContinue) {
        this.manager = manager;
        this.confirmed = confirmed;
        this.onContinue = onContinue;
    }

    @Override
    public final void run() {
        // When there is no current activity, or it is not an ActivityBase, no dialog appears, so
        // onContinue never runs and nothing is paused.
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            ((ActivityBase) APP.getCurrActivity()).getAlertDialogController().setListenerResult(new WifiWarnListener(this));
            ((ActivityBase) APP.getCurrActivity()).getAlertDialogController().setDismissListener(new WifiWarnDismissListener(this));
            ((ActivityBase) APP.getCurrActivity()).getAlertDialogController().showDialog(APP.getCurrActivity(), APP.getString(R.string.warn_network_not_wifi), APP.getString(R.string.ask_tital), "取消", "继续下载", true, true);
        }
    }
}
