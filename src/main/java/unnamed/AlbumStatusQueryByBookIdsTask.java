/*
 * Looks up a set of book ids on the server and reports, for each returned book, its chapter count
 * and local download progress through a BookStatusCallback. The ids are sent in batches of at most
 * 32, one after another: each batch's completion or error triggers the next request, and only
 * after the last batch is the collected list turned into a single result. The state shared across
 * batches is pendingBatches, batchIndex and the bookInfos accumulator, and nothing resets them, so
 * these fields carry the progress of one run.
 */
package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class AlbumStatusQueryByBookIdsTask implements Runnable {
    private static final String TAG = "ListenSDK_AlbumStatusQueryByBookIdsTask";

    /**
     * Batches still to finish. startQuery sets it to the batch count, and finishBatch decrements
     * it once per completed or failed request; the final callback fires when it reaches 0.
     */
    public int pendingBatches = 0;
    /**
     * 分批请求起始批次，每批32个bookId
     */
    public int batchIndex = 0;
    private static final int BATCH_SIZE = 32;
    /**
     * Accumulates books from every successful batch. A failed batch adds nothing, so its books are
     * simply absent from the result.
     */
    public List<BookInfo> bookInfos = new ArrayList<>();

    public List<String> bookIds;
    public BookStatusCallback<BookStatusResult> callback;

    public AlbumStatusQueryByBookIdsTask(List<String> bookIds, BookStatusCallback<BookStatusResult> callback) {
        this.callback = callback;
        this.bookIds = bookIds;
    }

    @Override
    public void run() {
        // Without a callback there is nowhere to report, so the task only logs and stops.
        if (callback == null) {
            AppLog.e(TAG, "AlbumStatusQueryByBookIdsTask,callback is null");
            return;
        }
        // A null or empty id list is reported as error code 9001, and no request is made.
        if (CollectionUtils.isEmpty(bookIds)) {
            AppLog.e(TAG, "AlbumStatusQueryByBookIdsTask,bookId is empty");
            ListenSDKException exception = new ListenSDKException(
                    "9001", "bookId param error!");
            callback.onError(exception);
            return;
        }

        startQuery();

    }

    private void startQuery() {
        // Rounds up, so 70 ids give ceil(70 / 32.0) = 3 batches, while exactly 32 ids give 1.
        int batchCount = (int) Math.ceil(bookIds.size() / (double) BATCH_SIZE);
        this.pendingBatches = batchCount;
        ResultCallback11<Integer> resultCallback;
        List<String> subList;
        // With more than one batch, the first request covers ids 0 to 31 because batchIndex is
        // still 0 here; finishBatch then requests the rest in order.
        if (batchCount > 1) {
            subList = bookIds.subList(batchIndex, BATCH_SIZE);
            resultCallback = this::onMultiBatchDone;
        } else {
            subList = bookIds;
            resultCallback = this::onSingleBatchDone;
        }
        requestBookDetails(subList, resultCallback);
    }

    private void onSingleBatchDone(Integer i) {
        handleBookInfos(bookInfos);
    }

    private void onMultiBatchDone(Integer i) {
        handleBookInfos(bookInfos);
    }

    /**
     * Sends one asynchronous book detail request for batchIds. The listener's finishBatch, reached
     * on success or error alike, is what chains the next batch, so batches never overlap.
     */
    private void requestBookDetails(List<String> batchIds, ResultCallback11<Integer> callback) {
        GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
        getBookDetailEvent.setBookIds(batchIds);
        new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(GetBookDetailEvent event, GetBookDetailResp baseResp) {
                if (baseResp == null) {
                    AppLog.e(TAG, "getBookDetail,onComplete,resp is null");
                } else {
                    // getNonNullList guards against a response whose book list is null.
                    bookInfos.addAll(CollectionUtils.getNonNullList(baseResp.getBookInfo()));
                }
                finishBatch();
            }

            @Override
            public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
                AppLog.e(TAG, "getBookDetail,onError,errorCode " + errorCode + " errorMsg " + errorMsg);
                finishBatch();
            }

            // Inside this listener, callback names the ResultCallback11 parameter of
            // requestBookDetails, not the task's BookStatusCallback field.
            private void finishBatch() {
                pendingBatches--;
                batchIndex++;
                if (pendingBatches > 0) {
                    // Continuing the 70-id example: after the first batch, batchIndex is 1, giving
                    // ids 32 to 63; after the second it is 2, so start is 64 and nextEnd is 96,
                    // which is clamped to 70.
                    final int start = batchIndex * BATCH_SIZE;
                    int nextEnd = (batchIndex + 1) * BATCH_SIZE;
                    final int end = nextEnd >= bookIds.size() ? bookIds.size() : nextEnd;

                    List<String> ids = bookIds.subList(start, end);
                    requestBookDetails(ids, callback);
                } else {
                    // Reached only when pendingBatches is 0, so the value passed is 0; both
                    // handlers ignore it and build the result from bookInfos.
                    callback.callback(pendingBatches);
                }
            }
        }).getBookDetailAsync(getBookDetailEvent);

    }

    private void handleBookInfos(List<BookInfo> bookInfoList) {
        // If every batch failed or returned no books, the caller gets error 8001 instead of an
        // empty result.
        if (!CollectionUtils.isNotEmpty(bookInfoList)) {
            AppLog.e(TAG, "handleData, bookInfoList is empty");
            callback.onError(new ListenSDKException("8001", "inner error!"));
            return;
        }
        List<BookDownloadInfo> bookDownloads = new ArrayList<>();

        for (BookInfo bookInfo : bookInfoList) {
            if (bookInfo == null) {
                continue;
            }
            String bookId = bookInfo.getBookId();
            // Download counts come from the local chapter database. The number still downloading
            // is the total recorded minus those completed; for example, 10 recorded and 7 complete
            // give 3.
            int downloadTotalCount = ChapterDBManager.getDownloadTotalCount(bookId);
            int downloadedCompleteCount = ChapterDBManager.getDownloadedCompleteCount(bookId);
            int downloadingCount = downloadTotalCount - downloadedCompleteCount;

            BookDownloadInfo bookDownloadInfo = new BookDownloadInfo(bookId, bookInfo.getSum(),
                    downloadedCompleteCount, downloadingCount);
            bookDownloads.add(bookDownloadInfo);
        }

        BookStatusResult albumResult = new BookStatusResult();
        albumResult.setBooks(bookDownloads);
        // The total is the number of books reported here, not the number of ids requested.
        // Everything comes back in one page, so nextPage is false.
        albumResult.setTotal(bookDownloads.size());
        albumResult.setNextPage(false);
        callback.onSuccess(albumResult);

    }
}
