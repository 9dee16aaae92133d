/*
 * Sends queued favorite add and cancel requests to the server in rounds and publishes their
 * results. Each round takes the running request list from FavoriteCacheManager and splits it in a
 * FavoriteRequestBatch into at most one add call and one cancel call, counting the outstanding
 * calls. When the count is back at zero, the batch merges both request lists into
 * handleRequestResult, which posts an event, syncs the cache and starts the next round. Rounds go
 * on until the running list comes back empty; then the OnFinishListener gets null and the task's
 * onFinish runs.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.request.AddCollectionReq;
import com.huawei.reader.http.request.CancelCollectionReq;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104CollectionUtil;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.http.event.AddCollectionEvent;
import com.huawei.reader.http.event.CancelCollectionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 用户收藏请求任务
 */
public class FavoriteRequestTask extends FavoriteTask {
    private static final String TAG = "User_Favorite_FavoriteRequestTask";
    /**
     * Told once, with null, when a round finds no running requests; if it is null, that is only
     * logged.
     */
    public OnFinishListener callback;

    public FavoriteRequestTask(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    @Override
    public void doWork() {
        loopSendRequests();
    }

    /**
     * Ends one round in a fixed order: publish the results, hand them to the cache, then start the
     * next round. This call back into loopSendRequests is what keeps the task looping.
     */
    private void handleRequestResult(List<FavoriteRequest> taskList) {
        AppLog2.info3(TAG, "favorite request on result and request num is:" + taskList.size());
        postResultMessage(taskList);
        FavoriteCacheManager.getInstance().syncServerResult(taskList);
        loopSendRequests();
    }

    /**
     * Builds one event of converted results for the outer layer. Each result whose key also has a
     * request waiting in the pending map is dropped, since another operation on the same item is
     * still to run. Example: results for items A and B with B pending again give a list holding
     * only A. If every result is dropped, no event is posted at all.
     */
    private void postResultMessage(List<FavoriteRequest> requestList) {
        EventMessage eventMessage = new EventMessage();
        ArrayList pendingList = new ArrayList<>();
        Map<String, FavoriteRequest> pendingRequestMap = FavoriteCacheManager.getInstance().getPendingRequestMap();
        for (FavoriteRequest requestResult : requestList) {
            if (pendingRequestMap.containsKey(FavoriteUtils.getKey(requestResult))) {
                AppLog2.info3(TAG, "has same favorite waiting for request,remove result message");
            } else {
                pendingList.add(FavoriteUtils.castInnerRequestResultToOuter(requestResult));
            }
        }
        if (CollectionUtils.isEmpty(pendingList)) {
            AppLog2.info3(TAG, "favorite request result is empty,no need to send message");
            return;
        }
        eventMessage.setAction("favorite_request_result");
        eventMessage.putExtra("request_result_list", pendingList);

        EventBus2.getInstance().getPublisher().post(eventMessage);
    }

    @Override
    public void run() {
        AppLog2.info3(getTaskName(), "favorite task is running.");
        doWork();
    }

    private List<FavoriteRequest> getRunningRequestList2(){
        return FavoriteCacheManager.getInstance().getRunningRequestList();
    }
    /**
     * Either starts a batch for the current running list or, when that list is null or empty,
     * finishes the whole task.
     */
    private void loopSendRequests() {
        final List<FavoriteRequest> taskList = getRunningRequestList2();
        //no favorite task run
        if (CollectionUtils.isEmpty(taskList)) {
            if (callback != null) {
                // The listener gets null as its argument, not a result list.
                callback.onFinish(null);
            } else {
                AppLog2.error5(TAG, "loopSendRequests mCallback is null");
            }
            // onFinish comes from FavoriteTask and runs whether or not a listener is set.
            onFinish();
            return;
        }
        AppLog2.error5(TAG, "loopSendRequests favoriteRequestList is empty");
        sendFavoriteRequests(taskList);
    }
    private void sendFavoriteRequests(List<FavoriteRequest> requestList){
        AppLog2.info3(TAG, "send favorite request and request num is:" + requestList.size());
        new FavoriteRequestBatch(requestList).startTask();
    }
    /**
     * One server round for a list of requests: at most one add call and one cancel call, both
     * answering through this object as their HTTP listener.
     */
    public class FavoriteRequestBatch implements BaseHttpCallBackListener {
        /**
         * Guards pendingCount and the result writes shared by startTask and the two HTTP
         * callbacks, which may arrive on other threads.
         */
        public final Object lock = new Object();
        public List<Favorite> addFavorites = new ArrayList<>();
        public List<Favorite> cancelFavorites = new ArrayList<>();
        public List<FavoriteRequest> addRequests = new ArrayList<>();
        public List<FavoriteRequest> cancelRequests = new ArrayList<>();
        /**
         * Number of HTTP calls sent but not yet answered; the batch finishes only when this is
         * back at zero.
         */
        public int pendingCount = 0;
        /**
         * Captured once when the batch is built and passed to every report, so the add and cancel
         * reports of one round share a timestamp.
         */
        public String requestTime = TimeUtils5.getLocalSystemCurrentTimeStr();

        /**
         * Sorts requests by type into the add and cancel lists, keeping the Favorite payloads in
         * step with their requests. Requests without detail info, or of any other type, are left
         * out of the batch entirely and never get a result here.
         */
        public FavoriteRequestBatch(List<FavoriteRequest> favoriteRequestList) {
            List<FavoriteRequest> operationList = new ArrayList<>();
            for (FavoriteRequest favoriteTaskResult : favoriteRequestList) {
                FavoriteItem favoriteDetailInfo = favoriteTaskResult.getFavoriteDetailInfo();
                if (null == favoriteDetailInfo) {
                    continue;
                }
                Favorite operationItem = favoriteDetailInfo.getFavorite();
                if (FavoriteRequest.RequestType.ADD == favoriteTaskResult.getType()) {
                    addFavorites.add(operationItem);
                    operationList = addRequests;
                } else if (FavoriteRequest.RequestType.CANCEL == favoriteTaskResult.getType()) {
                    cancelFavorites.add(operationItem);
                    operationList = cancelRequests;
                }  else {
                   continue;
                }
                operationList.add(favoriteTaskResult);
            }
        }

        /**
         * Called after the sends and after every callback, each time under lock. Example: with
         * both calls sent, pendingCount is 2. The first answer leaves 1 and returns here; the
         * second leaves 0 and finishes. The cancel requests are appended to addRequests, so
         * handleRequestResult receives all of them in one list.
         */
        private void tryFinishRequest() {
            if (pendingCount > 0) {
                AppLog2.info3(TAG, "tryFinishRequest, some request is running, mRequestCount is " + pendingCount);
                return;
            }
            addRequests.addAll(cancelRequests);
            handleRequestResult(addRequests);
        }

        @Override
        public void onComplete(BaseInnerEvent baseInnerEvent, InnerResponse response) {
            synchronized (lock) {
                // The event type, not the order of answers, decides which list is marked. A
                // success report carries the error text "0".
                pendingCount--;
                if (baseInnerEvent instanceof AddCollectionEvent) {
                    for (FavoriteRequest favoriteTaskResult : addRequests) {
                        favoriteTaskResult.setResult(FavoriteRequest.RequestResult.SUCCESS);
                    }
                    AppLog2.info3(TAG, "Add collection success");
                    CollectionReporter.reportAddCollection(requestTime,
                            OM104CollectionUtil.getFavoriteContentIdText(addFavorites),
                            OM104CollectionUtil.getFavoriteSpIdText(addFavorites),
                            OM104CollectionUtil.getFavoriteContentNameText(addFavorites),
                            "0");

                } else if (baseInnerEvent instanceof CancelCollectionEvent) {
                    for (FavoriteRequest favoriteTaskResult : cancelRequests) {
                        favoriteTaskResult.setResult(FavoriteRequest.RequestResult.SUCCESS);
                    }
                    AppLog2.info3(TAG, "Cancel collection success");

                    CollectionReporter.reportCancelCollection(requestTime,
                            OM104CollectionUtil.getFavoriteContentIdText(cancelFavorites),
                            OM104CollectionUtil.getFavoriteSpIdText(cancelFavorites),
                            OM104CollectionUtil.getFavoriteContentNameText(cancelFavorites),
                            "0");
                }
                tryFinishRequest();
            }
        }

        @Override
        public void onError(BaseInnerEvent baseInnerEvent, String errorCode, String errorMsg) {
            synchronized (lock) {
                pendingCount--;
                if (baseInnerEvent instanceof AddCollectionEvent) {
                    for (FavoriteRequest favoriteTaskResult : addRequests) {
                        favoriteTaskResult.setResult(FavoriteRequest.RequestResult.FAILED);
                        // -1 is the default passed to parseInt for a code it cannot read.
                        favoriteTaskResult.setErrorCode(NumberUtils.parseInt(errorCode, -1));
                        favoriteTaskResult.setErrorMsg(errorMsg);
                    }
                    AppLog2.error5(TAG, "Add collection error and ErrorCode: " + errorCode
                            + ", ErrorMsg: " + errorMsg);

                    CollectionReporter.reportAddCollection(requestTime,
                            OM104CollectionUtil.getFavoriteContentIdText(addFavorites),
                            OM104CollectionUtil.getFavoriteSpIdText(addFavorites),
                            OM104CollectionUtil.getFavoriteContentNameText(addFavorites),
                            OM104CollectionUtil.getErrorCodeAndErrorMsg(errorCode, errorMsg));
                } else if (baseInnerEvent instanceof CancelCollectionEvent) {
                    for (FavoriteRequest favoriteTaskResult : cancelRequests) {
                        favoriteTaskResult.setResult(FavoriteRequest.RequestResult.FAILED);
                        favoriteTaskResult.setErrorCode(NumberUtils.parseInt(errorCode, -1));
                        favoriteTaskResult.setErrorMsg(errorMsg);
                    }
                    AppLog2.error5(TAG, "Cancel collection error and ErrorCode: " + errorCode
                            + ", ErrorMsg: " + errorMsg);

                    CollectionReporter.reportCancelCollection(requestTime,
                            OM104CollectionUtil.getFavoriteContentIdText(cancelFavorites),
                            OM104CollectionUtil.getFavoriteSpIdText(cancelFavorites),
                            OM104CollectionUtil.getFavoriteContentNameText(cancelFavorites),
                            OM104CollectionUtil.getErrorCodeAndErrorMsg(errorCode, errorMsg));
                }
                tryFinishRequest();
            }
        }

        /**
         * Sends and counts the calls while holding the lock, so callbacks on other threads cannot
         * reach tryFinishRequest until both calls are counted.
         */
        public void startTask() {
            synchronized (lock) {
                String accessToken = LoginManager3.getInstance().getAccountInfo().getAccessToken();
                // With no access token or no network nothing is sent. The requests are passed on
                // with whatever result they already had, and the task moves to its next round.
                if (accessToken == null || !NetworkUtils2.isNetworkConn()) {
                    AppLog2.info3(TAG, "serviceToken is null and abort the add or cancel request");
                    tryFinishRequest();
                    return;
                }
                if (!CollectionUtils.isEmpty(addFavorites)) {
                    AddCollectionReq addCollectionRequest = new AddCollectionReq(this);
                    AddCollectionEvent collectionMessageEvent = new AddCollectionEvent();
                    collectionMessageEvent.setFavorites(addFavorites);
                    collectionMessageEvent.setAccessToken(accessToken);
                    addCollectionRequest.addCollectionDataReq(collectionMessageEvent);
                    pendingCount++;
                }
                if (!CollectionUtils.isEmpty(cancelFavorites)) {
                    CancelCollectionReq cancelCollectionRequest = new CancelCollectionReq(this);
                    CancelCollectionEvent cancelCollectionApiEvent = new CancelCollectionEvent();
                    cancelCollectionApiEvent.setFavorites(cancelFavorites);
                    cancelCollectionApiEvent.setAccessToken(accessToken);
                    cancelCollectionRequest.cancelCollectionDataReq(cancelCollectionApiEvent);
                    pendingCount++;
                }
                // When both lists were empty nothing was sent and the count is zero, so this ends
                // the batch at once; otherwise it returns and the last callback ends the batch.
                tryFinishRequest();
            }
        }
    }

    /**
     * Lets code outside the instance feed a result list into the same publish, sync and loop path
     * a finished batch uses.
     */
    public static  void dispatchResult(FavoriteRequestTask favoriteRequestTask, List<FavoriteRequest> list){
        favoriteRequestTask.handleRequestResult(list);
    }


}
