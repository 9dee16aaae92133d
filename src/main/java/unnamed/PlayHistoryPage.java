/*
 * Carries one page of aggregated play-history entries, with the total count, the page's offset and
 * a requestFlag returned as given.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

/**
 * 播放历史信息 分页结构类
 */
public class PlayHistoryPage {
    public List<AggregationPlayHistory> historyList;
    public int offPosition;
    public int totalNum;
    public Object requestFlag;

    /**
     * The argument order is list, total, flag, offset, which differs from the field order.
     */
    public PlayHistoryPage(List<AggregationPlayHistory> aggregationPlayHistoryList, int totalNums, Object requestFlag, int offPosition) {
        this.historyList = aggregationPlayHistoryList;
        this.totalNum = totalNums;
        this.requestFlag = requestFlag;
        this.offPosition = offPosition;
    }

    public List<AggregationPlayHistory> getHistoryList() {
        return this.historyList;
    }

    public int getOffPosition() {
        return this.offPosition;
    }

    public Object getRequestFlag() {
        return this.requestFlag;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

}
