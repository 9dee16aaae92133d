/*
 * Drives the downloaded-album list screen and its download-count header. Album rows are loaded
 * from the plugin's album store and, unless DeviceUtils.isListenSDK() is true, trimmed to books
 * still on the shelf. When needFilterBook is set, they are trimmed again by asking the book-detail
 * service in pages of 32 ids and removing books whose needHide is 1; the rest go to the adapter
 * and the view listener. The header runs a separate DownloadCountQuery that applies the same shelf
 * and hidden-book steps to unfinished chapters and posts its result to the main thread. Event-bus
 * messages, an album-update broadcast received while paused, and deletes all restart loading
 * through loadData.
 */
package com.huawei.reader.user.impl.download.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.user.impl.download.adapter.AlbumListAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ThreadUtils;
import unnamed.KidModeManager;
import unnamed.PluginManager2;
import unnamed.RequestCallback;
import unnamed.ResultCallback11;
import unnamed.BookDetailRequest;
import unnamed.DownloadViewListener;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.DatabaseCallback2;
import unnamed.OperationData;
import unnamed.AlbumDownloadDao;
import unnamed.DownloadEventBusUtils;
import unnamed.ChapterDBManager;
import unnamed.EventMessage;
import unnamed.DeleteDatabaseCallback;
import unnamed.DownloadCommonUtils;
import unnamed.StringUtils3;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import unnamed.BasePresenter4;
import unnamed.DeviceUtils;
import unnamed.CancelableTask;

/**
 * 下载列表的presenter
 */
public class AlbumListPresenter extends BasePresenter4<DownloadViewListener> implements ResultCallback11<List<DownLoadAlbum>> {
    private static final String TAG = "User_AlbumListPresenter";
    // Book details are requested in pages of this many ids.
    private static final int PAGE_SIZE = 32;
    /**
     * Set by setRecyclerAdapter; until then it is null, and the steps that need it are skipped or
     * only logged.
     */
    public AlbumListAdapter albumListAdapter;
    /**
     * Handle of the count query in flight; startQueryDownloadCount cancels it before submitting a
     * new one, so at most one handle is held.
     */
    public CancelableTask queryDownloadCountTask;
    /**
     * Albums from the latest database query; the shelf and hidden-book checks remove entries from
     * it in place, and loadData resets it to null.
     */
    public List<DownLoadAlbum> downLoadAlbums;
    /**
     * Registered and unregistered by the lifecycle observer set up in the constructor.
     */
    public final AlbumUpdateReceiver albumUpdateReceiver = new AlbumUpdateReceiver();
    /**
     * Read once when the presenter is built; when false, the book-detail step is skipped for both
     * the list and the count.
     */
    public final boolean needFilterBook = KidModeManager.getInstance().isNeedFilterBook();
    /**
     * Paging state shared by refreshAlbumList and callback: pageCount is the number of pages still
     * to fetch and pageIndex the page last requested; both return to 0 when the last page arrives.
     */
    public int pageCount = 0;
    public int pageIndex = 0;
    /**
     * Album ids of the list being paged; refreshAlbumList replaces it and callback clears it after
     * the last page.
     */
    public List<String> bookIds = new ArrayList<>();

    /**
     * Counts unfinished downloads for the header. run reads the plugin count, then asks for
     * unfinished chapters with this object as database callback. onDatabaseSuccess collects ids,
     * may drop books not on the shelf, and then either uses the id count directly or pages
     * book-detail requests through onComplete and subtracts hidden books. Each ending path calls
     * resetAndNotify, which posts the view update to the main thread.
     */
    public static class DownloadCountQuery implements DatabaseCallback2, RequestCallback<GetBookDetailEvent, GetBookDetailResp>, Runnable {
        /**
         * Holds the plugin's count from run. It is replaced by the id count when filtering is off,
         * reduced by the hidden-book count when filtering is on, and forced to 0 on any failure.
         */
        public int downloadCount;
        public List<BookInfo> bookInfoList;
        public List<String> bookIdList = new ArrayList<>();
        public int pageCount = 0;
        public int pageIndex = 0;
        public DownloadViewListener listener;
        public boolean needFilterBook;

        public DownloadCountQuery(@NonNull DownloadViewListener downloadViewListener, boolean needFilterBook) {
            this.listener = downloadViewListener;
            this.needFilterBook = needFilterBook;
        }

