/*
 * Pushes locally deleted play-history entries to the server and, once the server accepts them,
 * removes them from the local aggregation store. doTask reads the pending deletions from
 * PlayHistoryCache, converts them to PlayRecords, and sends one asynchronous delete request with
 * the account's access token, registering itself as the listener. The batch is kept in
 * deletedHistories so that onComplete or onError act on exactly what was sent; both rely on doTask
 * having run first.
 */
package unnamed;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.DelPlayRecordEvent;
import com.huawei.reader.http.response.DelPlayRecordResp;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 同步删除播放历史记录
 */
public class SyncDeletePlayRecordTask extends BaseTask
    implements InnerEventListener<DelPlayRecordEvent, DelPlayRecordResp> {
    public List<AggregationPlayHistory> deletedHistories;

    @Override
    public String getTaskName() {
        return "User_SyncDeleteTask";
    }

    public boolean isRetryable() {
        return false;
    }

    @Override
    public void doTask() {
        AppLog2.i("User_SyncDeleteTask", "doTask");
        deletedHistories = PlayHistoryCache.getInstance().getDeletedData();
        // Nothing is sent when there is nothing to delete or no record could be built, so no
        // callback follows.
        if (CollectionUtils.isEmpty(deletedHistories)) {
            AppLog2.w("User_SyncDeleteTask", "doTask:mDeleteList to delete is empty,return.");
            return;
        }
        AppLog2.i("User_SyncDeleteTask", "syncDelete_size:" + deletedHistories.size());
        List<PlayRecord> playRecords = MyHistoryUtils.histories2PlayRecords(deletedHistories);
        if (CollectionUtils.isEmpty(playRecords)) {
            AppLog2.w("User_SyncDeleteTask", "doTask:playRecords is empty,return.");
            return;
        }
        DelPlayRecordEvent event = new DelPlayRecordEvent();
        event.setRecords(playRecords);
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        new DelPlayRecordRequest(this).deletePlayRecordAsync(event);
    }

    @Override
    public void onComplete(DelPlayRecordEvent event, DelPlayRecordResp resp) {
        AppLog2.i("User_SyncDeleteTask", "onComplete");
        AggregationPlayHistoryManager.getInstance().deleteList(deletedHistories);
    }

    @Override
    public void onError(DelPlayRecordEvent event, String errorCode, String message) {
        AppLog2.e("User_SyncDeleteTask", "onError,ErrorCode:" + errorCode + ", ErrorMsg:" + message);
        // 错误码为1时同样清除本地已删除记录
        if (NumberUtils.parseInt(errorCode, -1) == 1) {
            AggregationPlayHistoryManager.getInstance().deleteList(deletedHistories);
        }
    }
}
