/*
 * Opens a downloaded e-book from the download list through one shared instance. openEBook stores
 * the album, the presenter and a weak reference to the context, subscribes to two replace-download
 * events, and continues only when the kid-mode check reports false. checkIsOpenBook shows a
 * loading dialog. Offline, it opens the book at once. Online, it looks for a local chapter file
 * and chapter list, and starts a download when either is missing;
 * ChapterDownloadListener.onCompleted then returns to reallyOpenEBook. reallyOpenEBook builds a
 * BookOpenRequest, fills it in from the first bookshelf entry if one is found, and asks the
 * download service to open it. Static helpers answer whether any downloaded chapter of a book is
 * marked purchased, directly or on a DbAsyncTask.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.logic.AlbumListPresenter;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 用于从文件下载列表打开epub的helper
 */
public class BookOpenHelper implements EventListener6
{
    private static final String TAG = "User_OpenEBookHelper";

    /**
     * Held weakly so the shared instance does not keep the caller's Context alive. getContext
     * returns null once it is collected, and the dialog and open steps then stop.
     */
    public WeakReference<Context> contextRef;

    /**
     * Read by reallyOpenEBook and findChapterFilePath, so openEBook must have set it to a non-null
     * album before either runs.
     */
    public DownLoadAlbum downLoadAlbum;

    /**
     * Set in openEBook only after the album id passed its check. It is used for chapter queries,
     * the download request, and to filter incoming events.
     */
    public String bookId;

    public ChapterDownloadListener chapterDownloadListener;

    /**
     * Refreshed by onEventMessageReceive. While it is null, every event is ignored.
     */
    public AlbumListPresenter albumListPresenter;

    /**
     * At most one dialog is tracked. dismissLoading sets this back to null, so a second dismiss
     * does nothing.
     */
    public DialogLoading dialogLoading;

    /**
     * 事件订阅实例
     */
    public ActionRegistry subscriber;

    public BookOpenHelper() {
        // The subscriber is bound to this instance, so the actions added in openEBook are
        // delivered to onEventMessageReceive.
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
    }

    public static BookOpenHelper getInstance() {
        // Every caller gets the same instance, so a new openEBook call replaces the album,
        // presenter, context and listener of the previous one.
        return InstanceHolder.getInstance8();
    }

