/*
 * Looks up book details for one page of play history and merges them into the history records, in
 * batches of at most 32 content ids per request. The constructor copies the page into a pending
 * queue and a map keyed by content id, and sets how many responses to wait for. doTask drains the
 * queue into async detail requests, and each onComplete or onError adds records to a shared result
 * list. When the last response arrives, tryFinishRequest reports to the callback, writes the
 * cache, posts an event for the first page and clears the shared state.
 */
package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

import android.util.SparseArray;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;

public class HistoryDetailQueryTask extends BaseTask implements RequestCallback<GetBookDetailEvent, GetBookDetailResp> {

    private static final String TAG = "User_History_HistoryDetailQueryTask";

    /**
     * Number of detail responses still outstanding; set once in the constructor and decremented on
     * each onComplete or onError, and results are only reported once it reaches zero.
     */
    private int requestCount = 0;

    private PlayHistoryCallback callback;

    /**
     * Errors keyed by kind: key 1 holds a network failure from onError and key 2 a server failure
     * code from onComplete; a later error of the same kind replaces the earlier one.
     */
    private SparseArray<ErrorInfo2> errors = new SparseArray<>(2);

    private int totalNum;

    /**
     * Position of this page in the full history; only a value of 0 triggers the broadcast event in
     * tryFinishRequest.
     */
    private int offPosition;

    private Object requestFlag;

    private List<AggregationPlayHistory> originalList;

    /**
     * Records collected across all batch responses; emptied by clearState after each finished
     * round.
     */
    private List<AggregationPlayHistory> resultList = new ArrayList<>();

    // 含有contentId的历史记录
    private Map<String, AggregationPlayHistory> historyMap = new HashMap<>();

    /**
     * Records not yet sent in a request; pollBatch removes them from the front as batches go out.
     */
    private List<AggregationPlayHistory> pendingList = new ArrayList<>();
    /**
     * Read once when the task is built, so a later change to the setting does not affect a running
     * task.
     */
    private boolean needFilterBook = PersonalizedHelper.getInstance().isNeedFilterBook();

    public HistoryDetailQueryTask(PlayHistoryPage response, PlayHistoryCallback callback) {
        if (response == null) {
            Logger.w(TAG, "HistoryDetailQueryTask response is null.");
        } else {
            originalList = response.getHistoryList();
            totalNum = response.getTotalNum();
            offPosition = response.getOffPosition();
            this.requestFlag = response.getRequestFlag();
            if (originalList != null) {
                // The whole list is queued, null entries included, so null items count towards the
                // batch size and the request count.
                pendingList.addAll(originalList);
            }

            if (CollectionUtils.isNotEmpty(originalList)) {
                for (AggregationPlayHistory history : originalList) {
                    if (history == null) {
                        continue;
                    }

                    String contentId = history.getContentId();
                    if (StringUtils4.isNotEmpty(contentId)) {
                        // Records with an empty content id are kept out of the map, so
                        // buildHistoryItem and handleRequestFailed skip them.
                        historyMap.put(contentId, history);
                    }

                }
                // One request per 32 queued records, rounded up: 70 records give ceil(70 / 32.0) =
                // 3 requests. This matches the number of batches startRequest sends.
                requestCount = (int) Math.ceil(pendingList.size() / 32.0);

            } else {
                Logger.w(TAG, "HistoryDetailQueryTask originalPlayHistory is empty.");
            }
        }
        this.callback = callback;
    }

