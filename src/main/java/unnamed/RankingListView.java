/*
 * View callbacks for a ranking list: data loaded or refreshed, no more data, error states, and the
 * current item count.
 */
package unnamed;

public interface RankingListView<T> {
    void getRankingListInfoNoMoreData();

    void getRankingListInfoRefreshComplete(T t);

    void getRankingListInfoSuccess(T t);

    int getRankingListItemCount();

    void setRankingListLoadMoreError();

    void showRankingListInfoGetErrorView();

    void showRankingListInfoNetworkErrorView();
}
