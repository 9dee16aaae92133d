/*
 * Runs on the UI thread after a successful update, applying the submitted name and description and
 * then clearing the requesting guard.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

public class UpdateSuccessTask implements Runnable {

    public final BookListUpdateCallback callback;

    public UpdateSuccessTask(BookListUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.applyUpdatedInfo(callback.name, callback.description);
        callback.activity.requesting = false;
    }
}
