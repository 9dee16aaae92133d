/*
 * Uploads locally cached play history to the server and updates local records from the outcome.
 * doTask gathers entries in state 3, plus state 4 when the account check passes, keeps them in
 * historyList, converts them to play records and sends them asynchronously with this object as
 * listener. Both callbacks then act on that same historyList: success resets each entry to state 0
 * and stores it, while error code 1 deletes them all. A second doTask before a callback arrives
 * replaces the list that callback will use.
 */
package unnamed;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.AddPlayRecordEvent;
import com.huawei.reader.http.response.AddPlayRecordResp;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SyncUploadHistoryTask extends BaseTask implements InnerEventListener<AddPlayRecordEvent, AddPlayRecordResp> {
    public List<AggregationPlayHistory> historyList = null;

    @Override
    public String getTaskName() {
        return "User_SyncUploadHistoryTask";
    }

    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    public void doTask() {
        // 获取需要上传的阅读记录
        historyList = PlayHistoryCache.getInstance().getDataWithState(3);
        if (LoginManager3.getInstance().checkAccountState()){
            List<AggregationPlayHistory> aggregationPlayHistoryEditList = PlayHistoryCache.getInstance().getDataWithState(4);
            if (CollectionUtils.isNotEmpty(aggregationPlayHistoryEditList)){
                historyList.addAll(aggregationPlayHistoryEditList);
            }
        }
        if (CollectionUtils.isEmpty(historyList)) {
            AppLog2.warn3(getTaskName(), "doTask,uploadHistoryList is empty,no need upload.");
            return;
        }
        AppLog2.info3(getTaskName(), "doTask,uploadHistoryList size:" + historyList.size());
        // 阅读记录转换成请求用的格式
        List<PlayRecord> records = MyHistoryUtils.histories2PlayRecords(historyList);
        // An empty conversion result also sends nothing, so no callback will touch historyList.
        if (CollectionUtils.isEmpty(records)) {
            AppLog2.warn3(getTaskName(), "doTask,records is empty.");
            return;
        }
        AddPlayRecordEvent event = new AddPlayRecordEvent();
        event.setRecords(records);
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        // The outcome arrives later in onComplete or onError on this instance.
        new AddPlayRecordRequest(this).addPlayRecordAsync(event);
    }

    @Override
    public void onComplete(AddPlayRecordEvent event, AddPlayRecordResp response) {
        AppLog2.info3(getTaskName(), "onComplete");
        // Each entry from the latest doTask is reset to state 0 and stored again.
        for (AggregationPlayHistory book : historyList) {
            book.setState(0);
            AggregationPlayHistoryManager.getInstance().insert(book);
        }
    }

    @Override
    public void onError(AddPlayRecordEvent event, String errCode, String errMsg) {
        AppLog2.error5(getTaskName(), "onError,ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
        // A non-numeric code parses to -1, so only a code of exactly 1 deletes the uploaded
        // entries locally.
        if (1 == FloatUtils.parseInt(errCode,-1)) {
            AggregationPlayHistoryManager.getInstance().deleteList(historyList);
        }
    }
}
