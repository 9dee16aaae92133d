/*
 * Once the like animation ends, sets the shared hint view INVISIBLE, so it stays hidden but keeps
 * its layout space until the next like click shows it again.
 */
package com.torbedor.iReader.read.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class LikeAnimatorEndListener extends AnimatorListenerAdapter {
    public final LikeClickListener listener;

    public LikeAnimatorEndListener(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.hintView.setVisibility(View.INVISIBLE);
    }
}
