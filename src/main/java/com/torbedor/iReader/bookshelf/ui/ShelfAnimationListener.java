/*
 * Listener for shelf animations that marks the fragment as fold-dragging while the animation runs.
 * When the animation ends, it clears that mark and posts an AnimationEndTask carrying this
 * listener's bottom-bar flag and callback.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.animation.Animation;

import com.torbedor.iReader.app.IreaderApplication;

import unnamed.MoveDismissCallback;

public class ShelfAnimationListener implements Animation.AnimationListener {

    public final BookShelfFragment fragment;
    public final boolean hideBottomBar;
    public final MoveDismissCallback callback;

    public ShelfAnimationListener(BookShelfFragment fragment, boolean hide,
                           MoveDismissCallback callback) {
        this.fragment = fragment;
        this.hideBottomBar = hide;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        BookShelfFragment.setFoldDragging(fragment, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BookShelfFragment.setFoldDragging(fragment, false);

        // Posted rather than run inline, so the bottom-bar or book-event work happens after
        // onAnimationEnd returns.
        IreaderApplication.getInstance().getHandler().post(new AnimationEndTask(this));
    }
}
