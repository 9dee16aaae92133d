/*
 * Finishes a history sync started by PlayHistoryModel by re-slicing the memory cache for the
 * stored page request. On success it posts a "history_synchroniz_success" event and queries record
 * details. On failure it queries details only when the page has records and otherwise posts a
 * failure to the main thread; without a callback it does nothing after logging.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 数据同步的callback
 *
 */
public class SyncCallback implements RequestCallback2 {

    public SyncCallback(PlayHistoryModel playHistoryModel, Object obj, int offPosition, int pageSize, HistoryCallback cb) {
        model = playHistoryModel;
        data = obj;
        offset = offPosition;
        this.pageSize = pageSize;
        callback = cb;
    }

    @Override
    public void onSuccess() {
        Logger.i(TAG, "syncTask finish,start query history details success.");

        // 获取历史播放记录
        PlayHistoryPage response = PlayHistoryModel.queryCacheFor(model, data, offset, pageSize);

        // The event is posted for every successful sync, before the detail query starts.
        EventMessage eventMessage = new EventMessage("history_synchroniz_success");
        DefaultHolder.getInstance().getPublisher().post(eventMessage);

        // 查询播放记录详情
        new HistoryDetailQueryTask(response, callback).startTask();
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        Logger.e(TAG, "startQueryFirstPageData onFailed, ErrorCode: " + errCode
                + ", ErrorMsg: " + errMsg + ", syncTask finish,start query history details failed.");

        // 查询缓存数据
        PlayHistoryPage response = PlayHistoryModel.queryCacheFor(model, data, offset, pageSize);

        if (callback != null) {
            if (CollectionUtils.isEmpty(response.getHistoryList())) {
                Logger.i(TAG, "HistorySyncTask: callback failed.");
                // FailedCallbackRunnable reads callback and data from this object, so the failure
                // reaches the same HistoryCallback with the original operation data.
                ThreadPoolUtil.postToMain(new FailedCallbackRunnable(this, errCode, errMsg));
            } else {
                // 查询播放记录详情
                Logger.i(TAG, "startQueryFirstPageData, HistoryDetailQueryTask startTask.");
                new HistoryDetailQueryTask(response, callback).startTask();
            }
        }
    }

    public final PlayHistoryModel model;

    public final Object data;

    public final HistoryCallback callback;

    public final int offset;

    // 一页的数据数量
    public final int pageSize;

    private static final String TAG = "User_History_PlayHistoryModel";
}
