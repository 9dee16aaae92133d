package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

/**
 * The play history screen as its presenter, adapter and item views drive it: the list data, the
 * loading/empty/error states, and the manager (multi-select) mode with its selection.
 */
public interface HistoryUI {

    void setAdapterData(List<AggregationPlayHistory> histories);

    void showLoadingView();

    void showNoDataView();

    void showNetErrorView(int errorCode);

    void hideEmptyView();

    boolean isManagerMode();

    void gotoManagerMode(boolean isManagerMode);

    boolean isSelectBookInfo(AggregationPlayHistory bookInfo);

    void onItemSelectChange(AggregationPlayHistory historyBean, boolean selected);
}
