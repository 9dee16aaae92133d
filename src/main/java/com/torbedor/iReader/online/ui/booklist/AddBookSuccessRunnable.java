/*
 * Handles a successful batch add on the main thread by clearing the activity's pending ids and
 * then notifying the listener, if any.
 */
package com.torbedor.iReader.online.ui.booklist;

public class AddBookSuccessRunnable implements Runnable {
    final AddBookCallback callback;

    AddBookSuccessRunnable(AddBookCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Cleared first so the listener already sees no pending picks, and a following submit
        // reports success without sending again.
        callback.activity.addedBookIds.clear();
        if (callback.listener != null) {
            callback.listener.onAddBookSuccess();
        }  
    }
}
