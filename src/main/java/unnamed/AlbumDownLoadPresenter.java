/*
 * Loads unfinished chapter downloads from the local database, filters them and shows them in a
 * RecyclerView, then keeps the rows current from download events posted on the event bus. A load
 * runs loadData, then onQuerySuccess, then (unless the listen SDK check is true) a bookshelf query
 * and filterBooksNotOnShelf, then processChapters. When book filtering is on, processChapters asks
 * the server for book details in batches of 32 ids, through QueryBookDetailListener and callback,
 * before dealAlbumList hands the result to the adapter and the view callback. The chapters,
 * bookIds, batchCount and batchIndex fields are shared by these steps. setRecyclerAdapter must run
 * first; until then most operations do nothing because the adapter is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.user.impl.download.adapter.AlbumDownLoadAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 专辑为维度的下载管理
 */
public class AlbumDownLoadPresenter extends BasePresenter4<RecycleListListener> implements ResultCallback11<List<DownLoadChapter>> {
    private static final String TAG = "User_AlbumDownLoadPresenter";
    /**
     * Maximum number of book ids sent in one book detail request; 70 ids give ceil(70 / 32) = 3
     * requests.
     */
    private static final int BATCH_SIZE = 32;
    public Context context;
    public DialogLoading loadingDialog;
    public AlbumDownLoadAdapter albumAdapter;
    /**
     * Result of the latest database query, filtered in place by the shelf step and the hidden-book
     * step.
     */
    public List<DownLoadChapter> chapters;
    /**
     * Distinct album ids of the loaded chapters, split into BATCH_SIZE slices for the detail
     * requests; cleared when the last batch returns.
     */
    public List<String> bookIds;
    /** 是否进行数据过滤 */
    public final boolean needFilterBook = PersonalizedHelper.getInstance().isNeedFilterBook();
    /**
     * Number of detail requests still to be answered in the current run; callback decrements it.
     */
    public int batchCount = 0;
    /**
     * Zero-based index of the batch last requested; its slice starts at batchIndex * BATCH_SIZE.
     */
    public int batchIndex = 0;
    /** Listener of the book detail request currently in flight, or null. */
    private QueryBookDetailListener currentListener;

    public AlbumDownLoadPresenter(RecycleListListener callback) {
        super(callback);
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        // Events are dropped while no rows are shown, so progress for a list that has not loaded
        // yet only appears after the next loadData.
        if (albumAdapter == null || albumAdapter.getItemCount() == 0) {
            Logger.w(TAG, "onEventMessageReceive, adapter is null or adapter.getItemCount() is 0");
            return;
        }
        // Status updates are not applied in edit mode. Instead needRefresh is set, and
        // onQuerySuccess clears it on the next load.
        if (albumAdapter.isInEditMode()) {
            Logger.i(TAG, "onEventMessageReceive, isInEditMode == true. ");
            //当前adapter处于编辑状态，不进行状态更新
            needRefresh = true;
            return;
        }

        if ("com.huawei.reader.user.download.action.download".equals(action)) {
            switchAction(DownloadEventBusUtils.getRequestCode(eventMessage), eventMessage);
        }
        // Runs for every action, but only reacts to the album refresh and network actions, so a
        // download action passes through it without effect.
        handleOtherEvent(action);
    }

    private void handleOtherEvent(String action) {
        if ("com.huawei.reader.user.download.action.album.refresh".equals(action)) {
            loadData();
        } else if ("com.huawei.reader.user.download.action.network".equals(action)) {
            RecycleListListener callback = getCallback();
            if (callback == null) {
                Logger.w(TAG, "onEventMessageReceiveOther callback is null");
                return;
            }

            // The dialog is offered based on the total size of the listed downloads, and the view
            // also learns whether only one row is listed.
            if (DownloadViewUtils.shouldPromptMobileNetworkDialog(getTotalSize())) {
                callback.onShowNetWorkChangedDialog(4099, null, getTotalSize(), isOnlyOneDownload());
            }
        }
    }

    @Override
    public void loadData() {
        // chapters stays null until onQuerySuccess fills it from the database result.
        chapters = null;
        // Results arrive asynchronously in onQuerySuccess or onQueryFailed, with this presenter as
        // the database callback.
        PluginManager2.getInstance().getChapterUnCompleteList(this, "QueryById");
    }

