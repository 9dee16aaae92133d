/*
 * Animation listener that, when the animation ends, posts a RemoveViewTask to the application
 * handler. hideOnly tells that task whether to only hide the fragment's header layout or to remove
 * it and clear the fragment's reference.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.animation.Animation;

import com.torbedor.iReader.app.IreaderApplication;

public class RemoveViewAnimationListener implements Animation.AnimationListener {

    public final boolean hideOnly;
    public final BookShelfFragment fragment;

    public RemoveViewAnimationListener(BookShelfFragment fragment, boolean hileOnly) {
        this.fragment = fragment;
        hideOnly = hileOnly;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        IreaderApplication.getInstance().getHandler().post(new RemoveViewTask(this));
    }
}
