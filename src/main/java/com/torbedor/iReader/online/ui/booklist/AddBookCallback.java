/*
 * Receives the result of a batch add request, hides the progress dialog, and posts the result
 * handling to the activity's main looper as AddBookSuccessRunnable or AddBookErrorRunnable.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.os.Handler;

import com.torbedor.iReader.app.APP;

import unnamed.SearchBookManager;

public class AddBookCallback implements SearchBookManager.AddBookListener {
    /**
     * May be null when the submit came from finishWithTransition; the runnables handle that case.
     */
    SearchBookManager.AddBookListener listener;
    ActivityBookListAddBook activity;

    public AddBookCallback(ActivityBookListAddBook activity, SearchBookManager.AddBookListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAddBookSuccess() {
        APP.hideProgressDialog();
        // The posted runnable clears pending ids and calls the listener on the main thread.
        new Handler(activity.getMainLooper()).post(new AddBookSuccessRunnable(this));
    }

    @Override
    public void onAddBookError(int code, String msg) {
        APP.hideProgressDialog();
        new Handler(activity.getMainLooper()).post(new AddBookErrorRunnable(this, code, msg));
    }
}
