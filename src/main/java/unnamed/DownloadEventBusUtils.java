/*
 * Turns download-database results and download-task callbacks into EventMessage posts on the
 * shared DefaultHolder publisher, and lets screens exchange request messages over the same bus.
 * Each path builds BookInfo and ChapterInfo from an AudioDownloadInfo and wraps them in a
 * BookDownloadInfo2. postDownloadEvent sends every such event, with book id and progress added
 * only when asked. Delete results run through handleDownloadProgress, often on a pool thread, and
 * each deleted item gets a DELETE progress event followed by a delete event. Chapter counts that
 * decide progress and delete kinds are read from ChapterDBManager at call time.
 */
package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import android.os.Bundle;
import com.huawei.secure.android.common.intent.SafeBundle;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.common.download.sdk.DownloadException;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class DownloadEventBusUtils {
    /**
     * Integer percent of the album's chapters that are complete, clamped to 100; e.g. 3 complete
     * of 8 total gives 300 / 8 = 37, and a total of 0 gives 0 rather than dividing by zero.
     */
    public static int calculateProgressPercent(AudioDownloadInfo audioDownloadInfo, int completeCount) {
        int totalCount = ChapterDBManager.getDownloadTotalCount(audioDownloadInfo.getAlbumId());
        int progress = (totalCount > 0) ? (completeCount * 100) / totalCount : 0;
        return (progress <= 100) ? progress : 100;
    }

    /**
     * Only the type of the first element is checked before the whole list is cast, so the list is
     * expected to hold one kind of row; on a type mismatch the switch breaks and nothing is
     * posted.
     */
    public static void handleDownloadProgress(final OperationData result,
                                              final DeleteDatabaseCallback.DeleteType deleteType) {
        AppLog2.info3("User_DownLoadEventBusUtils", "handlerDownloadProgress deleteType:" + deleteType);
        if (result == null || result.getData() == null || deleteType == null) {
            AppLog2.error5("User_DownLoadEventBusUtils", "handlerDownloadProgress databaseResult or databaseResult.getData() or deleteType is null");
            return;
        }

        List complete = CastUtils.cast(result.getData(), List.class);
        if (CollectionUtils.isEmpty(complete)) {
            AppLog2.error5("User_DownLoadEventBusUtils", "handlerDownloadProgress list is empty");
            return;
        }
        Object firstChild = complete.get(0);
        switch (deleteType) {
            // Each album gets a DELETE progress event, an album delete event, and its bookshelf
            // download status set to 0 when the bookshelf service is available.
            case DELETE_ALBUM: {
                if (firstChild instanceof DownLoadAlbum) {
                    List<DownLoadAlbum> albumList = (List<DownLoadAlbum>) complete;
                    for (DownLoadAlbum downLoadAlbum : albumList) {
                        if (downLoadAlbum == null) continue;
                        AudioDownloadInfo audioDownloadInfo = new AudioDownloadInfo();
                        audioDownloadInfo.setAlbumId(downLoadAlbum.getAlbumId());
                        audioDownloadInfo.setAlbumName(downLoadAlbum.getAlbumName());
                        audioDownloadInfo.setBookType(downLoadAlbum.getBookType());
                        audioDownloadInfo.setBookFileType(downLoadAlbum.getBookFileType());
                        audioDownloadInfo.setChildrenLock(downLoadAlbum.getChildrenLock());
                        audioDownloadInfo.setSingleEpub(downLoadAlbum.getSingleEpub());
                        postDownloadProgress(audioDownloadInfo, null, DownloadState.DELETE);
                        postDeleteDownload(audioDownloadInfo, deleteType);
                        IBookshelfCommonService service = ComponentManager.getService(IBookshelfCommonService.class);
                        if (service != null) {
                            service.updateBookDownLoadStatus(audioDownloadInfo.getAlbumId(), 0);
                        }
                    }
                    return;
                }
                break;
            }
            case DELETE_CHAPTER: {
                if (firstChild instanceof DownLoadChapter) {
                    // Only the first chapter of the result is reported for a single-chapter
                    // delete; the rest of the list is ignored.
                    List<DownLoadChapter> chapterList = new ArrayList<>();
                    chapterList.add((DownLoadChapter) complete.get(0));
                    postDeleteChapters(chapterList, deleteType);
                    return;
                }
                break;
            }
            case DELETE_DOWNLOADING: {
                if (firstChild instanceof DownLoadChapter) {
                    // Deleting in-progress downloads reports once per album, so the album-level
                    // counts checked in postDeleteDownload are read once per book.
                    List<DownLoadChapter> filtered = filterFirstChapterPerAlbum((List<DownLoadChapter>) complete);
                    postDeleteChapters(filtered, deleteType);
                    return;
                }
                break;
            }
            default:
                AppLog2.warn3("User_DownLoadEventBusUtils", "handlerDownloadProgress other deleteType:" + deleteType);
                return;

        }
    }

    /**
     * Maps the database delete kind to a BookDownloadInfo2 delete kind and posts the delete event
     * only when one was chosen; a chapter delete reports DELETE_COMPLETE_ALL only once no
     * completed chapters remain, and a downloading delete reports DELETE_NO_COMPLETE_ALL only once
     * no downloading chapters remain.
     */
    public static void postDeleteDownload(AudioDownloadInfo audioDownloadInfo,
                                          DeleteDatabaseCallback.DeleteType deleteType) {
        if (deleteType == null) {
            AppLog2.error5("User_DownLoadEventBusUtils", "postDeleteDownload deleteType is null");
            return;
        }
        BookInfo bookInfo = buildBookInfo(audioDownloadInfo);
        ChapterInfo chapterInfo = buildChapterInfo(audioDownloadInfo);
        String bookId = audioDownloadInfo.getAlbumId();
        BookDownloadInfo2 bookDownloadInfo = new BookDownloadInfo2();
        BookDownloadInfo2.DeleteType deleteTypeEnum = null;
        switch (deleteType) {
            case DELETE_ALBUM:
                deleteTypeEnum = BookDownloadInfo2.DeleteType.DELETE_COMPLETE_ALL;
                break;
            case DELETE_CHAPTER:
                int completeCount = ChapterDBManager.getDownloadedCompleteCount(bookId);
                if (completeCount <= 0) {
                    deleteTypeEnum = BookDownloadInfo2.DeleteType.DELETE_COMPLETE_ALL;
                }
                break;
            case DELETE_DOWNLOADING:
                int downloadCount = ChapterDBManager.getDownLoadCount(bookId);
                if (downloadCount <= 0) {
                    deleteTypeEnum = BookDownloadInfo2.DeleteType.DELETE_NO_COMPLETE_ALL;
                }
                break;
            default:
                AppLog2.error5("User_DownLoadEventBusUtils", "postDeleteDownload deleteType:" + deleteType);
                break;
        }
        if (deleteTypeEnum != null) {
            bookDownloadInfo.setBookInfo(bookInfo);
            bookDownloadInfo.setChapterInfo(chapterInfo);
            bookDownloadInfo.setDeleteType(deleteTypeEnum);
            postDownloadEvent("event_bus_book_download_delete", bookDownloadInfo, false);
        }
    }

    /**
     * When needProgress is true the info must carry a BookInfo, since its book id is read to fill
     * the extra book id key.
     */
    public static void postDownloadEvent(String action, BookDownloadInfo2 bookDownloadInfo2, boolean needProgress) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(action);
        eventMessage.putExtra("download_task_info", bookDownloadInfo2);
        if (needProgress) {
            eventMessage.putExtra("extra_book_id", bookDownloadInfo2.getBookInfo().getBookId());
            eventMessage.putExtra("download_task_info_progress", bookDownloadInfo2.getProgress());
        }
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * The completed-chapter count is read once and used both for the event and for the progress
     * percent; states other than the three handled leave needPost false, so nothing is sent.
     */
    public static void postDownloadEntity(String action, AudioDownloadInfo downloadInfo,
                                          DownloadTaskBean taskBean, DownloadState downloadState) {
        if(downloadInfo == null) {
            AppLog2.error5("User_DownLoadEventBusUtils", "downLoadEntity is null");
            return;
        }

        String bookId = downloadInfo.getAlbumId();
        BookInfo bookInfo = buildBookInfo(downloadInfo);
        ChapterInfo chapterInfo = buildChapterInfo(downloadInfo);
        BookDownloadInfo2 bookDownloadInfo = new BookDownloadInfo2();
        bookDownloadInfo.setBookInfo(bookInfo);
        bookDownloadInfo.setPlaySourceType(downloadInfo.getPlaySourceType());
        bookDownloadInfo.setChapterInfo(chapterInfo);
        int completedCount = ChapterDBManager.getDownloadedCompleteCount(bookId);
        bookDownloadInfo.setDownloadCompleteChapterCount(completedCount);
        boolean needPost = false;
        switch (downloadState) {
            case DOWNLOADING:
                needPost = dealDownloading(downloadInfo, taskBean, bookDownloadInfo, completedCount);
                break;
            case COMPLETE:
                // A whole-EPUB download has no chapter counts, so completion is reported as 100
                // directly.
                bookDownloadInfo.setProgress(
                        downloadInfo.isWholeEPub() ? 100 : calculateProgressPercent(downloadInfo, completedCount));
                needPost = true;
                break;
            case DELETE:
                // After a delete a whole-EPUB book reports 0, while a chaptered book reports the
                // share of chapters still complete.
                int progress = downloadInfo.isWholeEPub() ? 0 : calculateProgressPercent(downloadInfo, completedCount);
                bookDownloadInfo.setProgress(progress);
                needPost = true;
                break;
        }
        if (needPost) {
            postDownloadEvent(action, bookDownloadInfo, true);
        }
    }

    /**
     * Posts the DELETE progress event before the delete event for each non-null chapter, matching
     * the album path in handleDownloadProgress.
     */
    public static void postDeleteChapters(List<DownLoadChapter> downLoadChapterList,
                                          DeleteDatabaseCallback.DeleteType deleteType) {
        AppLog2.info3("User_DownLoadEventBusUtils", "postDownloadProgress");
        if (CollectionUtils.isEmpty(downLoadChapterList)) {
            AppLog2.error5("User_DownLoadEventBusUtils", "postDownloadProgress deleteBookDownloadChapterList is empty");
            return;
        }
        for (DownLoadChapter downLoadChapter : downLoadChapterList) {
            if (downLoadChapter == null) continue;
            AudioDownloadInfo audioDownloadInfo = toDownloadEntity(downLoadChapter);
            postDownloadProgress(audioDownloadInfo, null, DownloadState.DELETE);
            postDeleteDownload(audioDownloadInfo, deleteType);
        }
    }

    /**
     * Decides whether a DOWNLOADING update is posted: a whole-EPUB download always posts and
     * carries the task bean, while a chaptered one posts only its first report, with progress 0,
     * when the task shows no progress and no chapter is complete yet; e.g. task progress 0 with 0
     * completed posts, task progress 15 or 2 completed chapters does not.
     */
    public static boolean dealDownloading(AudioDownloadInfo downloadInfo, DownloadTaskBean taskBean,
                                          BookDownloadInfo2 bookDownloadInfo, int completedChapterCount) {
        AppLog2.info3("User_DownLoadEventBusUtils", "dealDownloading. ");
        boolean hasProgress = true;
        if (downloadInfo.isWholeEPub()) {
            bookDownloadInfo.setDownloadTaskBean(taskBean);
        } else {
            if (taskBean.getProgress() > 0 || completedChapterCount != 0) {
                hasProgress = false;
            }
            if (hasProgress) {
                bookDownloadInfo.setProgress(0);
            }
        }
        return hasProgress;
    }

    /**
     * Reads the code stored by sendMessage, passing -1 as the fallback for messages sent without
     * one.
     */
    public static int getRequestCode(EventMessage eventMessage) {
        return eventMessage.getIntExtra("requestCode", -1);
    }

    public static String getRequestType(EventMessage eventMessage) {
        return eventMessage.getAction();
    }

    /**
     * Wraps the bundle stored by the three-argument sendMessage in SafeBundle before reading the
     * album parcelable, and casts it with CastUtils.
     */
    public static DownLoadAlbum getResultAlbum(EventMessage eventMessage) {
        SafeBundle bundle = new SafeBundle(eventMessage.getBundleExtra("bundle"));
        return CastUtils.cast(bundle.getParcelable("com.huawei.reader.user.download.album"), DownLoadAlbum.class);
    }

    public static Bundle getResultBundle(EventMessage eventMessage) {
        return eventMessage.getBundleExtra("bundle");
    }

    public static DownLoadChapter getResultChapter(EventMessage eventMessage) {
        SafeBundle bundle = new SafeBundle(eventMessage.getBundleExtra("bundle"));
        return CastUtils.cast(bundle.getParcelable("com.huawei.reader.user.download.chapter"), DownLoadChapter.class);
    }

    /**
     * Keeps the first chapter of each album in input order, skipping null chapters; e.g. chapters
     * from albums A, A, B give the first A chapter and the B chapter. Chapters with a null album
     * id count as one group.
     */
    public static List<DownLoadChapter> filterFirstChapterPerAlbum(List<DownLoadChapter> downLoadChapterList) {
        List<DownLoadChapter> result = new ArrayList<>();
        List<String> processedAlbumIds = new ArrayList<>();
        for (DownLoadChapter chapter : downLoadChapterList) {
            if (chapter == null) continue;
            String albumId = chapter.getAlbumId();
            if (!processedAlbumIds.contains(albumId)) {
                processedAlbumIds.add(albumId);
                result.add(chapter);
            }
        }
        return result;
    }

    /**
     * Runs on the caller's thread; the overload of postDownloadProgress that takes a database
     * result submits this to the thread pool.
     */
    public static void handleDownloadProgressSync(OperationData databaseResult,
                                                  DeleteDatabaseCallback.DeleteType deleteType) {
        handleDownloadProgress(databaseResult, deleteType);
    }

    public static BookInfo buildBookInfo(AudioDownloadInfo downloadInfo) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(downloadInfo.getAlbumId());
        bookInfo.setBookName(downloadInfo.getAlbumName());
        bookInfo.setBookType(downloadInfo.getBookType());
        bookInfo.setBookFileType(downloadInfo.getBookFileType());
        bookInfo.setChildrenLock(downloadInfo.getChildrenLock());
        bookInfo.setSpId(downloadInfo.getSpId());
        return bookInfo;
    }

    /**
     * For a whole-EPUB download only the chapter serial is copied, so the other chapter fields
     * keep ChapterInfo's defaults.
     */
    public static ChapterInfo buildChapterInfo(AudioDownloadInfo downloadInfo) {
        ChapterInfo chapterInfo = new ChapterInfo();
        if (!downloadInfo.isWholeEPub()) {
            chapterInfo.setChapterId(downloadInfo.getChapterId());
            chapterInfo.setChapterName(downloadInfo.getChapterTitle());
            chapterInfo.setChapterIndex(downloadInfo.getChapterIndex());
            chapterInfo.setChapterStatus(downloadInfo.getChapterPurchaseStatus());
            chapterInfo.setSpChapterId(downloadInfo.getSpChapterId());
        }
        chapterInfo.setChapterSerial(downloadInfo.getChapterSerial());
        return chapterInfo;
    }

    /**
     * Copies the album and chapter fields a DownLoadChapter carries so it can reuse the
     * AudioDownloadInfo-based builders and posts.
     */
    public static AudioDownloadInfo toDownloadEntity(DownLoadChapter downLoadChapter) {
        AudioDownloadInfo downloadInfo = new AudioDownloadInfo();
        downloadInfo.setAlbumId(downLoadChapter.getAlbumId());
        downloadInfo.setAlbumName(downLoadChapter.getAlbumName());
        downloadInfo.setBookType(downLoadChapter.getBookType());
        downloadInfo.setBookFileType(downLoadChapter.getBookFileType());
        downloadInfo.setSingleEpub(downLoadChapter.getSingleEpub());
        downloadInfo.setChildrenLock(downLoadChapter.getChildrenLock());
        downloadInfo.setSpId(downLoadChapter.getSpId());
        downloadInfo.setChapterId(downLoadChapter.getChapterId());
        downloadInfo.setChapterIndex(downLoadChapter.getChapterIndex());
        downloadInfo.setChapterPurchaseStatus(downLoadChapter.getChapterPurchaseStatus());
        downloadInfo.setChapterSerial(downLoadChapter.getChapterSerial());
        downloadInfo.setChapterTitle(downLoadChapter.getChapterTitle());
        downloadInfo.setIndexFlag(downLoadChapter.getIndexFlag());
        return downloadInfo;
    }

    public static void handlePostPauseDownload(DownLoadChapter downLoadChapter) {

        if (downLoadChapter == null) {
            AppLog2.error5("User_DownLoadEventBusUtils", "handlerPostPauseDownload downLoadChapter is null");
            return;
        }
        String bookId = downLoadChapter.getAlbumId();
        int downloadCount = ChapterDBManager.getDownLoadCount(bookId);
        // A pause event is posted only when the book still has downloading chapters and every one
        // of them is paused; e.g. 3 downloading with 3 paused posts, 3 with 2 paused does not.
        if (downloadCount > 0 && downloadCount == ChapterDBManager.getDownloadPauseCount(bookId)) {
            AudioDownloadInfo downloadInfo = toDownloadEntity(downLoadChapter);
            BookInfo bookInfo = buildBookInfo(downloadInfo);
            ChapterInfo chapterInfo = buildChapterInfo(downloadInfo);
            BookDownloadInfo2 bookDownloadInfo = new BookDownloadInfo2();
            bookDownloadInfo.setBookInfo(bookInfo);
            bookDownloadInfo.setChapterInfo(chapterInfo);
            postDownloadEvent("event_bus_book_download_pause", bookDownloadInfo, false);
        }
    }

    /**
     * Runs synchronously; postPauseDownload is the pool-thread entry point.
     */
    public static void handlePauseDownload(DownLoadChapter downLoadChapter) {
       handlePostPauseDownload(downLoadChapter);
    }

    public static void postDownloadComplete(AudioDownloadInfo downloadInfo, DownloadTaskBean taskBean) {
        if (downloadInfo == null) {
            AppLog2.error5("User_DownLoadEventBusUtils", "postDownloadComplete downloadEntity is null");
            return;
        }
        BookInfo bookInfo = buildBookInfo(downloadInfo);
        ChapterInfo chapterInfo = buildChapterInfo(downloadInfo);
        BookDownloadInfo2 bookDownloadInfo = new BookDownloadInfo2();
        bookDownloadInfo.setBookInfo(bookInfo);
        bookDownloadInfo.setChapterInfo(chapterInfo);
        bookDownloadInfo.setDownloadTaskBean(taskBean);
        bookDownloadInfo.setPlaySourceType(downloadInfo.getPlaySourceType());
        postDownloadEvent("event_bus_book_download_complete_action", bookDownloadInfo, false);
    }

    public static void postDownloadException(AudioDownloadInfo downloadInfo, DownloadTaskBean taskBean,
                                             DownloadException exception) {
        if (downloadInfo == null) {
            AppLog2.error5("User_DownLoadEventBusUtils", "postDownloadException downLoadEntity is null");
            return;
        }
        BookInfo bookInfo = buildBookInfo(downloadInfo);
        ChapterInfo chapterInfo = buildChapterInfo(downloadInfo);
        BookDownloadInfo2 bookDownloadInfo = new BookDownloadInfo2();
        // The error code is set only when an exception is given, while the exception itself,
        // possibly null, is always attached.
        if (exception != null) {
            bookDownloadInfo.setErrorCode(exception.getErrorCode());
        }
        bookDownloadInfo.setBookInfo(bookInfo);
        bookDownloadInfo.setChapterInfo(chapterInfo);
        bookDownloadInfo.setDownloadTaskBean(taskBean);
        bookDownloadInfo.setDownloadException(exception);
        bookDownloadInfo.setPlaySourceType(downloadInfo.getPlaySourceType());
        postDownloadEvent("event_bus_book_download_exception_action", bookDownloadInfo, false);
    }

    /**
     * Posts a progress event synchronously under the progress action; the delete paths call it
     * with a null task bean and the DELETE state, which postDownloadEntity never reads the bean
     * for.
     */
    public static void postDownloadProgress(AudioDownloadInfo downloadInfo,
                                            DownloadTaskBean taskBean, DownloadState downloadState) {

        postDownloadEntity("event_bus_book_download_progress",
                downloadInfo, taskBean, downloadState);
    }

    /**
     * Moves the database-result handling off the caller's thread; the captured result and delete
     * kind are used later on a pool thread.
     */
    public static void postDownloadProgress(final OperationData databaseResult,
                                            final DeleteDatabaseCallback.DeleteType deleteType) {
        AppLog2.info3("User_DownLoadEventBusUtils", "postDownloadProgress deleteType:" + deleteType);
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                handleDownloadProgressSync(databaseResult, deleteType);
            }
        });
    }

    public static void postPauseDownload(final DownLoadChapter downLoadChapter) {
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                handlePauseDownload(downLoadChapter);
            }
        });
    }

    /**
     * Subscribes the listener to the five download actions; the caller keeps the returned
     * subscriber and passes it to unregister when done.
     */
    public static EventSubscriber register(EventListener6 eventListener) {
        EventSubscriber subscriber = DefaultHolder.getInstance().getSubscriber(eventListener);
        subscriber.addAction("com.huawei.reader.user.download.action.album");
        subscriber.addAction("com.huawei.reader.user.download.action.download");
        subscriber.addAction("com.huawei.reader.user.download.action.chapter");
        subscriber.addAction("com.huawei.reader.user.download.action.album.refresh");
        subscriber.addAction("com.huawei.reader.user.download.action.network");
        subscriber.register();
        return subscriber;
    }

    /**
     * The request type becomes the message action, which getRequestType reads back.
     */
    public static void sendMessage(int requestCode, String requestType) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(requestType).putExtra("requestCode", requestCode);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * The bundle is stored under the same key that getResultBundle, getResultAlbum and
     * getResultChapter read.
     */
    public static void sendMessage(int requestCode, String requestType, Bundle bundle) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(requestType).putExtra("requestCode", requestCode).putExtra("bundle", bundle);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Accepts null so callers can unregister without checking whether register was ever called.
     */
    public static void unregister(ActionRegistry eventSubscriber) {
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
    }
}
