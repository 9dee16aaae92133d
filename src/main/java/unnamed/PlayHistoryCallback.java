package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

/**
 * Receives a page of play history: the caller's request flag, the page's entries, the total number
 * of entries and whether the whole list was queried.
 */
public interface PlayHistoryCallback {
    void onResult(Object requestFlag, List<AggregationPlayHistory> histories, int totalNum, boolean queryAll);
}
