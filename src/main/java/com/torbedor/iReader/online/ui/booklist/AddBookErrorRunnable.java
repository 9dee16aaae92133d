/*
 * Handles a failed batch add on the main thread: hands the error to the listener, or clears the
 * activity's pending ids when no listener was given.
 */
package com.torbedor.iReader.online.ui.booklist;

public class AddBookErrorRunnable implements Runnable {
    final AddBookCallback callback;
    final int code;
    final String msg;

    AddBookErrorRunnable(AddBookCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onAddBookError(code, msg);
        } else {
            // Without a listener nobody can retry, so the picks are dropped.
            callback.activity.addedBookIds.clear();
        }
    }
}
