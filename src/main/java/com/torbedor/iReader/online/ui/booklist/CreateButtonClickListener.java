/*
 * Handles the create button of one class row. With no network it shows a toast and stops. If an
 * earlier rejection marked the row for update, it opens a bottom dialog with a BookListNameDialog,
 * and NameChangeListener sends the new name. Otherwise it creates a list straight from the class,
 * and errors go to FolderErrorCallback.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import unnamed.BookListNameDialog;

class CreateButtonClickListener implements View.OnClickListener {

    /**
     * The row position, captured when getView bound the button.
     */
    final int position;
    final AutoCreateAdapter autoCreateAdapter;

    public CreateButtonClickListener(AutoCreateAdapter autoCreateAdapter, int position) {
        this.autoCreateAdapter = autoCreateAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        if (autoCreateAdapter.creater.folderItems != null) {
            for (ActivityBookListCreater.FolderItem folderItem : autoCreateAdapter.creater.folderItems) {
                if (folderItem.position != position) {
                    continue;
                }
                if (folderItem.updatedPosition == position) {
                    // The class name from the adapter. It is given to BookListNameDialog and to
                    // NameChangeListener, where it still selects the books.
                    String name = (String) ((BaseAdapter) autoCreateAdapter.creater.folderListView.getAdapter()).getItem(position);
                    BookListNameDialog nameDialog = new BookListNameDialog(autoCreateAdapter.creater, null, null, name);
                    final Dialog dialog = ZYDialog.newDialog(APP.getCurrActivity()).setTheme(R.style.search_Dialog).setAnimationId(R.style.Animation_ZYDialog_Bottom)
                            .setGravity(Gravity.BOTTOM).setContent(nameDialog.getContentView())
                            .create();
                    dialog.setOnShowListener(new KeyboardShowListener(this, nameDialog));
                    nameDialog.setIChangeNameListener(new NameChangeListener(this, name, nameDialog, dialog));

                    if (nameDialog.getCancleView() != null) {
                        nameDialog.getCancleView().setOnClickListener(new DismissClickListener(this, dialog));
                    }

                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    // Returning here means no direct create runs for a row in update mode.
                    return;
                }
                // A matching row without the update mark stops the search and falls through to a
                // direct create.
                break;
            }
        }

        // getView set the tag to this row's class name.
        String name = (String) v.getTag();
        autoCreateAdapter.creater.callCreateBookList(name, name, true, new FolderErrorCallback(this));
    }
}
