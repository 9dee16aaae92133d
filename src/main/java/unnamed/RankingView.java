/*
 * View contract for a ranking screen: showing and hiding loading, delivering the ranking list, and
 * network or data error states.
 */
package unnamed;

import com.huawei.reader.http.bean.Ranking;

import java.util.List;

public interface RankingView extends ViewHost {

    void showLoading();

    void hideLoading();

    void onGetRankingList(List<Ranking> list);

    void showNetworkError();

    void showDataGetError();
}