        /**
         * Collects one album id per non-null chapter, so an album with several unfinished chapters
         * contributes its id several times, and each copy is counted.
         */
        private List<String> getBookIds(List<DownLoadChapter> list) {
            List<String> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DownLoadChapter downLoadChapter = list.get(i);
                if (downLoadChapter == null) {
                    AppLog.w(TAG, "QueryDownloadCountRunnable,getBookId,downLoadAlbumData is null");
                } else {
                    arrayList.add(downLoadChapter.getAlbumId());
                }
            }
            return arrayList;
        }

        /**
         * Builds one book-detail request for the given ids; this object is the request callback,
         * so replies come to onComplete or onError.
         */
        private void queryBookDetail(List<String> list) {
            GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
            getBookDetailEvent.setBookIds(list);
            new BookDetailRequest(this).getBookDetailAsync(getBookDetailEvent);
        }

        /**
         * Counts books whose needHide is 1; null entries are logged and skipped.
         */
        private int getFilterUnCompleteCount(List<BookInfo> list) {
            int count = 0;
            for (BookInfo bookInfo : list) {
                if (bookInfo == null) {
                    AppLog.w(TAG, "getFilterUnCompleteCount, bookInfo is null");
                } else if (bookInfo.getNeedHide() == 1) {
                    count++;
                }
            }
            return count;
        }

        /**
         * A null shelf set ends the query with a count of 0; otherwise ids not on the shelf are
         * removed in place before paging starts.
         */
        private void filterBooksNotOnShelf(Set<String> set) {
            if (set == null) {
                AppLog.w(TAG, "QueryDownloadCountRunnable,filterBooksNotOnShelf, bookIdsOnShelf is null");
                this.downloadCount = 0;
                resetAndNotify();
                return;
            }
            Iterator<String> it = this.bookIdList.iterator();
            while (it.hasNext()) {
                if (!set.contains(it.next())) {
                    it.remove();
                }
            }
            queryByPage();
        }

        /**
         * Clears the paging state and both lists, then posts updateDownloadView to the main
         * thread; downloadCount is left as it is, so the view sees the final value.
         */
        private void resetAndNotify() {
            this.pageCount = 0;
            this.pageIndex = 0;
            List<String> bookIds = this.bookIdList;
            if (bookIds != null) {
                bookIds.clear();
            }
            List<BookInfo> bookInfos = this.bookInfoList;
            if (bookInfos != null) {
                bookInfos.clear();
            }
            ThreadUtils.postToMain(() -> updateDownloadView());
        }

        /**
         * With filtering on, the page count is ceil(ids / 32): 70 ids give 3 pages and 20 ids give
         * 1. A single page is sent whole; otherwise only the first 32 ids go in this request and
         * onComplete fetches the rest. With filtering off, the number of ids becomes the count.
         */
        private void queryByPage() {
            if (this.needFilterBook) {
                this.pageCount = (int) Math.ceil(this.bookIdList.size() / (double) PAGE_SIZE);
                List<String> list = this.bookIdList;
                if (this.pageCount > 1) {
                    list = list.subList(this.pageIndex, PAGE_SIZE);
                }
                queryBookDetail(list);
                return;
            }
            this.downloadCount = this.bookIdList.size();
            resetAndNotify();
        }

        /**
         * A count of zero hides the download view; any other value is shown through
         * onDownloadGoing.
         */
        private void updateDownloadView() {
            int count = this.downloadCount;
            if (count == 0) {
                this.listener.onHideDownloadView();
            } else {
                this.listener.onDownloadGoing(count);
            }
        }