    /**
     * 打开已下载的电子书文件
     */
    public void openEBook(Context context, AlbumListPresenter albumListPresenter, DownLoadAlbum downLoadAlbum) {
        AppLog2.info3(TAG, "openEBook");
        // The fields are assigned before the album is validated, so even a rejected call replaces
        // the previous context, album and presenter.
        contextRef = new WeakReference<>(context);
        this.downLoadAlbum = downLoadAlbum;
        this.albumListPresenter = albumListPresenter;

        // On this early return, bookId keeps its old value and no events are subscribed.
        if (downLoadAlbum == null || StringUtils4.isEmpty(downLoadAlbum.getAlbumId())) {
            AppLog2.error5(TAG, "downLoadAlbum is null or bookId is empty");
            return;
        }

        // Subscribes to the two replace-download actions that onEventMessageReceive reacts to.
        subscriber.addAction(EventBusActions.ReplaceDownloadAction.REPLACE_DOWNLOAD_FILE.getAction());
        subscriber.addAction(EventBusActions.ReplaceDownloadAction.REPLACE_DOWNLOAD_FILE_PENDING.getAction());
        subscriber.register();

        // A new listener is made for each call. Its callbacks call back into this instance's
        // reallyOpenEBook and dismissLoading.
        chapterDownloadListener = new ChapterDownloadListener();
        bookId = downLoadAlbum.getAlbumId();

        // 仅在非青少年模式下继续打开
        KidModeUtils.checkKidMod(downLoadAlbum.getChildrenLock(), new OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean isKidMod) {
                // In kid mode the flow ends here without any loading dialog being shown.
                AppLog2.info3(TAG, "openEBook checkKidMod isKidMod:" + isKidMod);
                if (!isKidMod) {
                    checkIsOpenBook();
                }
            }
        });
    }

    private void checkIsOpenBook() {
        AppLog2.info3(TAG, "checkIsOpenBook");
        // Dismissing first keeps only one dialog tracked if this runs while an earlier dialog is
        // still up. showLoading creates nothing when the context is gone.
        dismissLoading();
        showLoading();

        if (!NetworkChangeMonitor.isNetworkConn()) {
            // Without a network, no download is tried. reallyOpenEBook looks for the local file
            // itself and leaves the request path unset if none is found.
            AppLog2.warn3(TAG, "checkIsOpenBook no network");
            reallyOpenEBook(null, null);
            return;
        }

        AppLog2.info3(TAG, "checkIsOpenBook to checkFileExist");
        // 判断本地文件是否存在
        checkFileExist();
    }

    /**
     * 判断本地文件是否存在
     */
    private void checkFileExist() {
        AppLog2.info3(TAG, "checkFileExist");
        // Both a path to an existing file and a non-empty local chapter list are needed. For
        // example, if the file exists but the list is empty, the book is downloaded instead.
        String chapterFilePath = findChapterFilePath();
        List<ChapterInfo> localChapterInfoList = BookChapterUtils.getLocalChapterInfoList(bookId);
        if (StringUtils4.isEmpty(chapterFilePath) || CollectionUtils.isEmpty(localChapterInfoList)) {
            AppLog2.warn3(TAG, "chapterFilePath is null or localChapterInfoList is empty, so startDownload");
            startDownload();
            return;
        }

        // No download took place here, so the download time, URL and size stay unset on the
        // request.
        reallyOpenEBook(chapterFilePath, null);
    }

    /**
     * 如果本地不存在，就先下载
     */
    private void startDownload() {
        AppLog2.info3(TAG, "startDownload");
        IBookDownloadLogicService iBookDownloadLogicService =
                ComponentManager.getService(IBookDownloadLogicService.class);
        // Without the download service, the dialog is closed and nothing is opened.
        if (iBookDownloadLogicService == null) {
            AppLog2.error5(TAG, "IBookDownloadLogicService is null");
            dismissLoading();
            return;
        }

        // The request carries chapterDownloadListener, whose onCompleted passes the downloaded
        // path back into reallyOpenEBook.
        BookDownloadRequest bookDownloadRequest = new BookDownloadRequest(bookId,
                V011AndV016EventBase.EntryPoint.DOWNLOAD_LIST, chapterDownloadListener);
        iBookDownloadLogicService.startDownloadLogic(bookDownloadRequest);
    }

    private void reallyOpenEBook(final String chapterFilePath, BookDownloadInfo2 bookDownloadInfo) {
        // This is reached from three places: the offline path, the local-file path, and a
        // completed download. chapterFilePath and bookDownloadInfo may each be null.
        AppLog2.info3(TAG, "reallyOpenEBook");
        String bookName = downLoadAlbum.getAlbumName();
        int childrenLock = downLoadAlbum.getChildrenLock();
        final BookOpenRequest bookOpenRequest = new BookOpenRequest();
        bookOpenRequest.setBookId(bookId);
        bookOpenRequest.setTryRead(false);
        bookOpenRequest.setChildrenLock(childrenLock);

        Integer singleEpubInt = downLoadAlbum.getSingleEpub();
        // 未记录时按旧格式处理
        int singleEpub;
        if (singleEpubInt == null) {
            // A bookshelf entry found later in onSuccess replaces this value with its own
            // singleEpub.
            singleEpub = GetPlayInfoEvent.DownloadUrlType.OLD_FORMAT.getDownloadUrlType();
        } else {
            singleEpub = singleEpubInt;
        }
        bookOpenRequest.setSingleEpub(singleEpub);

        // The given path is used when it is non-empty. Otherwise findChapterFilePath is called
        // again, and if that also yields nothing, the request has no path.
        String filePath = chapterFilePath;
        if (!StringUtils4.isNotEmpty(filePath)) {
            filePath = findChapterFilePath();
        }
        if (StringUtils4.isNotEmpty(filePath)) {
            bookOpenRequest.setPath(filePath);
        }

        if (StringUtils4.isNotEmpty(downLoadAlbum.getCoverUrl())) {
            bookOpenRequest.setCoverUrl(downLoadAlbum.getCoverUrl());
        }
        bookOpenRequest.setBookName(bookName);
        // When the stored JSON yields no object, an empty BookInfo is used, so getCategoryType and
        // the bookshelf query still have an object. Language and sum then stay unset.
        BookInfo bookInfo = JsonUtil2.fromJson(downLoadAlbum.getBookInfoStr(), BookInfo.class);
        if (bookInfo != null) {
            bookOpenRequest.setLanguage(bookInfo.getAudioLanguage());
            bookOpenRequest.setSum(bookInfo.getSum());
        } else {
            bookInfo = new BookInfo();
        }
        bookOpenRequest.setFromType(ReadFromType.OTHER.getFromType());
        // The download details are copied only when a download produced info with a non-empty
        // start time. The size is stored as its decimal string, for example 1048576 becomes
        // "1048576".
        if (bookDownloadInfo != null && !StringUtils4.isEmpty(bookDownloadInfo.getStartDownloadServiceTime())) {
            bookOpenRequest.setDownloadStartTs(bookDownloadInfo.getStartDownloadServiceTime());
            bookOpenRequest.setDownloadUrl(bookDownloadInfo.getUrl());
            bookOpenRequest.setDownloadSize(String.valueOf(bookDownloadInfo.getDownloadSize()));
        }
        bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.DOWNLOAD_LIST);
        bookOpenRequest.setCategoryType(bookInfo.getCategoryType());

        // 查询书架中是否已有该书
        final BookInfo finalBookInfo = bookInfo;
        IAddToBookshelfService addToBookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
        if (addToBookshelfService != null) {
            final String localBookType = "1";
            // The bookshelf lookup uses this book's id and the type "1", set on the same BookInfo
            // object.
            finalBookInfo.setBookId(bookId);
            finalBookInfo.setBookType(localBookType);
            // openBookNow runs whether the lookup fails or succeeds. Only a success that yields a
            // first entry changes the request.
            addToBookshelfService.isInBookShelf(finalBookInfo, new BookshelfCallbacks.BookshelfListCallback() {
                @Override
                public void onFailure(String errorCode) {
                    AppLog2.info3(TAG, "checking book in bookshelf error, ErrorCode: " + errorCode);
                    openBookNow();
                }

                @Override
                public void onSuccess(List<BookshelfEntity> list) {
                    // Only the first entry is used. It overrides the read position, singleEpub,
                    // TTS flag, file type and cover URL already set from the album.
                    BookshelfEntity bookshelfEntity = CollectionUtils.getListElement(list, 0);
                    if (bookshelfEntity != null) {
                        bookOpenRequest.setReadPosition(bookshelfEntity.getReadPosition());
                        bookOpenRequest.setSingleEpub(bookshelfEntity.getSingleEpub());
                        bookOpenRequest.setTtsFlag(bookshelfEntity.getTtsFlag());
                        bookOpenRequest.setBookFileType(bookshelfEntity.getBookFileType());
                        bookOpenRequest.setCoverUrl(bookshelfEntity.getPicture());
                    }
                    openBookNow();
                }

                private void openBookNow() {
                    // The context is read again here because the weak reference may have been
                    // cleared while the bookshelf lookup was pending.
                    Context context = getContext();
                    if (context == null) {
                        AppLog2.error5(TAG, "reallyOpenEBook context is null");
                        dismissLoading();
                        return;
                    }
                    IBookDownloadLogicService iBookDownloadLogicService =
                            ComponentManager.getService(IBookDownloadLogicService.class);
                    if (iBookDownloadLogicService == null) {
                        AppLog2.error5(TAG, "reallyOpenEBook iBookDownloadLogicService is null");
                        dismissLoading();
                        return;
                    }

                    // Every outcome except onStartOpen closes the loading dialog.
                    iBookDownloadLogicService.openBook(context, bookOpenRequest, new OrderCallback() {
                        @Override
                        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
                            AppLog2.info3(TAG, "openBook startToOrder");
                            dismissLoading();
                        }

                        @Override
                        public void onStartOpen() {
                            AppLog2.info3(TAG, "openBook onStartOpen");
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                            AppLog2.info3(TAG, "openBook onSuccess");
                            dismissLoading();
                        }

                        @Override
                        public void onError(String errorCode) {
                            AppLog2.error5(TAG, "openBook onError ErrorCode:" + errorCode);
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });
                }
            });
        } else {
            // Without the bookshelf service, the book is not opened even when its file exists
            // locally.
            AppLog2.error5(TAG, "reallyOpenEBook addToBookshelfService is null");
            dismissLoading();
        }
    }

    /**
     * 获取本地章节文件路径
     */
    private String findChapterFilePath() {
        // Returns a usable chapter file path or null, by one of three cases. A single-file EPUB is
        // looked up by album id. An album that is not a whole EPUB returns its first chapter whose
        // file exists or ends in ".hrc". A whole EPUB looks only at the first chapter in the list.
        AppLog2.info3(TAG, "getChapterFilePath");
        DownLoadChapter downLoadChapter = null;

        // 单文件EPUB直接按专辑id查询头文件章节
        if (downLoadAlbum.isEPubFileType() && downLoadAlbum.isSingleEpub()) {
            AppLog2.info3(TAG, "getChapterFilePath isSingleEpub getEPubHeaderFilePath");

            String id = downLoadAlbum.getAlbumId();
            int cibaruxian = -1;
            // The album id is passed as both the first and second argument, together with
            // cibaruxian.
            downLoadChapter = ChapterDBManager.getDownLoadChapter(id, id, cibaruxian);
            return getExistingChapterFile(downLoadChapter);
        }

        // 按书籍id查询已下载章节
        List<DownLoadChapter> albumChapterList = ChapterDBManager.getInstance().getAlbumChapterList(bookId);
        if (CollectionUtils.isEmpty(albumChapterList)) {
            AppLog2.error5(TAG, "getChapterFilePath albumChapterList is empty");
            return null;
        }

        String chapterFilePath;

        AppLog2.info3(TAG, "getChapterFilePath isWholeEPub:" + downLoadAlbum.isWholeEPub());

        if (!downLoadAlbum.isWholeEPub()) {
            for (DownLoadChapter aChapter : albumChapterList) {
                if (aChapter == null) {
                    continue;
                }
                chapterFilePath = aChapter.getChapterFilePath();
                // 文件存在或为HRC格式时返回该路径
                if (FileUtils.isFileExists(chapterFilePath) || (!StringUtils4.isEmpty(chapterFilePath)
                        && chapterFilePath.endsWith(".hrc"))) {
                    return chapterFilePath;
                }
            }
            AppLog2.warn3(TAG, "getChapterFilePath, chapterFilePath not isFileExists.");
            return null;
        }

        // Only the first entry is checked. If its file is missing, null is returned without trying
        // the other entries.
        downLoadChapter = albumChapterList.get(0);
        return getExistingChapterFile(downLoadChapter);
    }

    private String getExistingChapterFile(DownLoadChapter downLoadChapter) {
        // A null chapter, or a path whose file does not exist, gives null.
        String chapterFilePath = null;
        if (downLoadChapter != null) {
            chapterFilePath = downLoadChapter.getChapterFilePath();
        }

        if (FileUtils.isFileExists(chapterFilePath)) {
            return chapterFilePath;
        }

        AppLog2.warn3(TAG, "getChapterFilePath from downLoadChapter, filePath not isFileExists.");
        return null;
    }

    public static boolean checkBookPurchased(final String bookId) {
        // Same result as isBookPurchased. It runs inside the DbAsyncTask of getBookPurchaseStatus.
        return isBookPurchased(bookId);
    }

    public static boolean isBookPurchased(final String bookId) {
        AppLog2.info3(TAG, "isBookPurchased. ");
        // Stays false when the chapter list is empty, or when no non-null chapter is marked
        // purchased. The loop stops at the first purchased chapter.
        boolean isBookPurchased = false;

        List<DownLoadChapter> albumList = ChapterDBManager.getInstance().getAlbumChapterList(bookId);
        if (CollectionUtils.isNotEmpty(albumList)) {
            for (DownLoadChapter downLoadChapter : albumList) {
                if (downLoadChapter != null && downLoadChapter.isBookPurchased()) {
                    isBookPurchased = true;
                    break;
                }
            }
        }
        return isBookPurchased;
    }

    /**
     * 判断Book购买状态
     */
    public static void getBookPurchaseStatus(final String bookIdParam, final ResultCallback4 resultCallback) {
        AppLog2.info3(TAG, "getBookPurchaseStatus");
        // The chapter query runs in operationDB, and its result comes back through the
        // DatabaseCallback2 methods.
        new DbAsyncTask(new DatabaseCallback2() {
            @Override
            public void onDatabaseSuccess(OperationData operationData) {
                Boolean isPurchased = CastUtils.cast(operationData.getData(), Boolean.class);
                AppLog2.info3(TAG, "getBookPurchaseStatus onDatabaseSuccess isBookPurchased:" + isPurchased);

                // If the cast result is null, neither onComplete nor onError is called.
                if (resultCallback != null && isPurchased != null) {
                    resultCallback.onComplete(isPurchased);
                }
            }

            @Override
            public void onDatabaseFailure(String errorMsg) {
                AppLog2.error5(TAG, "getBookPurchaseStatus onDatabaseFailure errorMsg:" + errorMsg);

                if (resultCallback != null) {
                    resultCallback.onError(errorMsg);
                }
            }
        }, "") {
            @Override
            public OperationData operationDB() {
                boolean isBookPurchased = checkBookPurchased(bookIdParam);
                AppLog2.info3(TAG, "getBookPurchaseStatus isBookPurchased:" + isBookPurchased);
                OperationData operationData = new OperationData();
                // The boolean is boxed into OperationData here and read back with CastUtils in
                // onDatabaseSuccess.
                operationData.setData(isBookPurchased);
                return operationData;
            }
        }.execTask();
    }

    private Context getContext() {
        // Returns null before openEBook, after release, or after the Context has been collected.
        return contextRef != null ? contextRef.get() : null;
    }

    private void showLoading() {
        // A new dialog is made only when a context is available.
        if (getContext() != null) {
            dialogLoading = new DialogLoading(getContext());
            dialogLoading.show();
        }
    }

    private void dismissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
            dialogLoading = null;
        }
    }

    /**
     * 监听下载结果的listener
     */
    public class ChapterDownloadListener implements OrderCallback2
    {
        public ChapterDownloadListener() {
        }

        @Override
        public boolean isNeedLogin() {
            // Reports to the download logic that login is needed for this download.
            return true;
        }

        @Override
        public FragmentActivity getFragmentActivity() {
            // The activity comes from the weakly held context, so it depends on what was passed to
            // openEBook and whether it is still alive.
            return CastUtils.cast(getContext(), FragmentActivity.class);
        }

        @Override
        public void onPending(BookDownloadInfo2 bookDownloadInfo) {
            AppLog2.info3(TAG, "downloadChapter onPending");
        }

        @Override
        public void onProgress(BookDownloadInfo2 bookDownloadInfo) {

        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            // The book has not been ordered: the dialog is closed and a toast is shown instead of
            // opening the book.
            dismissLoading();
            AppLog2.info3(TAG, "downloadChapter startToOrder");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.reader_common_book_not_order));
        }

        @Override
        public void onCompleted(BookDownloadInfo2 bookDownloadInfo) {
            AppLog2.info3(TAG, "downloadChapter onCompleted");
            // When the info or its path is null, reallyOpenEBook falls back to
            // findChapterFilePath.
            String path = null;
            if (bookDownloadInfo != null) {
                path = bookDownloadInfo.getFilePath();
            }

            reallyOpenEBook(path, bookDownloadInfo);
        }

        @Override
        public void onException(BookDownloadInfo2 bookDownloadInfo) {
            dismissLoading();
            AppLog2.error5(TAG, "downloadChapter onException");

            // With null info, only the dialog dismissal and the log take place, and no toast is
            // shown.
            if (bookDownloadInfo != null) {
                int errorCode = bookDownloadInfo.getErrorCode();
                AppLog2.error5(TAG, "onException ErrorCode:" + errorCode);
                // 错误码70090201时不提示下载失败
                if (70090201 != errorCode) {
                    ToastUtils.toastShortMsg(ResUtils.getString(R.string.download_failed));
                }
            }
        }
    }

    public static class InstanceHolder
    {
        /**
         * The instance is created when InstanceHolder is first initialised, and its constructor
         * obtains the subscriber at that point.
         */
        public static final BookOpenHelper INSTANCE = new BookOpenHelper();

        public static BookOpenHelper getInstance8() {
            return INSTANCE;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // bookId, downLoadAlbum and dialogLoading are kept. Because albumListPresenter becomes
        // null, onEventMessageReceive then ignores events.
        chapterDownloadListener = null;
        if (subscriber != null) {
            subscriber.unregister();
        }
        albumListPresenter = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * 处理下载文件替换相关事件
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        // Events are dropped before openEBook has set a presenter, after release, and when the
        // action or the book does not match.
        if (eventMessage == null || albumListPresenter == null) {
            AppLog2.error5(TAG, "onEventMessageReceive eventMessage or mAlbumListPresenter is null");
            return;
        }

        String action = eventMessage.getAction();
        if (StringUtils4.isEmpty(action)) {
            AppLog2.error5(TAG, "onEventMessageReceive action is empty");
            return;
        }

        // 事件中的bookId需与当前书籍一致
        String uploadTag = eventMessage.getStringExtra("bookId");
        if (!StringUtils4.isEqual(uploadTag, bookId)) {
            AppLog2.error5(TAG, "onEventMessageReceive bookId isNotEqual mBookId");
            return;
        }

        // Only the two actions subscribed in openEBook change the presenter. Any other action is
        // only logged.
        if (EventBusActions.ReplaceDownloadAction.REPLACE_DOWNLOAD_FILE.getAction().equals(action)) {
            // 刷新页面
            albumListPresenter.loadData();
        } else if (EventBusActions.ReplaceDownloadAction.REPLACE_DOWNLOAD_FILE_PENDING.getAction().equals(action)) {
            // 刷新标题
            albumListPresenter.loadTitle();
        } else {
            AppLog2.info3(TAG, "onEventMessageReceive other action");
        }
    }
}
