/*
 * Loads a book's chapter list and hands one page of it to a callback, either from the content
 * cache or by fetching the full list from the server. There are two entry points: an event-based
 * one that slices by offset and count, and a query-based one that picks a start chapter (by
 * chapter offset, chapter id or play record) and slices a page around it. On a cache miss the
 * query path uses the paged service when the network is connected and a chapter list task
 * otherwise, falling back to the service if that task fails or returns nothing. Fetched chapters
 * are numbered with offsets, cached, sorted and sliced, and the result is delivered by a task
 * posted to the main thread or a background pool.
 */
package com.huawei.reader.content.model.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.content.model.ChapterLoader;
import com.huawei.reader.content.model.bean.ChapterQuery;
import com.huawei.reader.content.model.bean.PageInfo;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import com.huawei.reader.content.model.task.ChapterListTask;
import unnamed.BookInfoOperateUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.request.GetBookChaptersReq;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.http.response.GetBookChaptersResp.NextFlag;
import com.huawei.reader.utils.base.HRTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import unnamed.GetBookChaptersByIdTask.ChapterLoadCallback;

/**
 * Holds no per-load state of its own; each service fetch keeps its pages and position in its own
 * ServiceChapterLoader.
 */
public final class LoadChaptersImpl implements ChapterLoader {
    private static final String TAG = "Content_Audio_LoadChaptersImpl";

    private LoadChaptersImpl() {
    }

    public static LoadChaptersImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class is initialised only on first access, so the single instance is created on
     * the first getInstance call, and JVM class initialisation makes that creation happen once.
     */
    public static class InstanceHolder {
        public static final LoadChaptersImpl INSTANCE = new LoadChaptersImpl();

        public static LoadChaptersImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Event-based entry. If either argument is null it only logs and returns, so the caller hears
     * nothing. A cache hit is sliced by offset and count and always delivered on the main thread.
     * A miss fetches every page from the service.
     */
    @Override
    public void loadChapterInfo(GetBookChaptersEvent chapterInfoEvent, ChapterLoadCallback chapterInfoCallBack) {
        Logger.i(TAG, "enter into loadChapterInfo");
        if (chapterInfoEvent == null || chapterInfoCallBack == null) {
            Logger.e(TAG, "loadChapterInfo chapterInfoEvent or chapterInfoCallBack is null");
            return;
        }
        List<ChapterInfo> chapterInfoList =
            ContentCacheManager.getInstance().getChapters(chapterInfoEvent.getBookId());
        if (CollectionUtils.isEmpty(chapterInfoList)) {
            loadByEvent(chapterInfoEvent,
                chapterInfoCallBack);
        } else {
            Logger.i(TAG, "chapters has cache");
            postResult(chapterInfoCallBack, chapterInfoEvent,
                getResultChaptersByEvent(chapterInfoList, chapterInfoEvent), true);
        }
    }

    private void loadByEvent(GetBookChaptersEvent chapterInfoEvent,
                             ChapterLoadCallback chapterInfoCallBack) {
        new ServiceChapterLoader(chapterInfoEvent, chapterInfoCallBack).loadData();
    }

