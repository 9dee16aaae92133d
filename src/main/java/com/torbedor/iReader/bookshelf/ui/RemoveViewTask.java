/*
 * Runnable posted after a header animation ends. Depending on the listener's hideOnly flag, it
 * either makes the fragment's header layout invisible or detaches it through BookSHUtil and clears
 * the fragment's stored header.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;
import android.widget.LinearLayout;

public class RemoveViewTask implements Runnable {
    public final RemoveViewAnimationListener listener;

    public RemoveViewTask(RemoveViewAnimationListener ral) {
        listener = ral;
    }

    @Override
    public void run() {
        if (listener.hideOnly) {
            hideFrontLayout(listener.fragment);
        } else {
            removeFrontLayoutAll(listener.fragment);
        }
    }

    private void hideFrontLayout(BookShelfFragment fragment) {
        LinearLayout frontLayout = BookShelfFragment.getHeaderLayout(fragment);
        frontLayout.setVisibility(View.INVISIBLE);
    }

    private void removeFrontLayoutAll(BookShelfFragment fragment) {
        LinearLayout frontLayout = BookShelfFragment.getHeaderLayout(fragment);
        BookSHUtil.removeView(frontLayout);
        // Hiding keeps the header attached; only this path sets the fragment's reference to null.
        BookShelfFragment.setHeaderLayout(fragment, null);
    }
}
