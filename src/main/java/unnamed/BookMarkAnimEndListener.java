/*
 * Waits for the bookmark layout's spring-back animation to end, then posts a toggle task carrying
 * the pull distance recorded at release.
 */
package unnamed;

import android.view.animation.Animation;

public class BookMarkAnimEndListener implements Animation.AnimationListener{
    public final BookViewPullController controller;
    public final float translationY;

    public BookMarkAnimEndListener(BookViewPullController controller, float translationY) {
        this.controller = controller;
        this.translationY = translationY;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the handler runs the toggle after this animation callback has returned.
        controller.activity.mHandler.post(new BookMarkToggleTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