    /**
     * Sorts the given list in place, then returns a subList view from the event's offset. Example
     * with 10 chapters: offset 2 and count 3 give indices 2..4 with a next page; offset 8 and
     * count 5 clamp the end to 10 with no next page. An offset of 10 or more returns an empty list
     * and no next page, without sorting.
     */
    private GetBookChaptersResp getResultChaptersByEvent(List<ChapterInfo> chapterInfoList,
                                                         GetBookChaptersEvent chapterInfoEvent) {
        int chapterInfoCount = chapterInfoList.size();
        List<ChapterInfo> chapterInfos;
        GetBookChaptersResp getBookChaptersResp = new GetBookChaptersResp();
        if (chapterInfoEvent.getOffset() >= chapterInfoCount) {
            chapterInfos = new ArrayList<>();
            getBookChaptersResp.setChapters(chapterInfos);
            getBookChaptersResp.setHasNextPage(NextFlag.NOT_NEXT.getHasNext());
            return getBookChaptersResp;
        } else {
            sortChapters(chapterInfoList, chapterInfoEvent.getSort());
            int endIndex;
            if (chapterInfoEvent.getOffset() + chapterInfoEvent.getCount() > chapterInfoCount) {
                endIndex = chapterInfoCount;
            } else {
                endIndex = (chapterInfoEvent.getOffset() + chapterInfoEvent.getCount());
            }
            // A negative count means "everything from the offset to the end".
            if (chapterInfoEvent.getCount() < 0) {
                endIndex = chapterInfoCount;
            }
            chapterInfos = chapterInfoList.subList(chapterInfoEvent.getOffset(), endIndex);
            getBookChaptersResp.setChapters(chapterInfos);
            if (endIndex < chapterInfoCount) {
                getBookChaptersResp.setHasNextPage(NextFlag.HAS_NEXT.getHasNext());
            } else {
                getBookChaptersResp.setHasNextPage(NextFlag.NOT_NEXT.getHasNext());
            }
            return getBookChaptersResp;
        }
    }


    /**
     * Query-based entry. A cache hit is served straight from the cached list, and the callback
     * receives a null event on this path.
     */
    @Override
    public void loadChapterInfo(@NonNull ChapterQuery request,
        @NonNull ChapterLoadCallback callback,
        boolean callbackMain) {
        Logger.i(TAG, "enter into loadChapterInfo");
        // 查询缓存，有缓存，直接返回缓存
        List<ChapterInfo> chapters = ContentCacheManager.getInstance().getChapters(request.getBookId());
        if (CollectionUtils.isEmpty(chapters)) {
            if (NetworkStartup.isNetworkConn()) {
                // 从分页接口查询
                loadFromService(request, callback, callbackMain);
            } else {
                // 无网络时通过章节列表任务加载
                loadFromRemote(request, callback, callbackMain);
            }
        } else {
            ChapterQuery finalRequest = request;
            postResult(callback, null, getResultChapters(chapters, finalRequest), callbackMain);

        }
    }

    /**
     * Sorts in place by each chapter's offset field, so the offsets must already have been
     * assigned, as setChapterOffsets does before caching.
     */
    private void sortChapters(List<ChapterInfo> chapterInfoList, String sortType) {
        Collections.sort(chapterInfoList, new ChapterInfoComparator(sortType));
    }

    /**
     * Returns null for an empty list. The start index found here is stored as the response's start
     * offset, even when paginateChapters derives its position from the chapter offset instead.
     */
    private GetBookChaptersResp getResultChapters(List<ChapterInfo> chapterInfoList, ChapterQuery request) {
        if (CollectionUtils.isEmpty(chapterInfoList)) {
            Logger.e(TAG, "getResultChapters chapterInfoList is empty");
            return null;
        }
        GetBookChaptersResp response = new GetBookChaptersResp();
        sortChapters(chapterInfoList, request.getSort());

        int startIndex = findStartIndex(chapterInfoList, request);
        response.setStartOffset(startIndex);

        return paginateChapters(chapterInfoList, request, response, startIndex);
    }

    /**
     * Picks the start index in priority order: the 1-based chapter offset if it falls inside the
     * list, then the chapter id, then the play record's chapter id, and finally 0.
     */
    private int findStartIndex(List<ChapterInfo> chapterInfoList, ChapterQuery request) {
        int startIndex = -1;
        // 有章节offset时优先使用章节offset
        Integer chapterOffset = request.getChapterOffset();
        // The assignment inside the condition turns the 1-based offset into an index; offset 1
        // gives index 0. The else branch resets it because an out-of-range value, such as 15 for a
        // 10-chapter list, would otherwise survive.
        if (chapterOffset != null && (startIndex = chapterOffset - 1) >= 0
            && startIndex < chapterInfoList.size()) {
        } else {
            startIndex = -1;
        }
        // 无章节offset时用章节id
        if (startIndex == -1) {
            startIndex = findChapterIndex(chapterInfoList, request.getChapterId());
        }
        // 章节id也未找到时使用播放记录
        if (startIndex == -1 && request.getPlayRecord() != null) {
            startIndex = findChapterIndex(chapterInfoList, request.getPlayRecord().getChapterId());
        }
        if (startIndex == -1) {
            startIndex = 0;
        }
        return startIndex;
    }