        /**
         * Each response lowers the pages left by one and moves to the next page. Tracing 70 ids:
         * after the first reply pageCount is 2 and pageIndex 1, so ids 32 to 64 are requested.
         * After the second, pageIndex 2 gives end 96, which is clamped to 70, so ids 64 to 70 are
         * requested. After the third, pageCount is 0 and the collected details are counted.
         */
        @Override
        public void onComplete(GetBookDetailEvent getBookDetailEvent, GetBookDetailResp getBookDetailResp) {
            if (getBookDetailResp == null) {
                AppLog.e(TAG, "QueryDownloadCountRunnable,onComplete,resp is null");
                this.downloadCount = 0;
                resetAndNotify();
                return;
            }
            this.pageCount--;
            this.pageIndex++;
            if (this.bookInfoList == null) {
                this.bookInfoList = new ArrayList<>();
            }
            // Results accumulate across pages; getNonNullList drops null entries from each
            // response list.
            this.bookInfoList.addAll(CollectionUtils.getNonNullList(getBookDetailResp.getBookInfo()));
            if (this.pageCount > 0) {
                int end = (this.pageIndex + 1) * PAGE_SIZE;
                if (end >= this.bookIdList.size()) {
                    end = this.bookIdList.size();
                }
                queryBookDetail(this.bookIdList.subList(this.pageIndex * PAGE_SIZE, end));
                return;
            }
            // If no details came back at all, the count is 0 rather than the unfiltered plugin
            // count.
            if (CollectionUtils.isEmpty(this.bookInfoList)) {
                AppLog.e(TAG, "QueryDownloadCountRunnable,onComplete,bookInfoList is empty or null");
                this.downloadCount = 0;
                resetAndNotify();
                return;
            }
            AppLog.i(TAG, "QueryDownloadCountRunnable,onComplete");
            int hideCount = getFilterUnCompleteCount(this.bookInfoList);
            // For example, a plugin count of 5 with 2 hidden books leaves 3.
            this.downloadCount -= hideCount;
            resetAndNotify();
        }

        /**
         * Any database failure sets the count to 0, which hides the download view.
         */
        @Override
        public void onDatabaseFailure(String errMsg) {
            AppLog.e(TAG, "QueryDownloadCountRunnable,onDatabaseFailure,errMsg " + errMsg);
            this.downloadCount = 0;
            resetAndNotify();
        }

        @Override
        public void onDatabaseSuccess(OperationData dbResult) {
            AppLog.i(TAG, "QueryDownloadCountRunnable，onDatabaseSuccess");
            // The query result is cast to chapters; an empty result, or one with no non-null
            // chapters, ends with a count of 0.
            List<DownLoadChapter> castChapterList = ChapterDBManager.castChapterList(dbResult.getData());
            String warnMsg;
            if (CollectionUtils.isNotEmpty(castChapterList)) {
                this.bookIdList = getBookIds(castChapterList);
                if (CollectionUtils.isNotEmpty(this.bookIdList)) {
                    // When DeviceUtils.isListenSDK() is true, the shelf check is skipped and
                    // every chapter's book id is counted.
                    if (DeviceUtils.isListenSDK()) {
                        queryByPage();
                        return;
                    }
                    // Shelf ids arrive asynchronously through this callback, and the query
                    // continues in filterBooksNotOnShelf.
                    DownloadCommonUtils.queryBooksOnShelf(set -> filterBooksNotOnShelf(set));
                    return;
                }
                warnMsg = "QueryDownloadCountRunnable，onDatabaseSuccess, bookIdList is empty";
            } else {
                warnMsg = "QueryDownloadCountRunnable，onDatabaseSuccess, datas is empty";
            }
            AppLog.w(TAG, warnMsg);
            this.downloadCount = 0;
            resetAndNotify();
        }

        /**
         * A failed page ends the whole count at 0; the details gathered from earlier pages are not
         * used.
         */
        @Override
        public void onError(GetBookDetailEvent getBookDetailEvent, String errorCode, String errorMsg) {
            AppLog.e(TAG, "QueryDownloadCountRunnable,onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            this.downloadCount = 0;
            resetAndNotify();
        }

        /**
         * The plugin count is stored before the chapter query so that the filtered path can
         * subtract hidden books from it.
         */
        @Override
        public void run() {
            int allTaskCount = HRDownloadManagerUtil.getInstance().getAllTaskCount();
            int downLoadCount = PluginManager2.getInstance().getDownLoadCount();
            this.downloadCount = downLoadCount;
            AppLog.i(TAG, "downloadCount:" + downLoadCount + ",allTaskCount:" + allTaskCount);
            // When the plugin count and the download manager's task count differ and the plugin
            // count is not negative, the manager's stored task count is reset to the plugin count;
            // a negative count leaves it unchanged.
            if (downLoadCount != allTaskCount && downLoadCount >= 0) {
                HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(downLoadCount);
            }
            // Results come back to onDatabaseSuccess or onDatabaseFailure on this object.
            PluginManager2.getInstance().getChapterUnCompleteList(this, "QueryById");
        }
    }

