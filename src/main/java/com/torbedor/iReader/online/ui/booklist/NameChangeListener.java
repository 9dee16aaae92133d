/*
 * Links the rename dialog to creation. The new name becomes the list name, while the original
 * class name still selects the books. RenameCallback reads this object's dialog fields.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.app.Dialog;

import unnamed.BookListNameDialog;

class NameChangeListener implements BookListNameDialog.OnNameChangeListener {
    final CreateButtonClickListener clickListener;

    final String name;
    final BookListNameDialog nameDialog;
    final Dialog dialog;

    public NameChangeListener(CreateButtonClickListener clickListener, String name, BookListNameDialog nameDialog, Dialog dialog) {
        this.clickListener = clickListener;
        this.name = name;
        this.nameDialog = nameDialog;

        this.dialog = dialog;
    }

    @Override
    public void onNameChange(String newName) {
        // isLocal is true, so the books still come from class name; only the list name changes.
        // For example, if class "Fiction" was rejected and "My Fiction" is typed, a list named "My
        // Fiction" is requested with Fiction's books.
        clickListener.autoCreateAdapter.creater.callCreateBookList(newName, name, true, new RenameCallback(this));
    }
}
