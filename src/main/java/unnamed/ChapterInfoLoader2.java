/*
 * Loads one page of chapter info for a book: loadChapterInfo first normalizes the event's count
 * and offset, then answers from ChapterInfoCache when that returns a non-empty list, and otherwise
 * asks the service through a ChapterServiceCallback. A service reply is handed to the caller as
 * received, then stored in the cache in ascending order under the book id. Both paths build the
 * reply with buildResponseFromList, which sets the has-next and has-previous flags from the index
 * flags of the first and last chapters, read against the requested sort order. Success goes
 * through CallbackRunnable, and failures go to the listener's onLoadError.
 */
package unnamed;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class ChapterInfoLoader2 implements ChapterLoader<GetBookChaptersEvent, GetBookChaptersResp> {
    /**
     * Listener made for each service load; it keeps the event, the caller's listener and the
     * refresh flag so that the asynchronous reply can be routed back to the right caller.
     */
    public class ChapterServiceCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {
        public final GetBookChaptersEvent event;
        public final ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback;
        public final boolean forceRefresh;

        public ChapterServiceCallback(GetBookChaptersEvent chapterEvent,
                               ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback,
                               boolean isForceRefresh) {
            event = chapterEvent;
            this.callback = callback;
            forceRefresh = isForceRefresh;
        }

        public void loadFromService() {
            // Passes itself as the request's listener, so the reply arrives in onComplete or
            // onError.
            new BookChaptersRequest(this).getChapterInfoAsync(event, forceRefresh);
        }

        @Override
        public void onComplete(GetBookChaptersEvent chapterInfoEvent, GetBookChaptersResp response) {
            AppLog2.info3(TAG_AUDIO, "GetChaptersFromService, onComplete");
            List<ChapterInfo> chapterList = response.getChapters();
            // A null or empty chapter list is reported as a load error with ERROR_CODE_CONTENT_EMPTY, never as
            // an empty success.
            if (CollectionUtils.isEmpty(chapterList)) {
                AppLog2.error5(TAG_AUDIO, "GetChaptersFromService, chapters is empty");
                notifyLoadError(callback, event, ERROR_CODE_CONTENT_EMPTY, "content in resp is null");
            } else {
                // The copy lets the cached list be re-sorted below without reordering chapterList,
                // which is the list given to the caller.
                List<ChapterInfo> chapterContentList;
                chapterContentList = ListUtils2.newArrayList();
                chapterContentList.addAll(chapterList);
                notifyCallbackSuccess(callback, event, buildResponseFromList(chapterList, chapterInfoEvent), forceRefresh);
                // A descending page is sorted ascending before caching; an ascending page or any
                // other sort value is cached in the order received.
                if (StringUtils4.isEqualIgnoreCase(GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort(), chapterInfoEvent.getSort())) {
                    ChapterLoadHelper.doChapterRspSort(chapterContentList, GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
                }
                ChapterInfoCache.getInstance().saveChapterList(
                        chapterInfoEvent.getBookId(), chapterContentList);
            }
        }

        @Override
        public void onError(GetBookChaptersEvent chapterEvent, String errorCode, String errorMsg) {
            // Service failures pass the service's own code and message through unchanged.
            notifyLoadError(callback, chapterEvent, errorCode, errorMsg);
        }
    }

    private static final String TAG_AUDIO = "Content_Audio_Play_LoadBookChaptersByIndexImpl";

    /**
     * Both callers pass only non-empty lists. With ASC sort, a last chapter whose index flag is 2
     * gives NOT_NEXT and a first chapter whose flag is 1 gives NOT_PREVIOUS; with any other sort
     * the two flag values swap roles. For example, an ascending page whose last flag is 2 and
     * whose first flag is 3 gives no next page but a previous page.
     */
    private GetBookChaptersResp buildResponseFromList(List<ChapterInfo> chapterList, GetBookChaptersEvent chapterEvent) {
        GetBookChaptersResp response = new GetBookChaptersResp();
        response.setChapters(chapterList);
        ChapterInfo lastInfo = CollectionUtils.getListElement(chapterList, CollectionUtils.getListSize(chapterList) - 1);
        ChapterInfo firstInfo = CollectionUtils.getListElement(chapterList, 0);
        if (StringUtils4.isEqualIgnoreCase(chapterEvent.getSort(), GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort())) {
            response.setHasNextPage(
                    (lastInfo.getIndexFlag() != 2 ? GetBookChaptersResp.NextFlag.HAS_NEXT : GetBookChaptersResp.NextFlag.NOT_NEXT).getHasNext());
            response.setHasPreviousPage(
                    (firstInfo.getIndexFlag() != 1 ? GetBookChaptersResp.PreviousFlag.HAS_PREVIOUS : GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS).getHasPrevious());
        } else {
            response.setHasNextPage(
                    (lastInfo.getIndexFlag() != 1 ? GetBookChaptersResp.NextFlag.HAS_NEXT : GetBookChaptersResp.NextFlag.NOT_NEXT).getHasNext());
            response.setHasPreviousPage(
                    (firstInfo.getIndexFlag() != 2 ? GetBookChaptersResp.PreviousFlag.HAS_PREVIOUS : GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS).getHasPrevious());
        }
        return response;
    }

    /**
     * A null listener is tolerated, and the error is then dropped.
     */
    private void notifyLoadError(ChapterLoadListener<GetBookChaptersEvent, ? extends BaseCloudRESTfulResp> callback,
                                GetBookChaptersEvent event, String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onLoadError(event, errorCode, errorMsg);
        }
    }

    private void notifyCallbackSuccess(ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback,
                                       GetBookChaptersEvent event,
                                       GetBookChaptersResp response, boolean forceRefresh) {
        new CallbackRunnable<>(callback, event, response, forceRefresh).notifyCallback();
    }

    @Override
    public void loadChapterInfo(GetBookChaptersEvent chapterInfoEvent,
                                ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback,
                                boolean forceRefresh) {
        AppLog2.info3(TAG_AUDIO, "enter into loadChapterInfo");
        // A missing event or listener ends the call with a log line only; the listener is not
        // notified.
        if (chapterInfoEvent == null || callback == null) {
            AppLog2.error5(TAG_AUDIO, "loadChapterInfo params is null");
            return;
        }
        if (StringUtils4.isBlank(chapterInfoEvent.getBookId())) {
            AppLog2.error5(TAG_AUDIO, "loadChapterInfo: params error");
            // A blank book id is reported at once, and no cache or service lookup happens.
            callback.onLoadError(chapterInfoEvent, String.valueOf(40020716),
                    "params error");
            return;
        }
        // A count of zero or less is replaced by 30 on the caller's event object itself.
        if (chapterInfoEvent.getCount() <= 0) {
            AppLog2.warn3(TAG_AUDIO, "loadChapterInfo: reset count");
            chapterInfoEvent.setCount(30);
        }
        // The offset is clamped to [0, sum - 1], or only to at least 0 when the sum is not positive;
        // with a sum of 100, -3 becomes 0 and 150 becomes 99.
        int offset = Math.min(Math.max(0, chapterInfoEvent.getOffset()),
                chapterInfoEvent.getSum() > 0 ? chapterInfoEvent.getSum() - 1 : Integer.MAX_VALUE);
        // Only logs the change; the clamped value is written back to the event either way.
        if (offset != chapterInfoEvent.getOffset()) {
            AppLog2.warn3(TAG_AUDIO, "loadChapterInfo: reset offset");
        }
        chapterInfoEvent.setOffset(offset);
        AppLog2.debug3(TAG_AUDIO, "loadChapterInfo: = " + chapterInfoEvent);
        // The cache is queried with the normalized count and offset.
        List<ChapterInfo> cachedChapterList = ChapterInfoCache.getInstance().getChapterInfoListByChapterIndex(chapterInfoEvent);
        if (CollectionUtils.isEmpty(cachedChapterList)) {
            AppLog2.debug3(TAG_AUDIO, "loadChapterFromService");
            // A null or empty cache result falls back to the service; forceRefresh does not bypass
            // a cache hit here, it is only passed along.
            loadChapterFromService(chapterInfoEvent, callback, forceRefresh);
        } else {
            AppLog2.debug3(TAG_AUDIO, "loadChapterFromCache");
            notifyCallbackSuccess(callback, chapterInfoEvent,
                    buildResponseFromList(cachedChapterList, chapterInfoEvent), forceRefresh);
        }
    }

    /**
     * Skips the count and offset normalization and the cache lookup, and accepts a null listener,
     * in which case errors are dropped.
     */
    public void loadChapterFromService(GetBookChaptersEvent chapterInfoEvent,
                                        ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback,
                                        boolean forceRefresh) {
        if (chapterInfoEvent == null) {
            AppLog2.error5(TAG_AUDIO, "loadChapterFromService chapterInfoEvent is null");
            return;
        }
        ChapterServiceCallback serviceCallback = new ChapterServiceCallback(chapterInfoEvent, callback, forceRefresh);
        serviceCallback.loadFromService();
    }
}