    //分页查询
    private GetBookChaptersResp paginateChapters(List<ChapterInfo> chapterInfoList, ChapterQuery request,
        GetBookChaptersResp response, int startIndex) {
        // Unlike findStartIndex, a present chapter offset is clamped into range rather than
        // skipped. With 10 chapters, an offset of 0 gives index 0 and an offset of 25 gives index
        // 9.
        int chapterOffset = startIndex;
        if (request.getChapterOffset() != null) {
            chapterOffset = request.getChapterOffset() - 1;
            if (chapterOffset < 0) {
                chapterOffset = 0;
            } else if (chapterOffset >= chapterInfoList.size()) {
                chapterOffset = chapterInfoList.size() - 1;
            }
        }
        PageInfo pageInfo = request.getPageInfo();

        int fromIndex;
        // The page start is relative to the chosen chapter and may be negative to include earlier
        // chapters. Example: index 20, start -5, count 10, size 100 gives indices 15 to 25 and a
        // next page. A sum below 0 is raised to 0.
        fromIndex = chapterOffset + pageInfo.getStart();
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int toIndex;
        if (chapterInfoList.size() < (fromIndex + pageInfo.getCount())) {
            toIndex = chapterInfoList.size();
        } else {
            toIndex = fromIndex + pageInfo.getCount();
        }
        response.setChapters(CollectionUtils.getSubList(chapterInfoList, fromIndex, toIndex));
        // 区分是否还有下一页数据
        if (toIndex < chapterInfoList.size()) {
            response.setHasNextPage(NextFlag.HAS_NEXT.getHasNext());
        } else {
            response.setHasNextPage(NextFlag.NOT_NEXT.getHasNext());
        }
        return response;
    }

    /**
     * Linear scan that returns the index of the first chapter with a matching id, or -1 when the
     * id is blank or not found.
     */
    private int findChapterIndex(List<ChapterInfo> chapterInfoList, String chapterId) {
        int index = 0;
        boolean findChapter = false;
        if (StringUtils.isNotBlank(chapterId)) {
            for (ChapterInfo chapterInfo : chapterInfoList) {
                if (StringUtils.isEqual(chapterInfo.getChapterId(), chapterId)) {
                    findChapter = true;
                    break;
                }
                index++;
            }
        }

        if (!findChapter) {
            index = -1;
        }
        return index;
    }

    /**
     * Wraps the result in a CallbackTask so that delivery runs on the main thread or on a
     * background pool thread, as the caller chose.
     */
    private void postResult(ChapterLoadCallback callback, GetBookChaptersEvent event,
        GetBookChaptersResp result, boolean callbackMain) {
        CallbackTask task = new CallbackTask(callback, event, result);
        if (callbackMain) {
            ThreadPoolUtil.postToMain(task);
        } else {
            ThreadPoolUtil.backgroundSubmit(task);
        }
    }

    /**
     * Unlike postResult, calls onLoadError directly on the current thread.
     */
    private void notifyLoadError(ChapterLoadCallback callback, GetBookChaptersEvent event, String errorCode,
        String errorMsg) {
        if (callback != null) {
            callback.onLoadError(event, errorCode, errorMsg);
        }
    }

    /**
     * Offline path. Non-empty data is cached and then paged like a cache hit. An empty result or a
     * failure falls back to the paged service request.
     */
    private void loadFromRemote(ChapterQuery request, ChapterLoadCallback callback,
        boolean callbackMain) {
        new ChapterListTask(request.getBookId(), new ChapterListTask.Callback() {
            @Override
            public void onSucceeded(List<ChapterInfo> data) {
                if (CollectionUtils.isNotEmpty(data)) {
                    ContentCacheManager.getInstance().addChapters(request.getBookId(), data);
                    postResult(callback, null, getResultChapters(data, request), callbackMain);
                } else {
                    // 非正常情况，再去服务器分页查询一下
                    loadFromService(request, callback, callbackMain);
                }
            }

            @Override
            public void onFail() {
                loadFromService(request, callback, callbackMain);
            }
        }).startTask();
    }

