/*
 * Loads a window of chapters for a book and prefers a shared cache over the network.
 * loadChapterInfo validates the event, copies its fields into a fresh request with one resolved
 * chapter id, and asks ChapterInfoCache for matching chapters. On a cache hit the chapters are
 * sorted and delivered through CallbackRunnable. On a miss, ChapterLoadCallback fetches them
 * asynchronously, delivers them in the requested order and saves them to the cache, first
 * re-sorting them to ascending when descending order was requested.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 章节内容
 */
public class ChapterInfoLoader implements ChapterLoader<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> {

    private static final String TAG = "Content_Audio_Play_LoadBookChaptersByIdImpl";

    @Override
    public void loadChapterInfo(GetBookChaptersByIdEvent getBookChaptersByIdEvent, ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callback, boolean isNewTask) {

        // With no event or no callback there is nothing to report to, so it only logs and returns.
        if (getBookChaptersByIdEvent == null || callback == null) {
            Logger.e(TAG,"loadChapterInfo params is null");
            return;
        }

        // Rejects a blank book id, and also a case where neither the event nor its play record
        // supplies a chapter id. A blank event chapter id is still accepted when the play record
        // holds a non-blank one.
        if (StringUtils4.isBlank(getBookChaptersByIdEvent.getBookId()) || (StringUtils4.isBlank(getBookChaptersByIdEvent.getChapterId())
                && (getBookChaptersByIdEvent.getPlayRecord() == null || StringUtils4.isBlank(getBookChaptersByIdEvent.getPlayRecord().getChapterId())))) {
            Logger.e(TAG,"loadChapterInfo: params error");
            callback.onLoadError(getBookChaptersByIdEvent, String.valueOf(40020716), "params error");
            return;
        }

        GetBookChaptersByIdEvent request = new GetBookChaptersByIdEvent();
        request.setSpId(getBookChaptersByIdEvent.getSpId());
        request.setSort(getBookChaptersByIdEvent.getSort());
        request.setBookId(getBookChaptersByIdEvent.getBookId());
        request.setSum(getBookChaptersByIdEvent.getSum());
        // Prefers the event's own chapter id and falls back to the play record's; the check above
        // ensures one of them is non-blank.
        request.setChapterId(StringUtils4.isNotBlank(getBookChaptersByIdEvent.getChapterId()) ? getBookChaptersByIdEvent.getChapterId(): getBookChaptersByIdEvent.getPlayRecord().getChapterId());
        request.setCountNext(getBookChaptersByIdEvent.getCountNext());
        request.setCountPrevious(getBookChaptersByIdEvent.getCountPrevious());

        Logger.i(TAG, "loadChapterInfo \uff1a" + request);
        // The cache lookup uses the rebuilt request, but a cached response is built and delivered
        // with the original event.
        List<ChapterInfo> cacheChapter = ChapterInfoCache.getInstance().getChapterInfoListByChapterId(request);
        if (CollectionUtils.isEmpty(cacheChapter)) {
            loadFromService(request, callback, isNewTask);
        } else {
            // The list is non-empty on this branch, so buildResponse does not return null here.
            GetBookChaptersByIdResp rsp = buildResponse(cacheChapter, getBookChaptersByIdEvent);
            notifyLoaded(callback, getBookChaptersByIdEvent, rsp, isNewTask);
        }
    }

    private GetBookChaptersByIdResp buildResponse(List<ChapterInfo> chapterPageList, @NonNull GetBookChaptersByIdEvent request) {
        if (CollectionUtils.isEmpty(chapterPageList)) {
            Logger.e(TAG, "getResultChapters, chapterPageList is empty");
            return null;
        }
        // Sorts the given list in place into the request's order before it is wrapped in the
        // response.
        ChapterLoadHelper.doChapterRspSort(chapterPageList, request.getSort());
        GetBookChaptersByIdResp getChapterInfoResp = new GetBookChaptersByIdResp();
        getChapterInfoResp.setChapters(chapterPageList);
        return getChapterInfoResp;
    }

