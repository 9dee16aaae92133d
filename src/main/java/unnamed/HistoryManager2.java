/*
 * Declares operations over aggregated play histories. Implementations fetch into a
 * HistoryCallback, run a follow-up fetch that takes no callback, cancel one history or a list of
 * them, and attach a HistoryUI.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

public interface HistoryManager2 {
    void getHistories(HistoryCallback cb);

    void getHistoriesForNext();

    void cancelHistory(AggregationPlayHistory history);

    void cancelHistories(List<AggregationPlayHistory> info);

    void setHistoryUI(HistoryUI historyUI);
}
