/*
 * Receives pull-to-refresh state changes and pull progress, and reports its refresh distance.
 */
package unnamed;

public interface PullRefreshHandler {
    int getRefreshDistance();

    void pullProgress(float f, float f2);

    void pullToRefresh();

    void refreshing();

    void releaseToRefresh();

    void reset();

    void returnToStart();
}
