/*
 * Fetches details for a list of book IDs in batches of 30, one request at a time, then hands the
 * books whose type is "1" to the bookshelf service for batch download. doTask starts the chain;
 * both onComplete and onError call requestNextBatch again, so batches run in order and a failed
 * batch is skipped, not retried. Results pile up in bookInfos until nextQueryIds returns an empty
 * list, which triggers the filter and download step. The activity is held weakly, so the service
 * may be given null if the activity is gone.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class PurchaseSeriesBookTask extends BaseTask implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {
    /**
     * A copy of the caller's list, so later changes to that list do not shift the batches.
     */
    public List<String> bookIds;

    public List<BookInfo> bookInfos = new ArrayList<>();

    public WeakReference<Activity> activityRef;

    /**
     * Number of batches already requested; nextQueryIds advances it by one per batch.
     */
    public int pageIndex = 0;

    public PurchaseSeriesBookTask(Activity currentActivity, List<String>  bookIdList){
        this.activityRef = new WeakReference<>(currentActivity);
        this.bookIds = new ArrayList<>(bookIdList);
    }

    /**
     * Either sends the next batch request, whose callback comes back to onComplete or onError, or,
     * when no IDs remain, runs the final filter and download once.
     */
    private void requestNextBatch() {
        List<String> nextQueryIds = nextQueryIds();
        if (CollectionUtils.isNotEmpty(nextQueryIds)) {
            GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
            getBookDetailEvent.setBookIds(nextQueryIds);
            BookDetailRequest bookDetailRequest = new BookDetailRequest(this);
            bookDetailRequest.getBookDetailAsync(getBookDetailEvent);
        } else {
            AppLog2.info3(TAG, "nextRequest no next ids !");

            List<BookInfo> bookBriefInfos = new ArrayList<>();
            for (BookInfo bookInfo : bookInfos) {
                if (bookInfo == null) {
                    continue;
                }
                if (StringUtils4.isEqual(bookInfo.getBookType(), "1")) {
                    bookBriefInfos.add(bookInfo);
                }
            }
            if (CollectionUtils.isNotEmpty(bookBriefInfos)) {
                IBookshelfCommonService service = ComponentManager.getService(IBookshelfCommonService.class);
                if (service != null) {
                    // activityRef.get() returns null if the activity has been collected; that
                    // value is passed on as is.
                    service.batchDownloadBooks(activityRef.get(), bookBriefInfos);
                }
            } else {
                AppLog2.warn3(TAG, "nextRequest no bookInfos !");
            }
            AppLog2.info3(TAG, "activity: " + activityRef.get());
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doTask() {
        AppLog2.info3(TAG, "doTask");
        if (CollectionUtils.isNotEmpty(bookIds)) {
            requestNextBatch();
        } else {
            AppLog2.error5(TAG, "doTask bookIds is empty!");
        }
    }

    private static final String TAG = "Purchase_SeriesBookInfosTask";
    @Override
    public void onComplete(GetBookDetailEvent event, GetBookDetailResp result) {
        List<BookInfo> bookInfoList = result.getBookInfo();
        if (CollectionUtils.isEmpty(bookInfoList)) {
            AppLog2.error5(TAG, "GetBookDetailCallback onComplete bookInfoList is empty");
        } else {
            AppLog2.info3(TAG, "GetBookDetailCallback onComplete bookInfoList.size:" + CollectionUtils.getListSize(bookInfoList));
            bookInfos.addAll(bookInfoList);
        }
        // Called whether or not this batch returned books, so one empty response does not stop the
        // remaining batches.
        requestNextBatch();
    }

    @Override
    public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
        AppLog2.error5(TAG, "GetBookDetailCallback ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
        requestNextBatch();
    }

    /**
     * Returns the next slice of up to 30 IDs and advances pageIndex. Example: 65 IDs give [0,30),
     * [30,60), [60,65); the next call has start 90, not below 65, and returns an empty list.
     */
    private List<String> nextQueryIds() {
        int pageSize = 30;
        int start = pageSize * pageIndex;
        int total = CollectionUtils.getListSize(bookIds);
        if (start < total) {
            pageIndex += 1;
            int end;
            end = FloatUtils.getMinNumber(pageSize * pageIndex, total);
            AppLog2.info3(TAG, "getQueryIds start= " + start + " ,end= " + end + " ,total= " + total);
            List<String> nextBookIds = CollectionUtils.getSubList(bookIds, start, end);
            return nextBookIds;
        }
        return Collections.emptyList();
    }
}
