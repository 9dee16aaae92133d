package android.support.extend.swipeRefreshLayout.callback;

import android.view.animation.Animation;

/**
 * The progress view at the top of a pull-to-refresh layout: the layout measures it, tells it how far the content is
 * pulled, when the refresh starts and when it settles back, and animates it with the listener it sets.
 */
public interface IRefreshProgressView {

    int getRefreshContainerHeight();

    int getRefreshContainerWidth();

    boolean isContentCanMove();

    void onDragStart();

    void onDragDown(float rate, float upDownOffSet);

    void onRefreshing();

    void onAutoPreRefreshing();

    void onAnimateToCorrectPostion(float interpolatedTime);

    void reset();

    int getRefreshOffsetEnd();

    void setAnimationListener(Animation.AnimationListener listener);
}