    @Override
    public void onQuerySuccess(OperationData result) {
        chapters = ChapterDBManager.castChapterList(result.getData());
        needRefresh = false;
        Logger.i(TAG, "onQuerySuccess chapters size: " + CollectionUtils.getListSize(chapters));
        // When the listen SDK check is true the shelf filter is skipped; otherwise only chapters
        // whose album is on the bookshelf are kept before processing.
        if (AppSignatureChecker.isListenSDK()) {
            processChapters();
        } else {
            DownloadCommonUtils.queryBooksOnShelf(set -> filterBooksNotOnShelf(set));
        }
    }

    @Override
    public void onDeleteSuccess(OperationData result) {
        // Reloading from the database rebuilds the list without the deleted chapters, and the
        // posted progress tells other screens about the deletion.
        dismissLoading();
        //删除成功后需要刷新界面
        loadData();
        DownloadEventBusUtils.postDownloadProgress(result, DeleteDatabaseCallback.DeleteType.DELETE_DOWNLOADING);
    }

    @Override
    public void onDeleteFailed(String operationType) {
        dismissLoading();
        Logger.w(TAG, "onDeleteFailed operationType = " + operationType);
    }

    private void switchAction(int requestCode, EventMessage eventMessage) {
        Logger.i(TAG, "switchAction. ");
        // Each request code maps to one adapter update for the chapter carried in the event; 4100
        // carries a progress bundle instead, and unknown codes are ignored.
        switch (requestCode) {
            case 4097:
                albumAdapter.updateOnPending(DownloadEventBusUtils.getResultChapter(eventMessage));
                break;

            case 4098:
                albumAdapter.updateItemStatue(DownloadEventBusUtils.getResultChapter(eventMessage), 1);
                break;

            case 4099:
                albumAdapter.updateItemStatue(DownloadEventBusUtils.getResultChapter(eventMessage), 3);
                break;

            case 4100:
                // 更新下载进度回调
                updateItemFromBundle(new SafeBundle(DownloadEventBusUtils.getResultBundle(eventMessage)));
                break;

            case 4101:
                albumAdapter.updateItemStatue(DownloadEventBusUtils.getResultChapter(eventMessage), -1);
                break;

            case 4102:
                albumAdapter.updateItemStatue(DownloadEventBusUtils.getResultChapter(eventMessage), 2);
                break;

            case 4103:
                albumAdapter.updateItemStatue(DownloadEventBusUtils.getResultChapter(eventMessage), 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void performDelete() {
        // Deletion works only on rows selected while the adapter is in edit mode.
        if (albumAdapter == null || !albumAdapter.isInEditMode()) {
            return;
        }

        List<DownLoadChapter> selectChapters = albumAdapter.getSelectDatas();
        if (selectChapters.size() > 0) {
            // 弹窗提示
            dismissLoading();
            // Any previous dialog is dismissed first so only one loading dialog is held;
            // onDeleteSuccess or onDeleteFailed closes it.
            showLoading();

            //主动清除DB
            PluginManager2.getInstance().deleteChapterWithEntity(this, "DeleteById", selectChapters);
            // 全部删除时取消书架的下载添加
            if (selectChapters.size() == albumAdapter.getItemCount()) {
                Logger.i(TAG, "performDelete SelectDatas size == adapter.getItemCount!");
                IBookshelfCommonService preCancelBookAddService = ComponentManager.getService(IBookshelfCommonService.class);
                if (preCancelBookAddService != null) {
                    preCancelBookAddService.cancelBookAddDownload();
                } else {
                    Logger.w(TAG, "performDelete IBookshelfCommonService null!");
                }
                // The task record is reset on the thread pool rather than on the calling thread.
                ThreadPoolUtil.submit(new AllDeletedTask());
            }
        }
    }


    /**
     * Every download in progress was deleted: no task is left running or waiting, so the download
     * task record starts again from 0.
     */
    public static class AllDeletedTask implements Runnable {
        @Override
        public void run() {
            HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(0);
        }
    }

    /**
     * Receives the answer to one book detail request and passes the chapter list on to
     * presenterCallback. processChapters sets presenterCallback to null when a newer load starts,
     * which turns a late answer into a no-op. A null response or an empty book list passes the
     * chapters on unfiltered, and a request error passes an empty list.
     */
    public static class QueryBookDetailListener implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {
        public ResultCallback11<List<DownLoadChapter>> presenterCallback;
        public List<DownLoadChapter> chapters;

        public QueryBookDetailListener(ResultCallback11<List<DownLoadChapter>> presenter, List<DownLoadChapter> chapters) {
            this.presenterCallback = presenter;
            this.chapters = chapters;
        }

        @Override
        public void onComplete(GetBookDetailEvent getBookDetailEvent, GetBookDetailResp getBookDetailResp) {
            if (presenterCallback == null) {
                Logger.e(TAG, "QueryBookDetailListener,onComplete bookIdListCallback is null");
                return;
            }

            if (getBookDetailResp == null) {
                Logger.e(TAG, "QueryBookDetailListener,onComplete,getBookDetailResp is null");
                //服务器异常时，不过滤
                presenterCallback.callback(chapters);
                return;
            }

            List<BookInfo> bookInfoList = getBookDetailResp.getBookInfo();
            if (CollectionUtils.isEmpty(bookInfoList)) {
                Logger.e(TAG, "QueryBookDetailListener,onComplete,bookInfoList is empty or null");
                //服务器异常时，不过滤
                presenterCallback.callback(chapters);
                return;
            }
            Logger.i(TAG, "QueryBookDetailListener,onComplete");
            filterHiddenBooks(bookInfoList);
        }

        @Override
        public void onError(GetBookDetailEvent getBookDetailEvent, String errorCode, String errorMsg) {
            if (presenterCallback == null) {
                Logger.e(TAG, "QueryBookDetailListener,onError bookIdListCallback is null");
                return;
            }

            Logger.e(TAG, "QueryBookDetailListener,onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            //接口请求失败时，返回空列表
            presenterCallback.callback(new ArrayList<>());
        }

        /**
         * For each book with getNeedHide() == 1, removes every chapter whose album id equals that
         * book id, skipping null books and null chapters; with books X (hidden) and Y, chapters
         * X1, Y1, X2 leave only Y1.
         */
        private void filterHiddenBooks(List<BookInfo> bookInfoList) {

            for (BookInfo bookInfo : bookInfoList) {
                if (bookInfo == null) {
                    Logger.w(TAG, "filterDownLoadChapter, bookInfo is null");
                    continue;
                }

                if (bookInfo.getNeedHide() == 1) {
                    Iterator<DownLoadChapter> iterator = chapters.iterator();
                    while (iterator.hasNext()) {
                        DownLoadChapter downLoadChapter = iterator.next();
                        if (downLoadChapter == null) {
                            continue;
                        }
                        if (StringUtils.isEqual(downLoadChapter.getAlbumId(), bookInfo.getBookId())) {
                            Logger.i(TAG, "filterDownLoadChapter remove book is: " + downLoadChapter.getAlbumId());
                            iterator.remove();
                        }
                    }
                }
            }
            // The same list object is filtered in place and handed on, so removals from earlier
            // batches carry into later ones.
            presenterCallback.callback(chapters);
        }
    }

    /**
     * Keeps only chapters whose album id is in the bookshelf set; null chapter entries stay in the
     * list.
     */
    private void filterBooksNotOnShelf(Set<String> bookIdsOnBookShelf) {
        // An empty shelf means no chapter can match, so the list is emptied; a null chapters list
        // stays null and dealAlbumList then hides the list.
        if (CollectionUtils.isEmpty(bookIdsOnBookShelf) || CollectionUtils.isEmpty(chapters)) {
            Logger.w(TAG, "filterBooksNotOnShelf, bookIdsOnShelf or chapterList is empty");
            if (chapters != null) {
                chapters.clear();
            }
            processChapters();
            return;
        }

        Iterator<DownLoadChapter> iterator = chapters.iterator();
        while (iterator.hasNext()) {
            DownLoadChapter downLoadChapter = iterator.next();
            if (downLoadChapter == null) {
                continue;
            }
            if (!bookIdsOnBookShelf.contains(downLoadChapter.getAlbumId())) {
                Logger.i(TAG, "filterBooksNotOnShelf remove book is: " + downLoadChapter.getAlbumId());
                iterator.remove();
            }
        }
        processChapters();
    }

    private void processChapters() {
        // A new load replaces any batch still in flight: its answer is ignored and batching
        // starts again from batch 0.
        if (currentListener != null) {
            currentListener.presenterCallback = null;
            currentListener = null;
        }
        batchIndex = 0;
        // Without book filtering, or with nothing to filter, the list is shown at once.
        if (!(needFilterBook && CollectionUtils.isNotEmpty(chapters))) {
            dealAlbumList(chapters);
            return;
        }
        Set<String> bookIdSet = getBookIds(chapters);
        // The set drops duplicate album ids, so each album is queried once; an empty set, as when
        // every chapter entry is null, skips the server query.
        if (CollectionUtils.isEmpty(bookIds = new ArrayList<>(bookIdSet))) {
            dealAlbumList(chapters);
            return;
        }
        // Rounds up so a partial last batch still gets a request: 32 ids give 1 batch, 33 ids give
        // 2.
        batchCount = (int) Math.ceil(bookIds.size() / (double) BATCH_SIZE);
        // With a single batch the whole list is sent; otherwise the first slice is ids 0 to 31,
        // since batchIndex is 0 here.
        List<String> bookIdsBatch = batchCount > 1 ? bookIds.subList(batchIndex, BATCH_SIZE) : bookIds;
        queryBookDetails(bookIdsBatch, chapters);
    }

    @Override
    public void callback(List<DownLoadChapter> downLoadChapterList) {
        Logger.i(TAG, "callback");
        batchCount--;
        batchIndex++;

        if (batchCount > 0) {
            //取出下一批 bookIds 并发起请求
            int startIndex = batchIndex * BATCH_SIZE;
            int endIndex = (batchIndex + 1) * BATCH_SIZE;
            List<String> nextBatchBookIds = endIndex >= bookIds.size() ? bookIds.subList(startIndex, bookIds.size())
                    : bookIds.subList(startIndex, endIndex);
            queryBookDetails(nextBatchBookIds, downLoadChapterList);
        } else {
            // Resets the batch state so the next processChapters starts from a clean run.
            if (bookIds != null) {
                bookIds.clear();
            }
            batchCount = 0;
            batchIndex = 0;
            dealAlbumList(downLoadChapterList);
        }
    }

    @Override
    public void onQueryFailed(String operationType) {
        // A failed database query hides the list and empties the adapter.
        RecycleListListener callback = getCallback();
        if (callback == null) {
            Logger.w(TAG, "onQueryFailed callback is null");
            return;
        }
        callback.onHideRecycleList();

        if (albumAdapter != null) {
            albumAdapter.setDataSet(null);
        }
    }

    private void queryBookDetails(List<String> bookIds, List<DownLoadChapter> chapters) {
        GetBookDetailEvent event = new GetBookDetailEvent();
        event.setBookIds(bookIds);
        // Kept so a later processChapters can detach this listener from the presenter.
        currentListener = new QueryBookDetailListener(this, chapters);
        BookDetailRequest bookDetailRequest = new BookDetailRequest(currentListener);
        bookDetailRequest.getBookDetailAsync(event);
    }

    /**
     * Collects distinct album ids from the chapters, skipping null entries.
     */
    private Set<String> getBookIds(List<DownLoadChapter> downLoadChapterList) {
        Set<String> bookIdSet = new HashSet<>();
        for (int i = 0; i < downLoadChapterList.size(); i++) {
            DownLoadChapter downLoadAlbumData = downLoadChapterList.get(i);
            if (downLoadAlbumData == null) {
                Logger.w(TAG, "getBookId,downLoadAlbumData is null");
                continue;
            }
            bookIdSet.add(downLoadAlbumData.getAlbumId());
        }
        return bookIdSet;
    }

    private void dealAlbumList(List<DownLoadChapter> chapterList) {
        RecycleListListener callback = getCallback();
        if (callback == null) {
            Logger.w(TAG, "dealDownLoadAlbumList, callback is null");
            return;
        }
        // The adapter gets the list even when it is empty or null, so stale rows are cleared
        // before the list is hidden.
        refreshAdapterData(chapterList);
        if (CollectionUtils.isEmpty(chapterList)) {
            callback.onHideRecycleList();
        } else {
            callback.onShowRecycleList(chapterList.size(), albumAdapter != null && albumAdapter.isInEditMode());
        }
    }

    private void showLoading() {
        // Without a context from setRecyclerAdapter no dialog is created, and dismissLoading then
        // has nothing to close.
        if (context == null) {
            return;
        }
        loadingDialog = new DialogLoading(context);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Stores the context used for the loading dialog, creates the adapter that every other method
     * checks for, and gives each item a top offset of reader_margin_m.
     */
    public void setRecyclerAdapter(@NonNull Context context, RecyclerView recyclerView, DownLoadListCallback downLoadListCallback, RecycleListListener callback) {
        this.context = context;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));// 设置 recyclerview 布局方式为线性布局
        albumAdapter = new AlbumDownLoadAdapter(context, downLoadListCallback, callback);
        // The base-class field points at the same adapter, so base presenter code works on these
        // rows too.
        recyclerAdapter = albumAdapter;
        recyclerView.setAdapter(albumAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, (int) ResUtils.getDimension(com.huawei.reader.hrcommon.R.dimen.reader_margin_m), 0, 0);
            }
        });
    }

