/*
 * Records one play-history entry. After validation it is put in the in-memory cache and the local
 * store and announced with an add_history event, and unless it is local-only it is sent to the
 * server as a one-item play-record request. With no network the entry goes to the offline queue
 * instead. The request reports back to onComplete or onError on this task, which change the same
 * history object's state and store it again.
 */
package unnamed;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.AddPlayRecordEvent;
import com.huawei.reader.http.response.AddPlayRecordResp;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;

public class AddPlayHistoryTask extends BaseTask implements InnerEventListener<AddPlayRecordEvent, AddPlayRecordResp> {
    /**
     * The entry being recorded. doTask and both callbacks change its state and insert this same
     * object again.
     */
    public AggregationPlayHistory history;

    /**
     * When true, doTask stores the entry locally and returns before any state change, event or
     * request.
     */
    public boolean saveLocalOnly = false;

    public AddPlayHistoryTask(AggregationPlayHistory play, boolean local) {
        history = play;
        saveLocalOnly = local;
    }

    /**
     * Writes to the cache and the persistent manager without changing the sync state.
     */
    private void saveHistoryLocally() {
        PlayHistoryCache.getInstance().addData2Cache(history);
        AggregationPlayHistoryManager.getInstance().insert(history);
    }

    @Override
    public String getTaskName() {
        return "User_History_AddHistoryTask";
    }

    public boolean isPersistent() {
        return true;
    }

    @Override
    public void doTask() {
        AppLog2.i("User_History_AddHistoryTask", "doTask");
        boolean isHistoryValid = MyHistoryUtils.checkRecord(history);
        if (!isHistoryValid) {
            AppLog2.w("User_History_AddHistoryTask", "doTask:history is invalid,return.");
            return;
        }
        AppLog2.i("User_History_AddHistoryTask",
                "doTask，vodId = " + history.getContentId() + ", playMode = " + history.getPlayMode());
        // Set before the local-only branch, so local-only entries and uploaded entries are both
        // stored with this marker.
        history.setQueryDetail("not_query_detail");
        if (saveLocalOnly) {
            AppLog2.i("User_History_AddHistoryTask", "doTask.save local record.no http");
            saveHistoryLocally();
            return;
        }
        // 3: stored locally, not yet synced
        history.setState(3);
        // Caching, broadcasting and inserting happen before the network check, so the entry is
        // visible locally even when the upload is skipped.
        PlayHistoryCache.getInstance().addData2Cache(history);
        ArrayList<AggregationPlayHistory> historyList = new ArrayList<>();
        historyList.add(history);
        postEvent(new EventMessage("add_history").putExtra("history_list_key", historyList));
        AggregationPlayHistoryManager.getInstance().insert(history);

        // Offline: the entry stays in state 3 and is queued for a later send.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.i("User_History_AddHistoryTask", "doTask,but no network,return.");
            PlayRecordOfflineManager.getInstance().addPlayRecordOffline(history);
            return;
        }

        // An entry whose service id is in the listed ids is sent even without a valid account; any
        // other entry needs one.
        if (!MyHistoryUtils.isInSpIds(history.getSpId(), history.getCategory())
                && !LoginManager3.getInstance().checkAccountState()) {
            AppLog2.i("User_History_AddHistoryTask", "doTask,but account not available,return.");
            return;
        }
        PlayRecord record = MyHistoryUtils.history2PlayRecord(history);
        ArrayList<PlayRecord> records = new ArrayList<>();
        records.add(record);
        AddPlayRecordEvent event = new AddPlayRecordEvent();
        event.setRecords(records);
        // The token is attached only when the account is valid, so a request for a listed service
        // id can go out without one.
        if (LoginManager3.getInstance().checkAccountState()) {
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }

        // This task is the listener, so the result comes back to onComplete or onError.
        AddPlayRecordRequest request = new AddPlayRecordRequest(this);
        request.addPlayRecordAsync(event);
    }

    /**
     * The account is checked when the callback runs, not when the request was built. The entry
     * gets state 0 if the account is valid, else 4, and is stored again.
     */
    @Override
    public void onComplete(AddPlayRecordEvent event, AddPlayRecordResp result) {
        AppLog2.i("User_History_AddHistoryTask", "add bookmark success");
        if (LoginManager3.getInstance().checkAccountState()) {
            history.setState(0);
        } else {
            history.setState(4);
        }

        AggregationPlayHistoryManager.getInstance().insert(history);
    }

    /**
     * The entry returns to state 3 and is stored again. It is queued offline only if the network
     * is down when the error arrives.
     */
    @Override
    public void onError(AddPlayRecordEvent event, String errorCode, String errorMsg) {
        AppLog2.e("User_History_AddHistoryTask", "onError:ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
        history.setState(3);
        AggregationPlayHistoryManager.getInstance().insert(history);
        if (!NetworkChangeMonitor.isNetworkConn()) {
            PlayRecordOfflineManager.getInstance().addPlayRecordOffline(history);
        }
    }
}
