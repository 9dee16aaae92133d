/*
 * Receives SearchBookManager's result for callCreateBookList and hides the progress dialog. It
 * then posts CreateSuccessTask or CreateErrorTask to the activity's main looper, and both tasks
 * read their data from this object's fields. On error it first clears the activity's creating flag
 * so that another attempt can be sent.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.os.Handler;

import com.torbedor.iReader.app.APP;

import unnamed.SearchBookManager;
import unnamed.ValueHolder4;

class CreateCallback implements SearchBookManager.OnCreateListener {

    final ActivityBookListCreater creater;
    final ActivityBookListCreater.ResultCallback2 callback;
    final boolean fromLocal;
    final String bookListName;

    CreateCallback(ActivityBookListCreater creater, ActivityBookListCreater.ResultCallback2 callback, boolean fromLocal, String bookListName) {
        this.creater = creater;
        this.callback = callback;
        this.fromLocal = fromLocal;
        this.bookListName = bookListName;
    }

    @Override
    public void onCreateSuccess(ValueHolder4<Integer> result) {
        APP.hideProgressDialog();

        // Each result gets a new Handler on the main looper, so the task touches views on the UI
        // thread whichever thread delivered the result.
        Handler handler = new Handler(creater.getMainLooper());
        handler.post(new CreateSuccessTask(this, result));
    }

    @Override
    public void onCreateError(int code, String message) {
        // Cleared before the task is posted. On success the flag stays set, and CreateSuccessTask
        // finishes the activity.
        creater.creating = false;
        APP.hideProgressDialog();
        Handler handler = new Handler(creater.getMainLooper());
        handler.post(new CreateErrorTask(this, code, message));
    }
}
