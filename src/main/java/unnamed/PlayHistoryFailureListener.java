/*
 * Extends PlayHistoryCallback with a failure callback that receives an error code, a message, the
 * requested play histories and a source value.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

public interface PlayHistoryFailureListener extends PlayHistoryCallback {
	/**
	 * 请求播放历史异常
	 * @param playHistories 请求的播放历史
	 */
	void onFailed(Object obj, int errCode, String msg, List<AggregationPlayHistory> playHistories, int source);
}
