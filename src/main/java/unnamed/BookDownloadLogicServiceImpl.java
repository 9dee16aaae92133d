package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.load.cache.db.EBookCacheInfo;
import com.huawei.reader.content.api.IBookChaptersService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IBookInfoService;
import com.huawei.reader.content.impl.download.logic.BatchDownloadManager;
import com.huawei.reader.http.base.HRErrorCode;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.http.response.GetPlayInfoResp;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.HashMap;

/**
 * The listen module's e-book download and open logic (IBookDownloadLogicService). A chapter's file comes through the
 * module's own download engine (BatchDownloadManager -> BatchDownloadTask -> IDownLoadService: the chapter's play info
 * with its download URL and rights, the file, the e-book cache record); the book and its chapters through the
 * module's book info and chapter services. A downloaded chapter opens in the reading core's reader (BookOpener2 ->
 * Activity_BookBrowser_TXT). A chapter the user hasn't bought is refused by the server (its play info, asked before
 * the download, 404001) and goes to the caller's order step (startToOrder), and a DRM chapter opens only where a DRM
 * client (IDrmService) stands.
 */
public class BookDownloadLogicServiceImpl implements IBookDownloadLogicService {
    private static final String TAG = "Content_BookDownloadLogicService";

    /** The open (or read-first download) under way for each book; cancelOpen cancels it. */
    private static final Map<String, OpenTask> OPENING = Collections.synchronizedMap(new HashMap<>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Where one chapter's download ends. */
    private interface ChapterListener {
        void onDownloaded(BookInfo bookInfo, ChapterInfo chapterInfo, String filePath);

        void onFailed(BookInfo bookInfo, ChapterInfo chapterInfo, String errorCode);

        /** The user hasn't ordered the chapter: nothing is downloaded. */
        void onNotOrdered(BookInfo bookInfo, ChapterInfo chapterInfo);
    }

    @Override
    public void startDownloadLogic(BookDownloadRequest request) {
        downloadChapter(request);
    }

    @Override
    public void startDownloadInReader(BookDownloadRequest request) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void startToBuy(BookDownloadRequest request) {
        throw new UnsupportedOperationException("no caller");
    }

    /** Downloads every chapter of the book (a whole EPUB as one file) through the module's batch download. */
    @Override
    public void batchDownloadChapters(BookDownloadRequest request) {
        if (request == null || StringUtils4.isEmpty(request.getBookId())) {
            Logger.w(TAG, "batchDownloadChapters request or bookId is empty");
            return;
        }
        loadBook(request.getBookId(), new BookInfoCallback() {
            @Override
            public void onSuccess(BookInfo bookInfo) {
                loadChapters(bookInfo, new ChaptersCallback() {
                    @Override
                    public void onChapters(List<ChapterInfo> chapters) {
                        List<ChapterDownloadInfo> tasks = new ArrayList<>(chapters.size());
                        for (ChapterInfo chapter : chapters) {
                            tasks.add(chapterDownload(bookInfo, chapter, false, request.getDownloadFromType()));
                        }
                        if (request.getBatchDownloadCallback() != null) {
                            request.getBatchDownloadCallback().loadNeedDownChapterSuccess(chapters);
                        }
                        BatchDownloadManager.addMultiDownloadTask(bookInfo, tasks);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        Logger.e(TAG, "batchDownloadChapters no chapters: " + errorCode);
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                Logger.e(TAG, "batchDownloadChapters no book info: " + errorMessage);
            }
        });
    }

    @Override
    public void downloadChapterInReader(BookDownloadRequest request) {
        downloadChapter(request);
    }

    @Override
    public void downloadTTSChapter(BookDownloadRequest request) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void downloadEPubHeaderFile(Context context, BookInfo bookInfo, V011AndV016EventBase.EntryPoint entryPoint) {
        throw new UnsupportedOperationException("no caller");
    }

    /** The version of the book's EPUB header file held complete (its cache record is keyed by the book id), else 0. */
    @Override
    public long getEPubHeaderFileSourceVer(String contentId) {
        EBookCacheInfo header = EBookCacheUtils.queryEBookCacheInfo(contentId, contentId, false);
        return EBookCacheUtils.isCacheComplete(header) ? header.getPlaySourceVer() : 0L;
    }

    @Override
    public void openBook(@NonNull Context context, @NonNull BookOpenRequest request, OrderCallback callback) {
        start(context, request, callback, true);
    }

    @Override
    public void cancelOpen(@NonNull String bookId) {
        OpenTask task = OPENING.remove(bookId);
        if (task != null) {
            task.cancel();
        }
    }

    /** Downloads the request's chapter first; opens it unless the request is a pre-download. */
    @Override
    public CancelableTask readFirstDownload(@NonNull Context context, @NonNull BookOpenRequest request,
        OrderCallback callback) {
        return start(context, request, callback, !request.isPreDownload());
    }

    @Override
    public CancelableTask updateSingleEPubBook(String bookId, CompletionListener listener) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void showErrorMessage(String errMsg, String toBuy) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void updateChapterInfos(@NonNull String bookId, ChapterUpdateCallback orderCallback) {
        throw new UnsupportedOperationException("no caller");
    }

    private OpenTask start(Context context, BookOpenRequest request, OrderCallback callback, boolean open) {
        OpenTask task = new OpenTask(context, request, callback, open);
        if (open) {
            OpenTask before = OPENING.put(request.getBookId(), task);
            if (before != null) {
                before.cancel();
            }
        }
        if (callback != null) {
            callback.onStartOpen();
        }
        ChapterInfo chapter = null;
        if (StringUtils4.isNotEmpty(request.getChapterId())) {
            chapter = new ChapterInfo();
            chapter.setBookId(request.getBookId());
            chapter.setChapterId(request.getChapterId());
        }
        download(request.getBookId(), chapter, request.getFromType(), task);
        return task;
    }

    /** A BookDownloadRequest's chapter (else the book's first), reported to its callback. */
    private void downloadChapter(BookDownloadRequest request) {
        if (request == null || StringUtils4.isEmpty(request.getBookId())) {
            Logger.w(TAG, "downloadChapter request or bookId is empty");
            return;
        }
        OrderCallback2 callback = request.getBookDownloadLogicCallback();
        String from = request.getDownloadFromType() == null ? null : request.getDownloadFromType().name();
        download(request.getBookId(), request.getChapterInfo(), from, new ChapterListener() {
            @Override
            public void onDownloaded(BookInfo bookInfo, ChapterInfo chapterInfo, String filePath) {
                if (callback != null) {
                    BookDownloadInfo2 info = info(bookInfo, chapterInfo);
                    info.filePath = filePath;
                    info.progress = 100;
                    MAIN.post(() -> callback.onCompleted(info));
                }
            }

            @Override
            public void onFailed(BookInfo bookInfo, ChapterInfo chapterInfo, String errorCode) {
                if (callback != null) {
                    BookDownloadInfo2 info = info(bookInfo, chapterInfo);
                    info.errorCode = StringUtils4.isEmpty(errorCode) ? 0 : parse(errorCode);
                    MAIN.post(() -> callback.onException(info));
                }
            }

            @Override
            public void onNotOrdered(BookInfo bookInfo, ChapterInfo chapterInfo) {
                if (callback != null) {
                    MAIN.post(() -> callback.startToOrder(bookInfo, chapterInfo));
                }
            }
        });
    }

    /** The book, the chapter (the given one, else the book's first) and its download, reported to the listener. */
    private void download(String bookId, ChapterInfo given, String fromType, ChapterListener listener) {
        loadBook(bookId, new BookInfoCallback() {
            @Override
            public void onSuccess(BookInfo bookInfo) {
                if (given != null && StringUtils4.isNotEmpty(given.getChapterId())) {
                    downloadFile(bookInfo, given, fromType, listener);
                    return;
                }
                loadChapters(bookInfo, new ChaptersCallback() {
                    @Override
                    public void onChapters(List<ChapterInfo> chapters) {
                        downloadFile(bookInfo, chapters.get(0), fromType, listener);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        listener.onFailed(bookInfo, null, errorCode);
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                listener.onFailed(null, given, errorMessage);
            }
        });
    }

    /**
     * The chapter's play info is asked first, as the module's download check does (BatchDownloadManager
     * .checkIsCanDownload): the download engine reports a refused play info only as a failure (GetPlayInfoHandler), so a
     * chapter the user hasn't ordered (404001) goes to the listener's order step here and is not queued.
     */
    private void downloadFile(BookInfo bookInfo, ChapterInfo chapter, String fromType, ChapterListener listener) {
        if (chapter.getBookId() == null) {
            chapter.setBookId(bookInfo.getBookId());
        }
        GetPlayInfoEvent event = new GetPlayInfoEvent();
        event.setBookId(bookInfo.getBookId());
        event.setChapterId(chapter.getChapterId());
        event.setSpId(bookInfo.getSpId());
        new PlayInfoRequester(new InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp>() {
            @Override
            public void onComplete(GetPlayInfoEvent unused, GetPlayInfoResp resp) {
                queue(bookInfo, chapter, fromType, listener);
            }

            @Override
            public void onError(GetPlayInfoEvent unused, String errorCode, String errorMsg) {
                if (StringUtils4.isEqual(String.valueOf(HRErrorCode.GET_PLAY_INFO_NO_PURCHASE), errorCode)) {
                    listener.onNotOrdered(bookInfo, chapter);
                } else {
                    queue(bookInfo, chapter, fromType, listener);
                }
            }
        }).getPlayInfo(event, false);
    }

    private void queue(BookInfo bookInfo, ChapterInfo chapter, String fromType, ChapterListener listener) {
        BatchDownloadManager.addSingleDownloadTask(bookInfo, chapterDownload(bookInfo, chapter, true, fromType),
            new DownloadStateListener() {
                @Override
                public void onPending(DownloadTaskBean downloadTask) {
                }

                @Override
                public void updateTaskBean(DownloadTaskBean taskBean) {
                }

                @Override
                public void onProgress(DownloadTaskBean taskBean) {
                }

                @Override
                public void onCompleted(DownloadTaskBean taskBean) {
                    String path = taskBean == null ? null : taskBean.getFilePath();
                    if (StringUtils4.isEmpty(path)) {
                        listener.onFailed(bookInfo, chapter, null);
                    } else {
                        listener.onDownloaded(bookInfo, chapter, path);
                    }
                }

                @Override
                public void onException(DownloadTaskBean downloadTask, DownloadException ex) {
                    Logger.w(TAG, "chapter download failed: " + (ex == null ? "" : ex.getErrorCode()));
                    listener.onFailed(bookInfo, chapter, ex == null ? null : String.valueOf(ex.getErrorCode()));
                }
            });
    }

    private static ChapterDownloadInfo chapterDownload(BookInfo bookInfo, ChapterInfo chapter, boolean startRead,
        Object fromType) {
        ChapterDownloadInfo download = new ChapterDownloadInfo(chapter);
        download.setStartRead(startRead);
        // a chapter the user waits for goes ahead of the download queue
        download.setFirstDownload(startRead);
        download.setFromType(fromType == null ? null : fromType.toString());
        return download;
    }

    private static void loadBook(String bookId, BookInfoCallback callback) {
        IBookInfoService service = ComponentManager.getService(IBookInfoService.class);
        if (service == null) {
            callback.onFail("IBookInfoService is null");
            return;
        }
        service.getBookInfo(bookId, callback, false);
    }

    private interface ChaptersCallback {
        void onChapters(List<ChapterInfo> chapters);

        void onFailed(String errorCode);
    }

    /** All of the book's chapters, first one first. */
    private static void loadChapters(BookInfo bookInfo, ChaptersCallback callback) {
        IBookChaptersService service = ComponentManager.getService(IBookChaptersService.class);
        if (service == null) {
            callback.onFailed("IBookChaptersService is null");
            return;
        }
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookInfo.getBookId());
        event.setSpId(bookInfo.getSpId());
        event.setOffset(0);
        event.setCount(GetBookChaptersEvent.MAX_REQUEST_COUNT);
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        service.getChapters(event, new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onComplete(GetBookChaptersEvent unused, GetBookChaptersResp resp) {
                if (resp == null || resp.getChapters() == null || resp.getChapters().isEmpty()) {
                    callback.onFailed("no chapters");
                } else {
                    callback.onChapters(resp.getChapters());
                }
            }

            @Override
            public void onError(GetBookChaptersEvent unused, String errorCode, String errorMsg) {
                callback.onFailed(errorCode);
            }
        });
    }

    private static BookDownloadInfo2 info(BookInfo bookInfo, ChapterInfo chapterInfo) {
        BookDownloadInfo2 info = new BookDownloadInfo2();
        info.bookInfo = bookInfo;
        info.chapterInfo = chapterInfo;
        return info;
    }

    private static int parse(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A DRM chapter whose licence no DRM client can get. */
    private static boolean lockedByDrm(String bookId, String chapterId) {
        DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(bookId, chapterId);
        return drmInfo != null && drmInfo.getDrmFlag() == BatchDownloadManager.DRM_TYPE
            && ComponentManager.getService(IDrmService.class) == null;
    }

    /** One open: the chapter's download, then (unless cancelled or a pre-download) the reader on its file. */
    private static final class OpenTask implements CancelableTask, ChapterListener {
        private final Context context;

        private final BookOpenRequest request;

        private final OrderCallback callback;

        private final boolean open;

        private volatile boolean canceled;

        OpenTask(Context context, BookOpenRequest request, OrderCallback callback, boolean open) {
            this.context = context;
            this.request = request;
            this.callback = callback;
            this.open = open;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public void onDownloaded(BookInfo bookInfo, ChapterInfo chapterInfo, String filePath) {
            MAIN.post(() -> {
                OPENING.remove(request.getBookId(), this);
                if (canceled) {
                    Logger.i(TAG, "open canceled: " + request.getBookId());
                    return;
                }
                if (lockedByDrm(bookInfo.getBookId(), chapterInfo.getChapterId())) {
                    Logger.w(TAG, "DRM chapter without a DRM client: " + chapterInfo.getChapterId());
                    if (callback != null) {
                        callback.onError(String.valueOf(70090108));
                    }
                    return;
                }
                if (open) {
                    if (context instanceof Activity) {
                        BookOpener2.openBook((Activity) context, filePath);
                    } else {
                        BookOpener2.openBook(filePath, Activity_BookBrowser_TXT.class);
                    }
                }
                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putString("filePath", filePath);
                    callback.onSuccess(data);
                    callback.onComplete();
                }
            });
        }

        @Override
        public void onFailed(BookInfo bookInfo, ChapterInfo chapterInfo, String errorCode) {
            MAIN.post(() -> {
                OPENING.remove(request.getBookId(), this);
                if (callback != null && !canceled) {
                    callback.onError(errorCode);
                }
            });
        }

        @Override
        public void onNotOrdered(BookInfo bookInfo, ChapterInfo chapterInfo) {
            MAIN.post(() -> {
                OPENING.remove(request.getBookId(), this);
                if (callback != null && !canceled) {
                    callback.startToOrder(bookInfo, chapterInfo);
                }
            });
        }
    }
}
