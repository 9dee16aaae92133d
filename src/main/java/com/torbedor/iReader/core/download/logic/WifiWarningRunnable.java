/*
 * Shows the non-Wi-Fi warning dialog on the current activity and attaches a result listener and a
 * dismiss listener, each given this object to reach the manager, the shared confirmation flag and
 * the deferred action.
 */
package com.torbedor.iReader.core.download.logic;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;

public class WifiWarningRunnable implements Runnable {
    public final BatchDownloaderManager manager;
    public final boolean[] confirmed;
    public final Runnable runnable;

    public WifiWarningRunnable(BatchDownloaderManager manager, boolean[] confirmed, Runnable runnable) {
        this.manager = manager;
        this.confirmed = confirmed;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // When the current activity is missing or not an ActivityBase, no dialog appears and the
        // deferred action never runs.
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            ((ActivityBase) APP.getCurrActivity()).getAlertDialogController().setListenerResult(
                    new WifiWarningListener(this));
            ((ActivityBase) APP.getCurrActivity()).getAlertDialogController().setDismissListener(
                    new WifiWarningDismissListener(this));
            ((ActivityBase) APP.getCurrActivity()).getAlertDialogController().showDialog(APP.getCurrActivity(),
                    APP.getString(R.string.warn_network_not_wifi),
                    APP.getString(R.string.ask_tital),
                    "\u53d6\u6d88",
                    "\u7ee7\u7eed\u4e0b\u8f7d", true, true);
        }
    }
}