    private void loadFromService(ChapterQuery request, ChapterLoadCallback callback, boolean callbackMain) {
        new ServiceChapterLoader(callback, request, callbackMain).loadData();
    }

    /**
     * One instance per service load. It accumulates every page into chapters, moving mOffset
     * forward by pageSize after each page that reports a next page; for 2500 chapters it requests
     * offsets 0, 1000 and 2000. Exactly one of request or event is set by the constructors, and
     * later steps branch on request being null to decide which path they serve.
     */
    public class ServiceChapterLoader implements
        BaseHttpCallBackListener<GetBookChaptersEvent, GetBookChaptersResp> {
        public GetBookChaptersEvent event;
        public int mOffset = 0;
        public int pageSize = 1000;
        public List<ChapterInfo> chapters = new ArrayList<>();
        public ChapterLoadCallback callback;
        public ChapterQuery request;
        /**
         * Defaults to true, and the event constructor leaves it unchanged, so event loads always
         * post results to the main thread.
         */
        public boolean callbackMain = true;

        public ServiceChapterLoader(ChapterLoadCallback callback, ChapterQuery request, boolean callbackMain) {
            this.callback = callback;
            this.request = request;
            this.callbackMain = callbackMain;
        }

        public ServiceChapterLoader(GetBookChaptersEvent event, ChapterLoadCallback callback) {
            this.event = event;
            this.callback = callback;
        }

        /**
         * Builds a fresh request event for each page from the current mOffset. Query loads stamp
         * the current local time, while event loads copy the original event's start time. The
         * loader itself is the listener, so onComplete or onError fires for each page.
         */
        public void loadData() {
            GetBookChaptersReq getBookChaptersReq = new GetBookChaptersReq(this);
            if (request != null) {
                GetBookChaptersEvent spEvent = new GetBookChaptersEvent();
                spEvent.setSpId(request.getSpId());
                spEvent.setSort(request.getSort());
                spEvent.setBookId(request.getBookId());
                spEvent.setOffset(mOffset);
                spEvent.setCount(pageSize);
                spEvent.setStartTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
                getBookChaptersReq.getChapterInfoAsync(spEvent, callbackMain);
            } else {
                GetBookChaptersEvent spEvent = new GetBookChaptersEvent();
                spEvent.setSpId(event.getSpId());
                spEvent.setSort(event.getSort());
                spEvent.setBookId(event.getBookId());
                spEvent.setOffset(mOffset);
                spEvent.setCount(pageSize);
                spEvent.setStartTs(event.getStartTs());

                getBookChaptersReq.getChapterInfoAsync(spEvent, callbackMain);
            }
        }

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
            // An empty page, even after earlier successful pages, ends the whole load with an
            // error and drops what was gathered. The error carries the loader's own event, which
            // is null for query loads.
            if (CollectionUtils.isEmpty(resp.getChapters())) {
                Logger.e(TAG, "GetChaptersFromService error");
                notifyLoadError(callback, this.event, "-1", "resp is null");
                return;
            }
            // Null entries are skipped, so the accumulated list holds only real chapters.
            for (ChapterInfo chapterInfo : resp.getChapters()) {
                if (chapterInfo == null) {
                    Logger.e(TAG, "GetChaptersFromService error chapterInfo is null");
                    continue;
                }
                chapters.add(chapterInfo);
            }
            // 章节数大于pageSize时，循环调用，取全量数据
            if (resp.getHasNextPage() == NextFlag.HAS_NEXT.getHasNext()) {
                mOffset += pageSize;
                loadData();
            } else {
                // Offsets are assigned in received order before caching, because sorting and
                // slicing both rely on them.
                if (request != null) {
                    setChapterOffsets(chapters, request.getSort());
                } else {
                    setChapterOffsets(chapters, this.event.getSort());
                }
                // Both paths cache the full list. The event path also broadcasts that the book's
                // chapters changed before slicing by offset and count.
                if (request != null) {
                    ContentCacheManager.getInstance().addChapters(request.getBookId(), chapters);
                    GetBookChaptersResp result = getResultChapters(chapters, request);
                    if (result == null) {
                        notifyLoadError(callback, event, "-1", "resp is null");
                    } else {
                        postResult(callback, event, result, callbackMain);
                    }
                } else {
                    ContentCacheManager.getInstance().addChapters(this.event.getBookId(), chapters);
                    BookInfoOperateUtils.notifyAllChaptersChanged(this.event.getBookId(), false);
                    GetBookChaptersResp result = getResultChaptersByEvent(chapters, this.event);
                    postResult(callback, this.event, result, callbackMain);
                }

            }
        }