    /**
     * Handles one page of book details for the album list. It removes, in place, the albums whose
     * book is flagged hidden and then hands the list to the result callback, which is the
     * presenter's callback method; that method drives any further pages.
     */
    public static class BookDetailListener implements RequestCallback<GetBookDetailEvent, GetBookDetailResp> {
        public ResultCallback11<List<DownLoadAlbum>> downLoadAlbumListCallback;
        public List<DownLoadAlbum> downLoadAlbums;

        public BookDetailListener(ResultCallback11<List<DownLoadAlbum>> resultCallback3, List<DownLoadAlbum> list) {
            this.downLoadAlbumListCallback = resultCallback3;
            this.downLoadAlbums = list;
        }

        /**
         * For each book whose needHide is 1, every album with a matching id is removed, while null
         * album entries are kept. The callback is invoked once, after all books have been checked.
         */
        private void filterDownLoadAlbum(List<BookInfo> list) {
            for (BookInfo bookInfo : list) {
                if (bookInfo == null) {
                    AppLog.w(TAG, "filterDownLoadAlbum, bookInfo is null");
                } else if (bookInfo.getNeedHide() == 1) {
                    String bookId = bookInfo.getBookId();
                    Iterator<DownLoadAlbum> it = this.downLoadAlbums.iterator();
                    while (it.hasNext()) {
                        DownLoadAlbum downLoadAlbum = it.next();
                        if (downLoadAlbum != null && StringUtils3.isEqual(bookId, downLoadAlbum.getAlbumId())) {
                            AppLog.i(TAG, "filterDownLoadAlbum remove book is: " + downLoadAlbum.getAlbumId());
                            it.remove();
                        }
                    }
                }
            }
            this.downLoadAlbumListCallback.callback(this.downLoadAlbums);
        }

        /**
         * A null callback ends with only a log. A null response or an empty detail list passes the
         * albums through unfiltered, so that page hides nothing.
         */
        @Override
        public void onComplete(GetBookDetailEvent getBookDetailEvent, GetBookDetailResp getBookDetailResp) {
            if (this.downLoadAlbumListCallback == null) {
                AppLog.e(TAG, "QueryBookDetailListener,onComplete, downLoadAlbumListCallback is null");
                return;
            }
            if (getBookDetailResp == null) {
                AppLog.e(TAG, "QueryBookDetailListener,onComplete,getBookDetailResp is null");
                this.downLoadAlbumListCallback.callback(this.downLoadAlbums);
                return;
            }
            List<BookInfo> bookInfo = getBookDetailResp.getBookInfo();
            if (CollectionUtils.isEmpty(bookInfo)) {
                AppLog.e(TAG, "QueryBookDetailListener,onComplete,bookInfoList is empty or null");
                this.downLoadAlbumListCallback.callback(this.downLoadAlbums);
                return;
            }
            AppLog.i(TAG, "QueryBookDetailListener,onComplete");
            filterDownLoadAlbum(bookInfo);
        }

        /**
         * Delivers a new empty list instead of the albums, so the presenter receives no albums for
         * this page.
         */
        @Override
        public void onError(GetBookDetailEvent getBookDetailEvent, String errorCode, String errorMsg) {
            if (this.downLoadAlbumListCallback == null) {
                AppLog.e(TAG, "QueryBookDetailListener,onError downLoadAlbumListCallback is null");
                return;
            }
            AppLog.e(TAG, "QueryBookDetailListener,onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            this.downLoadAlbumListCallback.callback(new ArrayList<>());
        }
    }