    @Override
    public void removeListener() {
        super.removeListener();
    }

    /**
     * 更新数据
     *
     * @param dbChapters 查询到的所有专辑章节列表
     */
    private void refreshAdapterData(List<DownLoadChapter> dbChapters) {
        if (albumAdapter != null) {
            albumAdapter.setDataSet(dbChapters);
        }
    }

    /**
     * 更新单项扩展layout中的信息
     *
     * @param bookId         专辑 Id
     * @param position       章节序号
     * @param chapterId      章节 Id
     * @param inMemCacheSize 当前下载进度大小，单位 Byte
     * @param fileSize       总大小， 单位Byte
     */
    private void updateItemProgress(String bookId,
                                    int position,
                                    String chapterId,
                                    long inMemCacheSize,
                                    long fileSize) {
        if (albumAdapter != null) {
            albumAdapter.updateItem(bookId, position, chapterId, inMemCacheSize, fileSize);
        }
    }

    /**
     * 更新单项扩展layout中的信息
     *
     * @param bundle 通知中携带的下载进度信息
     */
    private void updateItemFromBundle(SafeBundle bundle) {
        // Missing keys fall back to "-1" for ids, -1 for the index and 0 for sizes, so a bundle
        // without progress data reports zero bytes.
        String albumId = bundle.getString("com.huawei.reader.user.download.chapter.albumId", String.valueOf(-1));
        String chapterId = bundle.getString("com.huawei.reader.user.download.chapter.chapterId", String.valueOf(-1));
        int position = bundle.getInt("com.huawei.reader.user.download.chapter.chapterIndex", -1);
        long totalSize = bundle.getLong("com.huawei.reader.user.download.chapter.fileSize", 0L);
        long inMemCacheSize = bundle.getLong("com.huawei.reader.user.download.chapter.downLoadSize", 0L);
        updateItemProgress(albumId, position, chapterId, inMemCacheSize, totalSize);
    }

