/*
 * Receives the detail response from the network, stores its text in the fragment and posts a
 * DetailDataRunnable to the main looper, so parsing and view updates run on the UI thread. The
 * quiet flag decides whether the spinner is touched.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.os.Handler;
import android.os.Looper;

import unnamed.HttpEventListener2;

public class DetailDataCallback implements HttpEventListener2 {
    public final BookListDetailFragment fragment;
    public final boolean quiet;

    public DetailDataCallback(BookListDetailFragment fragment, boolean quiet) {
        this.fragment = fragment;
        this.quiet = quiet;
    }

    @Override
    public void onHttpEvent(int eventType, final Object data) {
        // Only event 5 is handled. A null response only hides the spinner, and only when the
        // request was not quiet.
        if (eventType != 5) {
            return;
        }
        if (data == null) {
            if (!quiet) {
                BookListDetailFragment.setViewHidden(fragment, BookListDetailFragment.getLoadingProgressBar(fragment), true);
            }
            return;
        }

        BookListDetailFragment.setPendingDataJson(fragment, (String) data);
        new Handler(Looper.getMainLooper()).post(new DetailDataRunnable(this));
    }
}
