package com.torbedor.iReader.core.download.logic;

import android.content.DialogInterface;

import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;

/**
 * Dismissal of the non-Wi-Fi warning dialog: closing it without confirming (back key, outside
 * tap) counts as "cancel" and stops the downloads, as the cancel button does; after a confirm
 * nothing more happens.
 */
public class WifiWarningDismissListener implements IDismissListener {
    public final WifiWarningRunnable owner;

    public WifiWarningDismissListener(WifiWarningRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog, Object obj) {
        if (owner.confirmed != null && owner.confirmed.length > 0 && owner.confirmed[0]) {
            return;
        }
        owner.manager.stopAllDownloads();
    }
}
