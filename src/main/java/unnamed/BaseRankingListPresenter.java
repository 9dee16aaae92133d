/*
 * Loads a ranking's books page by page, 20 per request, for a view held through a weak reference.
 * getRankingListInfo checks the view, the ranking id and the network. It then cancels requests
 * already registered here and registers a new request with this presenter. On success it drops
 * null entries and advances offset. It then tells the view whether the page is the first one or an
 * appended one. refresh restarts from offset 0, and onDestroy cancels pending requests.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.event.GetRankingEvent;
import com.huawei.reader.http.response.GetRankingResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class BaseRankingListPresenter<T> extends CancelableRegistry {
    private static final String TAG = "Content_BaseRankingListPresenter";
    
    public WeakReference<RankingListView<T>> viewRef;
    
    public String rankingId;
    
    public int offset = 0;
    
    /**
     * 构造函数
     */
    public BaseRankingListPresenter(@NonNull RankingListView<T> viewRef, String rankingId) {
        this.viewRef = new WeakReference<>(viewRef);
        this.rankingId = rankingId;
    }
    
    /**
     * 校验参数
     */
    private boolean validateRequest(RankingListView<T> rankingListView) {
        // If the view is gone the method returns without any callback. An empty ranking id shows
        // the error view, and a lost connection shows the network error view.
        if (rankingListView == null) {
            AppLog2.w(TAG, "rankingListInfoUI is null,can't getRankingListInfo");
            return false;
        }
        if (StringUtils4.isEmpty(rankingId)) {
            AppLog2.w(TAG, "rankingid is null,can't getRankingListInfo");
            rankingListView.showRankingListInfoGetErrorView();
            return false;
        }
        if (!NetworkChangeMonitor.isNetworkConn()) {
            rankingListView.showRankingListInfoNetworkErrorView();
            return false;
        }
        return true;
    }
    
    public int getOffset() {
        return offset;
    }
    
    /**
     * 请求
     */
    public void getRankingListInfo() {
        RankingListView<T> rankingListView = viewRef.get();
        if (!validateRequest(rankingListView)) {
            return;
        }
        GetRankingEvent req = new GetRankingEvent();
        req.setRankingId(rankingId);
        req.setCount(20);
        req.setOffset(offset);
        // Requests registered earlier are cancelled before the new one is added, so only the
        // latest page request is tracked here.
        cancelAll();
        add2(RequestHelper2.request(req, new GetRankingConverter(), new InnerEventListener<GetRankingEvent, GetRankingResp>() {
            @Override
            public void onComplete(GetRankingEvent request, GetRankingResp result) {
                RankingListView<T> rankingListViewRef = viewRef.get();
                if (rankingListViewRef == null) {
                    AppLog2.w(TAG, "rankingListInfoUI is null");
                    return;
                }
                List<BookBriefInfo> books = null;
                // An empty page only reports no more data and leaves offset unchanged.
                if (CollectionUtils.isEmpty(result.getBookList())) {
                    rankingListViewRef.getRankingListInfoNoMoreData();
                } else {
                    books = new ArrayList<>();
                    for (BookBriefInfo book : result.getBookList()) {
                        if (book == null) {
                            continue;
                        }
                        books.add(book);
                    }
                    // A page made only of null entries shows the error view and leaves offset
                    // unchanged, so the next call asks for the same page.
                    if (CollectionUtils.isEmpty(books)) {
                        rankingListViewRef.showRankingListInfoGetErrorView();
                        return;
                    }
                    offset += 20;
                    
                    // For example, the first page moves offset from 0 to 20 and goes to the
                    // refresh callback. The next page moves it from 20 to 40 and is appended
                    // through the success callback.
                    if (offset == 20) {
                        // The filtered list is handed to the view as T through an unchecked cast.
                        rankingListViewRef.getRankingListInfoRefreshComplete((T) books);
                    } else {
                        rankingListViewRef.getRankingListInfoSuccess((T) books);
                    }
                    
                    // A hasNextPage value of 0 still delivers this page first, then reports that
                    // no more data is coming.
                    if (result.getHasNextPage() == 0) {
                        rankingListViewRef.getRankingListInfoNoMoreData();
                    }
                }
            }
            
            @Override
            public void onError(GetRankingEvent request, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "getRankingListInfo failed, ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
                RankingListView<T> rankingListViewRef = viewRef.get();
                if (rankingListViewRef != null) {
                    rankingListViewRef.showRankingListInfoGetErrorView();
                }
            }
        }, this));
    }
    
    /**
     * 取消所有网络请求
     */
    public void onDestroy() {
        cancelAll();
    }
    
    public void refresh() {
        // Resetting offset makes the next successful page count as the first page again.
        offset = 0;
        getRankingListInfo();
    }
}