    public void updateAdapter() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAllTask() {
        // Pauses in the adapter, updates row statuses through setAllInStatus(3, 4), then posts one
        // pause event per album.
        if (albumAdapter != null) {
            albumAdapter.pauseAllTask();
            albumAdapter.setAllInStatus(3, 4);
            pauseUniqueAlbums();
        }
    }

    //每个专辑只发出一次暂停请求
    private void pauseUniqueAlbums() {
        List<DownLoadChapter> downLoadChapterList = albumAdapter.getDataSet();
        if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
            List<String> albumIdList = new ArrayList<>();
            List<DownLoadChapter> pauseDownLoadChapterList = new ArrayList<>();
            // Keeps the first chapter seen for each album id; chapters A1, A2, B1 post pause
            // events for A1 and B1 only.
            for (DownLoadChapter chapter : downLoadChapterList) {
                if (chapter == null) {
                    Logger.w(TAG, "downLoadChapter is null");
                    continue;
                }
                String albumId = chapter.getAlbumId();
                if (!albumIdList.contains(albumId)) {
                    albumIdList.add(albumId);
                    pauseDownLoadChapterList.add(chapter);
                }
            }
            for (DownLoadChapter downLoadChapter : pauseDownLoadChapterList) {
                DownloadEventBusUtils.postPauseDownload(downLoadChapter);
            }
        }
    }

    public void restartAllTask() {
        if (albumAdapter != null) {
            albumAdapter.resumeAllTask();
            // Resumes in the adapter and updates statuses with setAllInStatus(0, 4); unlike
            // pauseAllTask, no per-album event is posted.
            albumAdapter.setAllInStatus(0, 4);
        }
    }

    public boolean hasLoadingTask() {
        if (albumAdapter != null) {
            return albumAdapter.hasTaskLoading();
        }
        Logger.i(TAG, "hasLoadingTask,  adapter is null. ");
        return false;
    }

    /**
     * Returns 0 before the adapter exists.
     */
    public long getTotalSize() {
        if (albumAdapter != null) {
            return albumAdapter.getTotalSize();
        }
        return 0;
    }

    public boolean isOnlyOneDownload() {
        if (albumAdapter == null) {
            return true;
        }

        // Counts chapter rows, not albums; with no adapter the answer is true.
        return albumAdapter.getDataSet().size() == 1;
    }
}
