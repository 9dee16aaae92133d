/*
 * Shows the soft keyboard through the rename dialog when it appears.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.content.DialogInterface;

import unnamed.BookListNameDialog;

class KeyboardShowListener implements DialogInterface.OnShowListener {
    private final CreateButtonClickListener clickListener;

    final BookListNameDialog nameDialog;

    public KeyboardShowListener(CreateButtonClickListener clickListener, BookListNameDialog nameDialog) {
        this.clickListener = clickListener;
        this.nameDialog = nameDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing is done if no name dialog was given.
        if (nameDialog != null) {
            nameDialog.showSoftKeyboard();
        }

    }
}
