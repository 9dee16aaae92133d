package unnamed;

import com.huawei.reader.user.api.history.AggregationPlayHistory;

/**
 * The history screen's manager (multi-select) mode as its adapter and item views ask for it.
 */
public interface HistoryUiCallback {

    boolean isManagerMode();

    void gotoManagerMode(boolean isManagerMode);

    boolean isSelectBookInfo(AggregationPlayHistory bookInfo);

    void onItemSelectChange(AggregationPlayHistory historyBean, boolean selected);
}