    /**
     * Reloads the list when it receives an ALBUM_UPDATE local broadcast; other actions are
     * ignored. The intent is wrapped in SafeIntent before its action is read.
     */
    public class AlbumUpdateReceiver extends BroadcastReceiver {
        public AlbumUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils3.isEqual(new SafeIntent(intent).getAction(), "ALBUM_UPDATE")) {
                AlbumListPresenter.this.loadData();
            }
        }
    }

    /**
     * The observer on the activity lifecycle controls the receiver's registration; ON_DESTROY
     * unregisters it as well as ON_RESUME.
     */
    public AlbumListPresenter(DownloadViewListener downloadViewListener, @NonNull FragmentActivity fragmentActivity) {
        super(downloadViewListener);
        fragmentActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                // Album updates are only listened for while the page is paused.
                switch (event) {
                    case ON_RESUME:
                    case ON_DESTROY:
                        LocalBroadcastManager.getInstance(fragmentActivity).unregisterReceiver(AlbumListPresenter.this.albumUpdateReceiver);
                        break;
                    case ON_PAUSE:
                        LocalBroadcastManager.getInstance(fragmentActivity).registerReceiver(AlbumListPresenter.this.albumUpdateReceiver, new IntentFilter("ALBUM_UPDATE"));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Cancels any earlier count query first, so a newer request replaces an older one.
     */
    private void startQueryDownloadCount(DownloadViewListener downloadViewListener) {
        cancelQueryDownloadCount();
        this.queryDownloadCountTask = ThreadUtils.emergencySubmit(new DownloadCountQuery(downloadViewListener, this.needFilterBook));
    }

    /**
     * Called with the shelf ids. A null set adds nothing, and an album not on the shelf is logged
     * and not added.
     */
    private void addItemIfOnShelf(DownLoadAlbum downLoadAlbum, Set<String> set) {
        if (set == null) {
            AppLog.w(TAG, "insertOrUpdateItemAdd, queryBooksOnShelf booIds is null ");
        } else if (set.contains(downLoadAlbum.getAlbumId())) {
            this.albumListAdapter.addOrUpdateItem(downLoadAlbum);
        } else {
            AppLog.w(TAG, "insertOrUpdateItemAdd, queryBooksOnShelf ,book is not on shelf");
        }
    }

    private void setAdapterData(List<DownLoadAlbum> list) {
        AlbumListAdapter adapter = this.albumListAdapter;
        if (adapter != null) {
            adapter.setDataSet(list);
        }
    }

    /**
     * Pushes the list to the adapter before telling the view. An empty or null list hides the
     * recycler list; otherwise the view gets the size and whether the adapter is in edit mode.
     * Without a view callback nothing changes, including the adapter.
     */
    private void dealDownLoadAlbumList(List<DownLoadAlbum> list) {
        DownloadViewListener downloadViewListener = getCallback();
        if (downloadViewListener == null) {
            AppLog.w(TAG, "dealDownLoadAlbumList, callback is null");
            return;
        }
        setAdapterData(list);
        if (CollectionUtils.isEmpty(list)) {
            downloadViewListener.onHideRecycleList();
        } else {
            AlbumListAdapter adapter = this.albumListAdapter;
            downloadViewListener.onShowRecycleList(list.size(), adapter != null && adapter.isInEditMode());
        }
    }

    /**
     * Null albums are skipped, so the id list can be shorter than the album list.
     */
    private List<String> getBookIds(List<DownLoadAlbum> list) {
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DownLoadAlbum downLoadAlbum = list.get(i);
            if (downLoadAlbum == null) {
                AppLog.w(TAG, "getBookId,data is null");
            } else {
                arrayList.add(downLoadAlbum.getAlbumId());
            }
        }
        return arrayList;
    }

    /**
     * Removes albums whose id is not among the shelf ids, keeping null entries. If the shelf set
     * or the album list is empty, the album list is cleared instead, so the screen shows no
     * albums. Both paths end in refreshAlbumList.
     */
    private void filterBooksNotOnShelf(Set<String> set) {
        if (!CollectionUtils.isEmpty(set) && !CollectionUtils.isEmpty(this.downLoadAlbums)) {
            Iterator<DownLoadAlbum> it = this.downLoadAlbums.iterator();
            while (it.hasNext()) {
                DownLoadAlbum next = it.next();
                if (next != null && !set.contains(next.getAlbumId())) {
                    it.remove();
                }
            }
            refreshAlbumList();
            return;
        }
        AppLog.w(TAG, "filterBooksNotOnShelf, bookIdsOnShelf or downLoadAlbums is empty");
        List<DownLoadAlbum> list = this.downLoadAlbums;
        if (list != null) {
            list.clear();
        }
        refreshAlbumList();
    }

    /**
     * Adds one album from an event without reloading the whole list; needRefresh is cleared
     * because the adapter is updated directly.
     */
    private void insertOrUpdateItemAdd(DownLoadAlbum downLoadAlbum) {
        if (this.albumListAdapter == null) {
            AppLog.w(TAG, "insertOrUpdateItemAdd, adapter is null. ");
            return;
        }
        this.needRefresh = false;
        if (DeviceUtils.isListenSDK()) {
            this.albumListAdapter.addOrUpdateItem(downLoadAlbum);
            return;
        }
        DownloadCommonUtils.queryBooksOnShelf(set -> addItemIfOnShelf(downLoadAlbum, set));
    }

    /**
     * The ids are copied into a new list because callback later clears bookIds, and the list
     * passed in may be a subList view of it.
     */
    private void queryBookDetail(List<String> bookIds, List<DownLoadAlbum> albums) {
        GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
        getBookDetailEvent.setBookIds(new ArrayList<>(bookIds));
        new BookDetailRequest(new BookDetailListener(this, albums)).getBookDetailAsync(getBookDetailEvent);
    }

    /**
     * bookIds is rebuilt inside the condition, so it changes only when filtering is on and albums
     * exist. Paging mirrors DownloadCountQuery.queryByPage: a single page is sent whole, otherwise
     * the first 32 ids, and each reply arrives at callback. When filtering is off or no ids
     * remain, the albums are shown at once.
     */
    private void refreshAlbumList() {
        if (this.needFilterBook && CollectionUtils.isNotEmpty(this.downLoadAlbums)
                && !CollectionUtils.isEmpty(this.bookIds = getBookIds(this.downLoadAlbums))) {
            this.pageCount = (int) Math.ceil(this.bookIds.size() / (double) PAGE_SIZE);
            List<String> list = this.bookIds;
            if (this.pageCount > 1) {
                list = list.subList(this.pageIndex, PAGE_SIZE);
            }
            queryBookDetail(list, this.downLoadAlbums);
        } else {
            dealDownLoadAlbumList(this.downLoadAlbums);
        }
    }

    /**
     * The database result is converted to albums. Unless DeviceUtils.isListenSDK() is true, the
     * albums are checked against the shelf asynchronously before refreshAlbumList runs.
     */
    @Override
    public void onQuerySuccess(OperationData dbResult) {
        this.downLoadAlbums = CollectionUtils.objToList(dbResult.getData(), DownLoadAlbum.class);
        this.needRefresh = false;
        if (DeviceUtils.isListenSDK()) {
            refreshAlbumList();
        } else {
            DownloadCommonUtils.queryBooksOnShelf(set -> filterBooksNotOnShelf(set));
        }
    }

    /**
     * The list is reloaded before the delete is announced on the event bus.
     */
    @Override
    public void onDeleteSuccess(OperationData dbResult) {
        loadData();
        DownloadEventBusUtils.postDownloadProgress(dbResult, DeleteDatabaseCallback.DeleteType.DELETE_ALBUM);
    }

    @Override
    public void onDeleteFailed(String operationType) {
        AppLog.w(TAG, "handleDeleteFailed operationType = " + operationType);
    }

    /**
     * Called by BookDetailListener once per page with the filtered albums. Later pages reuse the
     * same list, so removals from earlier pages carry forward. For example, 40 ids give 2 pages,
     * and after the first reply pageIndex is 1, so ids 32 to 40 are requested. After the last page
     * the paging state is reset and the list is shown.
     */
    @Override
    public void callback(List<DownLoadAlbum> list) {
        AppLog.i(TAG, "callback");
        this.pageCount--;
        this.pageIndex++;
        if (this.pageCount > 0) {
            int end = (this.pageIndex + 1) * PAGE_SIZE;
            if (end >= this.bookIds.size()) {
                end = this.bookIds.size();
            }
            queryBookDetail(this.bookIds.subList(this.pageIndex * PAGE_SIZE, end), list);
            return;
        }
        List<String> bookIdList = this.bookIds;
        if (bookIdList != null) {
            bookIdList.clear();
        }
        this.pageCount = 0;
        this.pageIndex = 0;
        dealDownLoadAlbumList(list);
    }

    /**
     * Does nothing when no task is held; otherwise it cancels the task and drops the handle, so a
     * later call does not cancel it again.
     */
    public void cancelQueryDownloadCount() {
        CancelableTask cancelableTask = this.queryDownloadCountTask;
        if (cancelableTask != null) {
            cancelableTask.cancel();
            this.queryDownloadCountTask = null;
        }
    }

    /**
     * On failure the list is hidden and the adapter is emptied with null data; without a view
     * callback nothing changes.
     */
    @Override
    public void onQueryFailed(String str) {
        DownloadViewListener downloadViewListener = getCallback();
        if (downloadViewListener == null) {
            AppLog.w(TAG, "handleQueryFailed callback is null");
            return;
        }
        downloadViewListener.onHideRecycleList();
        setAdapterData(null);
    }

    public AlbumListAdapter getAdapter() {
        return this.albumListAdapter;
    }

    /**
     * Drops the old albums and asks the plugin for the album list, passing this presenter as the
     * result callback.
     */
    @Override
    public void loadData() {
        this.downLoadAlbums = null;
        PluginManager2.getInstance().getAlbumList(this, "QueryById");
    }

    /**
     * Starts a new count query only when a view callback exists.
     */
    public void loadTitle() {
        DownloadViewListener downloadViewListener = getCallback();
        if (downloadViewListener == null) {
            AppLog.w(TAG, "loadTitle callback is null");
            return;
        }
        startQueryDownloadCount(downloadViewListener);
    }

    /**
     * While the adapter is in edit mode, messages are not applied and needRefresh is set instead.
     * Only the album action is handled. Request codes 266 and 4104 reload the list; 4102 adds or
     * updates the single album and reloads the header count; 4105 reloads the header count and
     * then the list. Any other code is only logged.
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        AlbumListAdapter adapter = this.albumListAdapter;
        if (adapter == null) {
            AppLog.e(TAG, "onEventMessageReceive adapter is null");
            return;
        }
        if (adapter.isInEditMode()) {
            AppLog.i(TAG, "onEventMessageReceive, isInEditMode == true. ");
            this.needRefresh = true;
            return;
        }
        if ("com.huawei.reader.user.download.action.album".equals(eventMessage.getAction())) {
            int requestCode = DownloadEventBusUtils.getRequestCode(eventMessage);
            AppLog.i(TAG, "onEventMessageReceive requestCode:" + requestCode);
            if (requestCode != 266) {
                if (requestCode == 4102) {
                    DownLoadAlbum resultAlbum = DownloadEventBusUtils.getResultAlbum(eventMessage);
                    if (resultAlbum != null) {
                        insertOrUpdateItemAdd(resultAlbum);
                    }
                    loadTitle();
                    return;
                }
                if (requestCode != 4104) {
                    if (requestCode != 4105) {
                        AppLog.w(TAG, "onEventMessageReceive other requestCode:" + requestCode);
                        return;
                    }
                    loadTitle();
                }
            }
            loadData();
        }
    }

    /**
     * Deletes only in edit mode with at least one selected album. DeleteDatabaseCallback reports
     * back to this presenter, whose onDeleteSuccess reloads the list.
     */
    @Override
    public void performDelete() {
        AlbumListAdapter adapter = this.albumListAdapter;
        if (adapter != null && adapter.isInEditMode()) {
            List<DownLoadAlbum> selectDatas = this.albumListAdapter.getSelectDatas();
            if (selectDatas.size() > 0) {
                DeleteDatabaseCallback deleteDatabaseCallback = new DeleteDatabaseCallback(this, DeleteDatabaseCallback.DeleteType.DELETE_ALBUM);
                deleteDatabaseCallback.setDeleteDownLoadAlbumList(selectDatas);
                AlbumDownloadDao.getInstance().deleteItems(deleteDatabaseCallback, "DeleteById", selectDatas);
            }
        }
    }

    /**
     * Creates the adapter, stores it as both albumListAdapter and the inherited recyclerAdapter,
     * and attaches it to the given RecyclerView with a vertical linear layout.
     */
    public void setRecyclerAdapter(Fragment fragment, RecyclerView recyclerView, AlbumListAdapter.ItemJumpListener itemJumpListener, DownloadViewListener downloadViewListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        this.albumListAdapter = new AlbumListAdapter(fragment.getActivity(), itemJumpListener, downloadViewListener);
        this.recyclerAdapter = this.albumListAdapter;
        recyclerView.setAdapter(this.albumListAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Every item gets the same bottom gap, taken from the reader_margin_m dimension,
                // and no other offset.
                rect.set(0, 0, 0, (int) ResourceUtils.getDimension(com.huawei.reader.listen.R.dimen.reader_margin_m));
            }
        });
    }
}
