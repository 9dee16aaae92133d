/*
 * Loads ranking lists for a column and hands them to a RankingView. requestRankingList checks
 * connectivity and sends an asynchronous GetColumnBookListEvent. RankingCallback then turns the
 * response into a ranking list, or into an error shown on the view.
 */
package unnamed;

import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Ranking List Presenter
 */
public class RankingPresenter2 extends BasePresenter3<RankingView> {
    private static final String TAG = "Content_RankingsPresenter";

    /**
     * Constructor.
     *
     * @param view Ranking List View interface file
     */
    public RankingPresenter2(RankingView view) {
        super(view);
    }

    /**
     * 排行榜获取
     *
     * @param columnId 排行榜ID
     */
    public void requestRankingList(String columnId) {
        // With no connection the view shows a network error and no request is sent.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            getView().showNetworkError();
            return;
        }
        GetColumnBookListEvent event = new GetColumnBookListEvent();
        event.setColumnId(columnId);
        new GetColumnBookListRequest(new RankingCallback()).getColumnBookListAsync(event);
    }

    /**
     * 排行榜分类回调
     */
    private class RankingCallback implements InnerEventListener<GetColumnBookListEvent, GetColumnBookListResp> {

        @Override
        public void onComplete(GetColumnBookListEvent requestEvent, GetColumnBookListResp response) {
            // The view always receives a list on completion. A null response or empty content
            // yields an empty list, and entries without a ranking are dropped while the response
            // order is kept.
            List<Ranking> rankingList = new ArrayList<Ranking>();
            if (response != null && !CollectionUtils.isEmpty(response.getContent())) {
                for (Content content : response.getContent()) {
                    if (content != null && content.getRanking() != null) {
                        rankingList.add(content.getRanking());
                    }
                }
            }
            getView().onGetRankingList(rankingList);
        }

        @Override
        public void onError(GetColumnBookListEvent requestEvent, String errorCode, String errorMsg) {
            // Errors are only logged with their code and message; the view shows a generic data
            // error and receives no list.
            Logger.e(TAG, "BookColumnCallBack.onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
            // 获取数据失败的错误提示
            getView().showDataGetError();
        }
    }

}
