/*
 * Drives a themed category screen with two separate asynchronous requests, each held in a
 * cancellable callback. One fetches the filter group for a category and theme, and the other pages
 * through filtered results using a shared offset. Each new request first cancels any earlier one
 * of the same kind, so only the latest answer reaches the view. When the network is down, the view
 * gets NET_ERROR and no request is sent. onDestroy cancels both requests.
 */
package unnamed;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.SelectedThemeFilterGroup;
import com.huawei.reader.http.event.ConditionFilterEvent;
import com.huawei.reader.http.event.GetThemeFilterGroupEvent;
import com.huawei.reader.http.response.ConditionFilterResp;
import com.huawei.reader.http.response.GetThemeFilterGroupResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SubCategoryPresenter extends BasePresenter3<ThemeFilterContract.ThemeFilterView> implements ThemeFilterContract.ThemeFilterPresenter {

    private static final String TAG = "Content_SubCategoryPresenter";

    /**
     * The latest condition search. It is replaced by every loadMore or refresh that passes the
     * network check, and cancelled before that.
     */
    public CancellableCallback<ConditionFilterEvent, ConditionFilterResp> conditionFilterCall;

    public CancellableCallback<GetThemeFilterGroupEvent, GetThemeFilterGroupResp> themeFilterGroupCall;

    /**
     * Paging cursor for condition search. refresh resets it to 0, and every successful response
     * sets it to the server's next offset.
     */
    public int offset = 0;

    public SubCategoryPresenter(ThemeFilterContract.ThemeFilterView view) {
        super(view);
    }

    private void cancelConditionFilterCall() {
        if (conditionFilterCall != null) {
            conditionFilterCall.cancel();
        }
    }

    private void cancelThemeFilterGroupCall() {
        if (themeFilterGroupCall != null) {
            themeFilterGroupCall.cancel();
        }
    }

    private void requestConditionFilter(SelectedThemeFilterGroup filterGroup, ConditionFilterRequest conditionFilterRequest, int count, int offSet) {
        ConditionFilterEvent conditionFilterEvent = new ConditionFilterEvent();
        conditionFilterEvent.setSelectedThemeFilterGroup(filterGroup);
        conditionFilterEvent.setCount(count);
        conditionFilterEvent.setOffset(offSet);
        conditionFilterRequest.conditionFilterEventAsync(conditionFilterEvent);
    }

    @Override
    public void loadMore(SelectedThemeFilterGroup filterGroup) {
        // Cancels first, so an older page still in flight cannot arrive after this request's
        // result.
        cancelConditionFilterCall();

        // The earlier call is already cancelled here, so going offline also drops a pending page.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "loadMore net error");
            getView().loadConditionSearchFailed(ThemeFilterContract.ConditionFilterError.NET_ERROR);

            return;
        }

        conditionFilterCall = new CancellableCallback<ConditionFilterEvent, ConditionFilterResp>(new ConditionSearchCallback(false));
        ConditionFilterRequest request = new ConditionFilterRequest(conditionFilterCall);
        // Requests pages of 20, starting at the offset left by the last successful response.
        requestConditionFilter(filterGroup, request, 20, offset);
    }

    @Override
    public void refresh(SelectedThemeFilterGroup filter) {
        cancelConditionFilterCall();

        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "refresh net error");
            getView().loadConditionSearchFailed(ThemeFilterContract.ConditionFilterError.NET_ERROR);

            return;
        }

        // Starts paging again from the beginning. This happens only after the network check, so a
        // failed refresh leaves the old offset in place.
        offset = 0;

        // true marks the result as a refresh, so the view replaces its list instead of appending
        // to it.
        conditionFilterCall = new CancellableCallback<ConditionFilterEvent, ConditionFilterResp>(new ConditionSearchCallback(true));
        ConditionFilterRequest request = new ConditionFilterRequest(conditionFilterCall);
        requestConditionFilter(filter, request, 20, offset);
    }

    @Override
    public void loadFilter(String categoryId, String themeId) {
        // Cancels any earlier filter-group request, so only the newest category and theme pair is
        // answered.
        cancelThemeFilterGroupCall();

        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.warn3(TAG, "loadFilter net error");
            getView().loadFilterFailed(ThemeFilterContract.ConditionFilterError.NET_ERROR);

            return;
        }

        themeFilterGroupCall = new CancellableCallback<GetThemeFilterGroupEvent, GetThemeFilterGroupResp>(new GetThemeFilterGroupCallback());
        ThemeFilterGroupRequest request = new ThemeFilterGroupRequest(themeFilterGroupCall);
        GetThemeFilterGroupEvent event = new GetThemeFilterGroupEvent();
        event.setCategoryId(categoryId);
        event.setThemeId(themeId);
        request.getThemeFilterGroup(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both pending requests, so no callback touches the view after destroy.
        cancelConditionFilterCall();
        cancelThemeFilterGroupCall();
    }

    /**
     * Handles one condition search. The refresh flag chooses which view method receives the
     * result.
     */
    public class ConditionSearchCallback implements InnerEventListener<ConditionFilterEvent, ConditionFilterResp> {

        public boolean refresh;

        public ConditionSearchCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onError(ConditionFilterEvent event, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "ConditionSearch, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
            getView().loadConditionSearchFailed(ThemeFilterContract.ConditionFilterError.RESULT_ERROR);
        }

        @Override
        public void onComplete(ConditionFilterEvent event, ConditionFilterResp resp) {
            // The offset is taken before any other step, for refresh and load-more alike. For
            // example, a refresh from 0 that returns a next offset of 20 makes the following
            // loadMore request offset 20.
            offset = resp.getNextOffset();

            // Strips null books in place, so the view never receives null entries. The warning is
            // logged only when something was removed.
            if (ListUtils2.removeIf(resp.getBookList(), Predicates.isNull())) {
                AppLog2.warn3(TAG, "ConditionSearchCallbackListener . onComplete .bookList has removed null item");
            }

            if (refresh) {
                getView().refreshComplete(resp);
            } else {
                getView().loadConditionSearchSuccess(resp);
            }
        }
    }

    public class GetThemeFilterGroupCallback implements InnerEventListener<GetThemeFilterGroupEvent,GetThemeFilterGroupResp> {

        @Override
        public void onError(GetThemeFilterGroupEvent event, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "GetThemeFilterGroupCallbackListener, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
            getView().loadFilterFailed(ThemeFilterContract.ConditionFilterError.RESULT_ERROR);
        }

        @Override
        public void onComplete(GetThemeFilterGroupEvent event, GetThemeFilterGroupResp resp) {
            // The view gets the raw group even when the dimension check below fails.
            getView().updateThemeFilterGroup(resp.getThemeFilterGroup());

            // A missing group or an empty dimension list is reported as success with null, not as
            // an error.
            if (resp.getThemeFilterGroup() == null || !CollectionUtils.isNotEmpty(resp.getThemeFilterGroup().getFilterDimensions())) {
                AppLog2.warn3(TAG, "GetThemeFilterGroupCallbackListener getFilterDimensions empty");
                getView().loadFilterSuccess(null);
                return;
            }

            // Dimensions pass through SubCategoryUtils.doFilter before the view receives them.
            List<FilterDimension> filterDimensions  = SubCategoryUtils.doFilter(resp.getThemeFilterGroup().getFilterDimensions());
            getView().loadFilterSuccess(filterDimensions);
        }
    }

}
