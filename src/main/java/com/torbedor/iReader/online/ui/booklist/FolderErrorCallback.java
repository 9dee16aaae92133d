/*
 * Handles errors from a direct create started by a class row's button. Codes 31213 through 31220
 * mark the row with the message and switch its button to update mode. Other codes become a toast.
 */
package com.torbedor.iReader.online.ui.booklist;

import com.torbedor.iReader.app.APP;

class FolderErrorCallback implements ActivityBookListCreater.ResultCallback2 {

    private final CreateButtonClickListener clickListener;

    public FolderErrorCallback(CreateButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSucess() {
    }

    @Override
    public void onError(int code, String text) {
        if (code >= 31213 && code <= 31220) {
            // Builds the same entry that putFolderItem builds and then also calls putFolderItem.
            // Because equality uses position, the second remove replaces the first entry, so one
            // item remains for the row. It relies on folderItems having been created by getCount.
            ActivityBookListCreater.FolderItem item = clickListener.autoCreateAdapter.creater.new FolderItem();
            item.prompt = text;
            item.position = clickListener.position;
            item.updatedPosition = clickListener.position;
            item.promptPosition = clickListener.position;
            clickListener.autoCreateAdapter.creater.folderItems.remove(item);
            clickListener.autoCreateAdapter.creater.folderItems.add(item);
            clickListener.autoCreateAdapter.notifyDataSetChanged();

            clickListener.autoCreateAdapter.creater.putFolderItem(text, clickListener.position);
        } else {
            APP.showToast(text);
        }
    }
}
