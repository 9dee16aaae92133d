package com.torbedor.iReader.ui.fragment.base;

import android.view.View;
import android.view.animation.Animation;

/**
 * The back animation of the top fragment view of a FragmentViewContainer: when it ends, the view
 * is removed (after the frame, RemoveChildRunnable) and back presses are allowed again.
 */
public class BackAnimationListener implements Animation.AnimationListener {
    public final FragmentViewContainer container;
    public final View view;

    public BackAnimationListener(FragmentViewContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.post(new RemoveChildRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
