/*
 * Runs on the main handler after a shelf animation ends. It hides the fragment's bottom bar when
 * the listener asked for that, and otherwise passes the listener's callback to the fragment's
 * book-event processing.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;
import android.view.ViewGroup;

public class AnimationEndTask implements Runnable {

    public final ShelfAnimationListener listener;

    public AnimationEndTask(ShelfAnimationListener sal) {
        listener = sal;
    }

    @Override
    public void run() {
        if (listener.hideBottomBar) {

            ViewGroup bottomBar = BookShelfFragment.getBottomBar(listener.fragment);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            BookShelfFragment.processBookEvent(listener.fragment, listener.callback);
        }

    }
}
