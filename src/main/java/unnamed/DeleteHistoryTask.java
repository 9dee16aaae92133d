/*
 * Asynchronous task that deletes a list of aggregated play-history entries locally and also asks
 * the server to delete those that were in state 0. doTask snapshots the list and re-marks state-0
 * entries as state 2. It then removes every entry from the cache and the manager, and re-adds only
 * the marked ones so they stay stored until the server answers. The server's reply arrives through
 * onComplete or onError. Every path after the empty-list check ends in onFinished, which posts the
 * snapshot as a "delete_history" event.
 */
package unnamed;

import com.huawei.reader.http.event.DelPlayRecordEvent;
import com.huawei.reader.http.response.DelPlayRecordResp;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.account.LoginManager;

/**
 * Delete history Task
 */
public class DeleteHistoryTask extends BaseTask implements InnerEventListener<DelPlayRecordEvent, DelPlayRecordResp> {

    private static final String TAG = "User_History_DeleteHistoryTask";

    /**
     * Shallow copy of historyList made in doTask; onFinished posts it, so the event carries every
     * requested entry, not just those sent to the server.
     */
    public ArrayList<AggregationPlayHistory> backupList;

    /**
     * Entries needing server-side deletion; filled in doTask and removed locally only in
     * onComplete.
     */
    public List<AggregationPlayHistory> cloudList = new ArrayList<>();

    public List<AggregationPlayHistory> historyList;

    public DeleteHistoryTask(List<AggregationPlayHistory> list) {
        historyList = list;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    @Override
    public void doTask() {
        AppLog.i(TAG, "doTask");
        //if there is no data ,return.it should not come in if the list is empty
        if (CollectionUtils.isEmpty(historyList)) {
            AppLog.w(TAG, "doTask, the list to delete is empty,return. ");
            return;
        }

        //keep a copy of the original list for the finish event
        backupList = new ArrayList<>(historyList);

        //mark the items in state 0 with state 2 and collect them for cloud deletion
        for (AggregationPlayHistory playHistory : historyList) {
            // Only state-0 entries go to the server; setting state 2 before the local delete means
            // the entries re-added below are stored with the new state.
            if (playHistory.getState() == 0) {
                playHistory.setState(2);
                AppLog.i(TAG, playHistory.getContentId() + "state : " + playHistory.getState());
                cloudList.add(playHistory);
            }
        }

        //delete the AggregationPlayHistory
        PlayHistoryCache.getInstance().deleteDataListInCache(historyList);
        AggregationPlayHistoryManager.getInstance().deleteList(historyList);

        //cloudList add to history
        PlayHistoryCache.getInstance().addDataList2Cache(cloudList);
        // Re-adding must come after the full delete above: since cloudList is a subset of
        // historyList, reversing the order would delete the re-added entries again.
        AggregationPlayHistoryManager.getInstance().updateList(cloudList);
        AppLog.i(TAG, "doTask,mCloudList size:" + cloudList.size() + ",mHistoryList size:" + historyList.size()
                + ",mBackupList size:" + backupList.size());

        // there is no need to change to cloud if empty
        if (CollectionUtils.isEmpty(cloudList)) {
            // No state-0 entries means nothing to delete remotely, so the task finishes at once.
            AppLog.i(TAG, "doTask,mCloudList is empty");
            onFinished();
            return;
        }

        // With no network, or later with no valid account, the state-2 entries stay stored locally
        // and the task only finishes.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog.i(TAG, "doTask,no network.");
            onFinished();
            return;
        }

        //delete the records from cloud when the account is available
        if (LoginManager.getInstance().checkAccountState()) {
            DelPlayRecordEvent event = new DelPlayRecordEvent();
            event.setRecords(MyHistoryUtils.histories2PlayRecords(cloudList));
            event.setAccessToken(LoginManager.getInstance().getAccountInfo().getAccessToken());
            // This task is the listener, so the result comes back through onComplete or onError.
            new DelPlayRecordRequest(this).deletePlayRecordAsync(event);
        } else {
            AppLog.i(TAG, "doTask,account not available.");
            onFinished();
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        AppLog.i(TAG, "onFinally delete history finish.");
        postEvent(new EventMessage("delete_history")
                .putExtra("history_list_key", backupList));
    }

    @Override
    public void onComplete(DelPlayRecordEvent event, DelPlayRecordResp response) {
        AppLog.i(TAG, "onComplete");
        // The server accepted the deletion, so the state-2 entries kept earlier are now removed
        // locally too.
        PlayHistoryCache.getInstance().deleteDataListInCache(cloudList);
        AggregationPlayHistoryManager.getInstance().deleteList(cloudList);
        onFinished();
    }

    @Override
    public void onError(DelPlayRecordEvent event, String errorCode, String errorMsg) {
        // On failure the state-2 entries stay in the cache and manager; only the finish event is
        // posted.
        AppLog.e(TAG, "onError, ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
        onFinished();
    }
}