        /**
         * Reports the error with the failing page's event. For event loads it also broadcasts a
         * chapter change, and chapters from earlier pages are not cached.
         */
        @Override
        public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "LoadChapterFromService onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            notifyLoadError(callback, event, errorCode, errorMsg);
            if (this.event != null) {
                BookInfoOperateUtils.notifyAllChaptersChanged(this.event.getBookId(), false);
            }
        }

        /**
         * Numbers chapters in received order and does nothing when the list is empty or the first
         * chapter has no book id. Any sort value other than "asc" is treated as descending. For
         * example, three chapters received in descending order get 2, 1, 0, so offset 0 always
         * marks the first chapter in ascending order.
         */
        private void setChapterOffsets(List<ChapterInfo> chapterInfoList, String sort) {
            if (CollectionUtils.isEmpty(chapterInfoList)) {
                Logger.e(TAG, "setChapterOffset chapterInfoList null or Empty");
                return;
            }

            if (StringUtils.isEmpty(chapterInfoList.get(0).getBookId())) {
                Logger.e(TAG, "setChapterOffset bookid null or Empty");
                return;
            }

            if (StringUtils.isEqual(sort, "asc")) {
                setAscOffsets(chapterInfoList);
            } else {
                setDescOffsets(chapterInfoList);
            }
        }

        private void setDescOffsets(List<ChapterInfo> chapterInfoList) {
            int offsetValue = chapterInfoList.size();

            for (ChapterInfo chapterInfo : chapterInfoList) {
                offsetValue--;
                chapterInfo.setOffset(offsetValue);
            }
        }

        private void setAscOffsets(List<ChapterInfo> chapterInfoList) {
            int offsetValue = 0;

            for (ChapterInfo chapterInfo : chapterInfoList) {
                chapterInfo.setOffset(offsetValue++);
            }
        }
    }

    /**
     * Orders chapters by descending offset only when the sort equals the DESC value. Any other
     * value, including null, gives ascending order.
     */
    public static final class ChapterInfoComparator implements Serializable, Comparator<ChapterInfo> {
        public static final long serialVersionUID = 8338621955769118870L;
        public String mSort;

        public ChapterInfoComparator(String sort) {
            this.mSort = sort;
        }

        @Override
        public int compare(ChapterInfo left, ChapterInfo right) {
            if (GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort().equals(mSort)) {
                return Integer.compare(right.getOffset(), left.getOffset());
            } else {
                return Integer.compare(left.getOffset(), right.getOffset());
            }
        }
    }

    /**
     * Runnable that carries the callback, event and response to the thread chosen by postResult.
     * It does nothing when the callback is null.
     */
    public static class CallbackTask implements Runnable {
        public ChapterLoadCallback callback;
        public GetBookChaptersEvent event;
        public GetBookChaptersResp resp;

        public CallbackTask(ChapterLoadCallback callback, GetBookChaptersEvent event, GetBookChaptersResp resp) {
            this.callback = callback;
            this.event = event;
            this.resp = resp;
        }

        @Override
        public void run() {
            if (this.callback != null) {
                this.callback.onLoadCallback(event, resp);
            }
        }
    }
}