    private List<String> getContentIds(List<AggregationPlayHistory> historyList) {
        List<String> contentIds = new ArrayList<>();
        for (AggregationPlayHistory history : historyList) {
            if (history == null) {
                continue;
            }
            // Ids are not checked for emptiness here, so an empty id can still be sent in the
            // request.
            contentIds.add(history.getContentId());
        }
        return contentIds;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    /**
     * Keeps the failed batch in the results instead of dropping it: records not queried yet are
     * marked as failed, while records already marked another way keep their state. Ids missing
     * from the map are skipped.
     */
    private void handleRequestFailed(List<String> requestSucessIds) {
        Logger.i(TAG, "doNextAfterRequestFailed. ");

        for (String id : requestSucessIds) {
            AggregationPlayHistory history = historyMap.get(id);
            if (history == null) {
                continue;
            }
            if (StringUtils4.isEqual("not_query_detail", history.getQueryDetail())) {
                history.setQueryDetail("query_detail_failed");
            }
            resultList.add(history);
        }
    }

    private void clearState() {
        resultList.clear();
        errors.clear();
        // The map is cleared too, so responses arriving after the round has finished cannot match
        // any record.
        historyMap.clear();
    }

    /**
     * Builds a fresh record rather than changing the stored one. Play state and timing fields come
     * from the original, and book data is filled in only when the response contains the book. The
     * record is marked as queried in both cases; null is returned when the id is not in the map.
     */
    private AggregationPlayHistory buildHistoryItem(String bookId, List<BookInfo> bookInfoList) {
        AggregationPlayHistory history = historyMap.get(bookId);
        if (history == null) {
            Logger.w(TAG, "history is null, return null!");
            return null;
        }
        AggregationPlayHistory historyItem = new AggregationPlayHistory();

        historyItem.setContentId(history.getContentId());
        historyItem.setChapterId(history.getChapterId());
        historyItem.setSpId(history.getSpId());
        historyItem.setSpContentId(history.getSpContentId());
        historyItem.setSpChapterId(history.getSpChapterId());
        historyItem.setState(history.getState());
        historyItem.setProgress(history.getProgress());
        historyItem.setPlayTime(history.getPlayTime());
        historyItem.setCreateTime(history.getCreateTime());
        historyItem.setType(history.getType());
        historyItem.setCategory(history.getCategory());
        historyItem.setChapterName(history.getChapterName());
        historyItem.setSeriesNum(history.getSeriesNum());
        historyItem.setRightId(history.getRightId());
        historyItem.setCategoryId(history.getCategoryId());

        BookBriefInfo bookInfo = findBookById(bookId, bookInfoList);
        if (bookInfo == null) {
            Logger.i(TAG, "book is null. ");
            historyItem.setQueryDetail("has_query_detail");
            historyItem.setContentName(history.getContentName());
        } else {
            historyItem.setContentName(
                    StringUtils4.isEmpty(history.getContentName()) ? bookInfo.getBookName() : history.getContentName());
            historyItem.setQueryDetail("has_query_detail");
            historyItem.setPicture(JsonUtil2.toJson(bookInfo.getPicture()));
            // Only the artist and the children lock are kept in the stored book JSON, which keeps
            // the cached record small.
            BookBriefInfo storedBookInfo = new BookInfo();
            storedBookInfo.setArtist(bookInfo.getArtist());
            storedBookInfo.setChildrenLock(bookInfo.getChildrenLock());
            historyItem.setBookInfo(JsonUtil2.toJson(storedBookInfo));
        }

        historyItem.setPlayMode(history.getPlayMode());
        historyItem.setDomPos(history.getDomPos());
        historyItem.setFinishTimeUTC(history.getFinishTimeUTC());
        historyItem.setCreateTimeUTC(history.getCreateTimeUTC());

        return historyItem;
    }

    private BookInfo findBookById(String bookId, List<BookInfo> bookInfoList) {
        if (CollectionUtils.isEmpty(bookInfoList)) {
            Logger.w(TAG, "getBookFromList, list is empty");
            return null;
        }

        for (BookInfo bookInfo : bookInfoList) {
            if (bookInfo == null || bookInfo.getBookId() == null) {
                continue;
            }
            if (bookInfo.getBookId().equals(bookId)) {
                return bookInfo;
            }
        }
        return null;
    }

    /**
     * Removes books flagged with needHide == 1 from both the response list and the requested id
     * list. Those ids then produce no result record in onComplete, even one without details. Both
     * lists are changed in place.
     */
    private void filterHiddenBooks(List<BookInfo> bookInfoList, List<String> contentIds) {
        if (CollectionUtils.isEmpty(bookInfoList) || CollectionUtils.isEmpty(contentIds)) {
            Logger.w(TAG, "filterNeedHideBook,bookInfoList or bookIdList is null or empty");
            return;
        }
        Logger.i(TAG, "filterNeedHideBook");
        Iterator<BookInfo> bookInfoIt = bookInfoList.iterator();
        while (bookInfoIt.hasNext()) {
            BookInfo bookInfo = bookInfoIt.next();
            if (bookInfo == null) {
                continue;
            }
            if (bookInfo.getNeedHide() == 1) {
                contentIds.remove(bookInfo.getBookId());
                bookInfoIt.remove();
            }
        }
    }

    private List<AggregationPlayHistory> pollBatch() {
        List<AggregationPlayHistory> list = new ArrayList<AggregationPlayHistory>();
        for (AggregationPlayHistory item : pendingList) {
            list.add(item);
            if (list.size() >= 32) {
                break;
            }
        }
        // removeAll also removes any other entry in the queue equal to a taken item, such as a
        // repeated record.
        pendingList.removeAll(list);
        return list;
    }

    /**
     * Called after every response. Each call before the last only logs, so the outcome is decided
     * once, with all batches gathered.
     */
    private void tryFinishRequest() {
        if (requestCount > 0) {
            Logger.i(TAG, "tryFinishRequest, some request is running, mRequestCount is " + requestCount);
            return;
        }

        boolean isErrorOccur = errors.size() > 0;
        Logger.i(TAG, "tryFinishRequest,isErrorOccur:" + isErrorOccur);

        if (isErrorOccur) {
            dealWithError();
        } else {
            dealWithSuccess();
        }
        // The cache gets the results whether the round succeeded or failed.
        syncDataToCache();

        if (offPosition == 0) {
            // A copy is posted because resultList is cleared right after by clearState.
            postEvent(new EventMessage("history_has_query_detail").putExtra("history_list_key", new ArrayList<>(resultList)));
            Logger.i(TAG, "tryFinishRequest sendMessage.");
        }
        clearState();
    }

    private void dealWithSuccess() {
        if (callback != null) {
            Logger.i(TAG, "dealWithSuccess,onResult");
            callback.onResult(requestFlag, resultList, totalNum, false);
        }
    }

    private void dealWithError() {
        ErrorInfo2 errorInfo = getFirstError();
        if (callback == null || errorInfo == null) {
            return;
        }

        // A HistoryCallback still receives the partial results, including records marked as
        // failed; a PlayHistoryFailureListener is only logged.
        if (callback instanceof HistoryCallback) {
            Logger.i(TAG, "dealWithError：query failed.callback is IQueryHistoryListCallback.");
            callback.onResult(requestFlag, resultList, totalNum, false);
        } else if (callback instanceof PlayHistoryFailureListener) {
            Logger.i(TAG, "dealWithError：query failed.callback is IHistoryListCallback.");
        } else {
            Logger.w(TAG, "dealWithError, other callback!");
        }
    }

    private ErrorInfo2 getFirstError() {
        // A network error takes precedence over a server error when both happened in the same
        // round.
        ErrorInfo2 networkErrorInfo = errors.get(1);
        if (networkErrorInfo != null) {
            Logger.i(TAG, "networkError not null. ");
            return networkErrorInfo;
        }

        return errors.get(2);
    }

    private void syncDataToCache() {
        PlayHistoryCache.getInstance().addDataList2Cache(resultList);
        Logger.i(TAG, "syncData2Cache.");

        new HistoryCacheSyncTask().startTask();
    }

    /**
     * Sends one batch, then calls itself again while records remain. For 70 records this sends
     * batches of 32, 32 and 6. With an empty queue, a HistoryCallback instead gets the unmodified
     * original list on the main thread.
     */
    private void startRequest() {
        BookDetailRequest request = new BookDetailRequest(this);

        List<AggregationPlayHistory> requestList = pollBatch();
        if (CollectionUtils.isNotEmpty(requestList)) {
            Logger.i(TAG, "startRequest");
            GetBookDetailEvent event = new GetBookDetailEvent();
            event.setBookIds(getContentIds(requestList));
            request.getBookDetailAsync(event);
        } else if (callback instanceof HistoryCallback) {
            Logger.i(TAG, "request list is empty, but need syncTask to activity!");
            // Posted to the main thread because the callback may update UI.
            ThreadPoolUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(requestFlag, originalList, totalNum, false);
                }
            });
        } else {
            Logger.w(TAG, "request list is empty, other callback!");
        }

        int requestSize = pendingList.size();
        Logger.i(TAG, "requestSize: " + requestSize);
        if (requestSize > 0) {
            Logger.i(TAG, "start request again");
            startRequest();
        }
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doTask() {
        startRequest();
    }

    @Override
    public void onComplete(GetBookDetailEvent event, GetBookDetailResp bookDetailResp) {
        requestCount--;
        Logger.i(TAG, "onComplete,success when get history list detail," + "source from: " + event.getInterfaceEnum());

        // This local copy is used by the no-content branch, which marks every record of the page,
        // not only this batch.
        List<AggregationPlayHistory> originalList = this.originalList;

        int resCode = bookDetailResp.getRetCode();
        List<String> contentIds = event.getBookIds();

        if (resCode == 0) {
            Logger.i(TAG, "onComplete: SUCCESS ");
            List<BookInfo> bookInfoList = bookDetailResp.getBookInfo();
            if (needFilterBook) {
                // Filtering happens before items are built, so hidden books are left out of the
                // results.
                filterHiddenBooks(bookInfoList, contentIds);
            }

            for (String contentId : contentIds) {
                AggregationPlayHistory item = buildHistoryItem(contentId, bookInfoList);
                if (item != null) {
                    resultList.add(item);
                }
            }
        } else if ("306001".equals(String.valueOf(resCode))) {
            Logger.i(TAG, "onComplete: not success ResultCode：REQUEST_NO_CONTENT_ERROR ");

            // 查询无内容时，原始数据标记为已查
            for (AggregationPlayHistory item : originalList) {
                if (item != null) {
                    item.setQueryDetail("has_query_detail");
                }
            }
            for (String bookId : contentIds) {
                AggregationPlayHistory item = historyMap.get(bookId);
                if (item != null) {
                    item.setQueryDetail("has_query_detail");
                    resultList.add(item);
                }
            }
        } else {
            String msg = bookDetailResp.getRetMsg();
            Logger.w(TAG, "onComplete, get vod detail failed, errCode: " + resCode + ", errMsg: " + msg + ",server:"
                    + event.getInterfaceEnum());

            ErrorInfo2 errorInfo = new ErrorInfo2(resCode, msg);
            // Stored under key 2, the server-error slot, which getFirstError checks only when no
            // network error was recorded.
            errors.put(2, errorInfo);

            handleRequestFailed(event.getBookIds());
        }
        Logger.i(TAG, "handlerResponse:get detail list success");

        tryFinishRequest();
    }

    @Override
    public void onError(GetBookDetailEvent event, String errCode, String errMsg) {
        requestCount--;

        Logger.e(TAG, "onError，ErrorCode: " + errCode + ", ErrorMsg:" + errMsg);

        handleRequestFailed(event.getBookIds());

        // An error code that cannot be parsed becomes -1.
        ErrorInfo2 errorInfo = new ErrorInfo2(FloatUtils.parseInt(errCode, -1), errMsg);
        // Stored under key 1, which getFirstError prefers over a server error.
        errors.put(1, errorInfo);

        tryFinishRequest();
    }
}
