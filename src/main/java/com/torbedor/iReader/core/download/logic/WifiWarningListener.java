/*
 * Reacts to a button of the non-Wi-Fi warning dialog: event 12 stops all downloads, and event 11
 * records the confirmation both locally and globally, then runs the deferred action.
 */
package com.torbedor.iReader.core.download.logic;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class WifiWarningListener implements IDefaultFooterListener {
    public final WifiWarningRunnable owner;

    public WifiWarningListener(WifiWarningRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, Object obj) {
        boolean confirmed = (type == 11);
        boolean cancelled = (type == 12);
        if (cancelled) {
            owner.manager.stopAllDownloads();
        } else if (confirmed) {
            owner.confirmed[0] = true;
            BatchDownloaderManager.setWifiConfirmed(true);
            // -1 is the invalid network value; the action is dropped but wifiConfirmed stays set.
            if (Device.getNetType() == -1) {
                APP.showToast(R.string.reminder_update_fail);
            } else if (owner.runnable != null) {
                owner.runnable.run();
            }
        }
    }
}
