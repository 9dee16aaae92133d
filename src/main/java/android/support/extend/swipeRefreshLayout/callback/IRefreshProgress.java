package android.support.extend.swipeRefreshLayout.callback;

/**
 * The spinner that a refresh progress view shows: told when a pull starts, how far it has gone, when the refresh
 * runs, how far the view has settled into the refreshing position, and when it is reset.
 */
public interface IRefreshProgress {

    void onDragStart();

    void onDragDown(float rate, float upDownOffSet);

    void onRefreshing();

    void onAnimateToCorrectPostion(float interpolatedTime);

    void reset();
}
