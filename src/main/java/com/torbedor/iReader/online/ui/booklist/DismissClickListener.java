/*
 * Closes the rename dialog when its cancel view is clicked.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final CreateButtonClickListener clickListener;

    private final Dialog dialog;

    public DismissClickListener(CreateButtonClickListener clickListener, Dialog nameDialog) {
        this.clickListener = clickListener;
        this.dialog = nameDialog;
    }


    @Override
    public void onClick(View v) {
        // Does nothing if the dialog is null or already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