    private void notifyLoaded(ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callback, GetBookChaptersByIdEvent request, GetBookChaptersByIdResp response, boolean isNewTask) {
        new CallbackRunnable<>(callback, request, response, isNewTask).notifyCallback();
    }

    private void loadFromService(GetBookChaptersByIdEvent request, ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callback, boolean isNewTask) {
        Logger.i(TAG, "loadChapterByIdFromService: start");
        ChapterLoadCallback downloadCallback = new ChapterLoadCallback(callback,
                request, isNewTask);
        downloadCallback.load();
    }

    /**
     * Bridges one network fetch to the outer listener. It holds the listener, the request to send
     * and the isNewTask flag, which is passed on as refresh to getChapterInfoAsync.
     */
    public static class ChapterLoadCallback implements InnerEventListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> {
        public final ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callback;

        public final GetBookChaptersByIdEvent event;

        public final boolean refresh;

        public ChapterLoadCallback(ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callback, GetBookChaptersByIdEvent event, boolean refresh) {
            this.callback = callback;
            this.event = event;
            this.refresh = refresh;
        }

        public void load() {
            Logger.i(TAG, "loadData, load play chapters");
            GetBookChaptersByIdRequest request = new GetBookChaptersByIdRequest(this);
            // This object is passed in as the request's listener, so the outcome comes back to
            // onComplete or onError below.
            request.getChapterInfoAsync(this.event,refresh);
        }

        @Override
        public void onComplete(GetBookChaptersByIdEvent bookChaptersByIdEvent, GetBookChaptersByIdResp getBookChaptersByIdResp) {
            Logger.i(TAG, "loadChapterByIdFromService: success");
            if (this.event == null) {
                Logger.e(TAG, "onComplete, chapterInfoRequest is null");
                return;
            }
            List<ChapterInfo> content = getBookChaptersByIdResp.getChapters();
            // An empty chapter list is reported to the listener as an error with
            // ERROR_CODE_CONTENT_EMPTY, and nothing is cached.
            if (CollectionUtils.isEmpty(content)) {
                Logger.e(TAG, "onComplete, content in resp is null");
                if (this.callback != null) {
                    this.callback.onLoadError(this.event, ERROR_CODE_CONTENT_EMPTY, "content in resp is null");
                }
                return;
            }

            // Copies the chapters so the response list can be sorted in the requested order while
            // content keeps its own order for the cache.
            List<ChapterInfo> originData = ListUtils2.newArrayList();
            originData.addAll(content);
            getBookChaptersByIdResp.setChapters(originData);

            //rsp order as requested
            ChapterLoadHelper.doChapterRspSort(originData, event.getSort());

            if (this.callback != null) {
                this.callback.onLoadCallback(this.event, getBookChaptersByIdResp);
            }

            //rsp order desc ->asc cache
            if (StringUtils4.isEqual(GetBookChaptersByIdEvent.ChaptersByIdSortOrder.DESC.getSort(), this.event.getSort())) {
                ChapterLoadHelper.doChapterRspSort(content, GetBookChaptersByIdEvent.ChaptersByIdSortOrder.ASC.getSort());
            }
            // Saves under the book id of the event passed to onComplete, not under this.event.
            ChapterInfoCache.getInstance().saveChapterList(bookChaptersByIdEvent.getBookId(), content);
        }

        @Override
        public void onError(GetBookChaptersByIdEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "loadChapterByIdFromService, errCode : " + errorCode + " errMsg : " + errorMsg);
            if (this.event == null) {
                Logger.e(TAG, "onError, chapterInfoRequest is null");
                return;
            }

            // Passes the stored event, not the one given to onError, together with the received
            // code and message.
            this.callback.onLoadError(this.event, errorCode, errorMsg);
        }
    }

}
