/*
 * Answers download-state questions for books from chapter records read through ChapterDBManager,
 * deletes downloaded files and their cache entries, computes storage paths and forwards chapter
 * events to one static ChapterDownloadCallback. The single-book checks getDownloadStatus and
 * isDownloadComplete query directly. The query methods wrap them in a DbAsyncTask whose
 * operationDB builds a result list in the order of the given ids. The nested DatabaseCallback2
 * classes then turn that list into a boolean or a bookId-keyed map for the caller's callback.
 * listener is shared static state; the notification methods do nothing while it is null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 电子书批量下载 工具类
 */
public class DownloadBatchUtils {
    private static final String TAG = "User_BatchDownloadUtils";

    /**
     * Shared by every caller; the last setBatchDownloadListener call wins, and setting null turns
     * the notification methods into no-ops.
     */
    public static ChapterDownloadCallback listener;

    /**
     * 数据分割 接口
     *
     * @param <T> List 数据类型 泛型
     */
    public interface DataSplitListener<T> {
        /**
         * 数据回调
         *
         * @param dataList 分割后的 List 数据
         */
        void onDataSplit(List<T> dataList);
    }

    /**
     * 通知失败信息
     *
     * @param callback 失败结果回调
     * @param errMsg   错误信息
     */
    public static void notifyFailed(ResultCallback20 callback, String errMsg) {
        // With a null callback the failure is dropped and only the caller's own logging, if any,
        // remains.
        if (callback != null) {
            callback.onFailed(errMsg);
        }
    }

    /**
     * 反馈失败信息
     *
     * @param callback 失败结果回调
     * @param errMsg   错误信息
     */
    public static void reportFailed(ResultCallback20 callback, String errMsg) {
        // Same effect as notifyFailed; the batch callbacks report through this name.
        notifyFailed(callback, errMsg);
    }

    /**
     * 获取下载状态，包括单章节和整本
     *
     * @param bookId 书id
     * @return 状态
     */
    public static DownloadState getDownloadStatus(@NonNull String bookId) {
        // Checks run in priority order: failed chapters, then completion, then pause or
        // downloading, then NO_DOWNLOAD. For example, one failed chapter gives FAILED even when
        // every other chapter is complete.
        Logger.i(TAG, "getDownloadStatus");
        // Book Download failed, since at least 1 chapter is failed, we regard the book failed
        int downloadFailedCount = ChapterDBManager.getDownloadFailedCount(bookId);
        if (downloadFailedCount > 0) {
            Logger.i(TAG, "getDownloadStatus. downloadFailedCount > 0.");
            return DownloadState.FAILED;
        }

        List<DownLoadChapter> downloadCompleteChapterList = ChapterDBManager.queryChapterListByStatus(bookId,
                LoadState.COMPLETE);
        int downloadCompleteSize = CollectionUtils.getListSize(downloadCompleteChapterList);

        // Whether download completed
        if (downloadCompleteSize > 0) {
            // Only the first complete chapter is inspected; its whole-EPub flags and its server
            // total size stand for the whole book.
            DownLoadChapter downloadCompleteChapter = downloadCompleteChapterList.get(0);
            if (null != downloadCompleteChapter) {
                if (downloadCompleteChapter.isWholeEPub()) {
                    return downloadCompleteChapter.isDownloadEPubSource() ? DownloadState.COMPLETE_EPUB_SOURCE : DownloadState.COMPLETE_EPUB_TRY_READ;
                } else if (downloadCompleteSize == downloadCompleteChapter.getTotalServerSetSize()) {
                    return DownloadState.COMPLETE;
                }
            } else {
                Logger.w(TAG, "getDownloadStatus downloadCompleteChapter is null.");
            }
        }

        // All downloads paused, or still downloading
        int downLoadCount = ChapterDBManager.getDownLoadCount(bookId);
        int downloadPauseCount = ChapterDBManager.getDownloadPauseCount(bookId);
        // PAUSE needs every chapter counted by getDownLoadCount to be paused. A pause count of 4
        // out of 4 gives PAUSE, 2 out of 4 gives DOWNLOADING, and 0 out of 0 gives NO_DOWNLOAD.
        if (downloadPauseCount > 0 && downLoadCount == downloadPauseCount) {
            return DownloadState.PAUSE;
        } else if (downLoadCount > 0) {
            return DownloadState.DOWNLOADING;
        }

        return DownloadState.NO_DOWNLOAD;
    }

    /**
     * 获取书籍的批量下载状态，包括单章节和整本
     *
     * @param bookId 书id
     * @return DownloadState 状态结果
     */
    public static DownloadState getBookDownloadStatus(String bookId) {
        // Plain delegation; the batch status query calls this once per id.
        return getDownloadStatus(bookId);
    }

    /**
     * 通知删除整本书所有章节
     *
     * @param bookId 书id
     */
    public static void deleteBookAllChapters(String bookId) {
        // Only forwards to the listener; no file or database work happens here.
        if (listener != null) {
            listener.deleteBookAllChapters(bookId);
        }
    }

    /**
     * 通知删除整本书某章节
     *
     * @param bookId    书id
     * @param chapterId 章节id
     * @param bookType  书类型
     */
    public static void deleteBookChapter(String bookId, String chapterId, int bookType) {
        // Forwards the single-chapter delete to the listener; nothing is deleted here.
        if (listener != null) {
            listener.deleteBookChapter(bookId, chapterId, bookType);
        }
    }

    /**
     * 通知删除下载的书籍 整本/章节
     *
     * @param bookId    书id
     * @param chapterId 章节id
     * @param bookType  书类型
     */
    public static void deleteBookChapterDownload(String bookId, String chapterId, int bookType) {
        // Forwards to the listener only, like the other notification methods.
        if (listener != null) {
            listener.deleteBookChapterDownload(bookId, chapterId, bookType);
        }
    }

    /**
     * 删除下载的文件
     *
     * @param downloadChapter 章节下载实体类
     */
    public static void deleteDownloadChapter(DownLoadChapter downloadChapter) {
        // A null entity is logged and ignored, so neither files nor cache entries are touched.
        if (null == downloadChapter) {
            Logger.e(TAG, "deleteDownloadChapter downloadChapter is null");
            return;
        }

        int bookFileType = downloadChapter.getBookFileType();
        Logger.i(TAG, "deleteDownloadChapter bookFileType:" + bookFileType);

        String fileDeletePath = "";
        // For type 5 the path comes from getComicsChapterParentPath, which is "" when either id is
        // empty; every other type deletes the chapter's own file path.
        if (5 == bookFileType) {
            // The deletion path is the parent directory of chapter
            fileDeletePath = getComicsChapterParentPath(downloadChapter.getAlbumId(), downloadChapter.getChapterId());
        } else {
            // book delete path
            fileDeletePath = downloadChapter.getChapterFilePath();
        }

        HrFileUtils.delete(fileDeletePath);
        // The cache entry and listener proxies are cleared right after the file delete is issued.
        deleteDownloadCache(downloadChapter);
    }

    /**
     * 通知下载成功
     *
     * @param bookId    书籍id
     * @param chapterId 章节id
     * @param bookType  书籍类型
     */
    public static void downloadComplete(String bookId, String chapterId, int bookType) {
        // Completion is forwarded to the listener only; no database state changes here.
        if (listener != null) {
            listener.downloadComplete(bookId, chapterId, bookType);
        }
    }

    /**
     * Relays the single-book boolean produced by queryDownloadComplete's task to a
     * DownloadCallback4; with a null callback both outcomes are only logged.
     */
    public static class QueryDownloadCompleteCallback implements DatabaseCallback2 {
        public DownloadCallback4 callback;

        public QueryDownloadCompleteCallback(DownloadCallback4 callback) {
            this.callback = callback;
        }

        /**
         * 通知失败
         *
         * @param errMsg 错误信息
         */
        private void notifyFailed(String errMsg) {
            if (callback != null) {
                callback.onFailed(errMsg);
            }
        }

        @Override
        public void onDatabaseFailure(String errMsg) {
            Logger.e(TAG, "QueryDownloadCompleteDBCallback onDatabaseFailure ErrorMsg:" + errMsg);
            notifyFailed(errMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData databaseResult) {
            Logger.i(TAG, "QueryDownloadCompleteDBCallback onDatabaseSuccess");
            if (null == databaseResult) {
                Logger.e(TAG, "QueryDownloadCompleteDBCallback databaseResult is null");
                notifyFailed("databaseResult is null");
                return;
            }

            // A missing or non-Boolean result is reported as not complete, not as a failure.
            Boolean isDownloadComplete = CastUtils.cast(databaseResult.getData(), Boolean.class);
            if (isDownloadComplete == null) {
                isDownloadComplete = false;
            }
            Logger.i(TAG, "QueryDownloadCompleteDBCallback onDatabaseSuccess isDownloadComplete:"
                    + isDownloadComplete);
            if (callback != null) {
                callback.queryIsDownloadComplete(isDownloadComplete);
            }
        }
    }


    /**
     * Pairs bookIds with the result list by index, so the list must follow the same order, as the
     * operationDB in queryDownloadComplete builds it.
     */
    public static class BatchQueryDownloadCompleteCallback implements DatabaseCallback2 {
        public List<String> bookIds;
        public ResultCallback20<Map<String, Boolean>> callback;

        public BatchQueryDownloadCompleteCallback(@NonNull List<String> bookIds, ResultCallback20<Map<String, Boolean>> callback) {
            this.bookIds = bookIds;
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errMsg) {
            Logger.e(TAG, "BatchQueryDownloadCompleteDBCallback onDatabaseFailure ErrorMsg:" + errMsg);
            reportFailed(callback, errMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData databaseResult) {
            Logger.i(TAG, "BatchQueryDownloadCompleteDBCallback onDatabaseSuccess");
            if (null == databaseResult) {
                Logger.e(TAG, "BatchQueryDownloadCompleteDBCallback databaseResult is null");
                reportFailed(callback, "databaseResult is null");
                return;
            }

            List<?> dataList = CastUtils.cast(databaseResult.getData(), List.class);
            // Only element 0 decides whether the whole batch fails; later elements are cast and
            // stored as they are.
            Boolean isDownloadComplete = CastUtils.cast(CollectionUtils.getListElement(dataList, 0), Boolean.class);
            Logger.i(TAG, "BatchQueryDownloadCompleteDBCallback onDatabaseSuccess isDownloadComplete:"
                    + isDownloadComplete);
            if (null == isDownloadComplete) {
                Logger.e(TAG, "BatchQueryDownloadCompleteDBCallback isDownloadComplete is null");
                reportFailed(callback, "isDownloadComplete is null");
                return;
            }

            if (callback != null) {
                // For example, bookIds [a, b] with results [true, false] give {a=true, b=false}.
                Map<String, Boolean> retMap = new HashMap<>(bookIds.size());
                for (int i = 0; i < bookIds.size(); i++) {
                    retMap.put(bookIds.get(i), (Boolean) CollectionUtils.getListElement(dataList, i));
                }
                callback.onSuccess(retMap);
            }
        }
    }

    /**
     * Same index-based pairing as the completion callback, but with DownloadState values from
     * queryDownloadStatus.
     */
    public static class BatchQueryDownloadStatusCallback implements DatabaseCallback2 {
        public List<String> bookIds;
        public ResultCallback20<Map<String, DownloadState>> callback;

        public BatchQueryDownloadStatusCallback(@NonNull List<String> bookIds, ResultCallback20<Map<String, DownloadState>> callback) {
            this.bookIds = bookIds;
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errMsg) {
            Logger.e(TAG, "BatchQueryDownloadStatusDBCallback onDatabaseFailure ErrorMsg:" + errMsg);
            reportFailed(callback, errMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData databaseResult) {
            Logger.i(TAG, "BatchQueryDownloadStatusDBCallback onDatabaseSuccess");
            if (null == databaseResult) {
                Logger.e(TAG, "BatchQueryDownloadStatusDBCallback databaseResult is null");
                reportFailed(callback, "databaseResult is null");
                return;
            }

            List<?> dataList = CastUtils.cast(databaseResult.getData(), List.class);
            // A null first element fails the whole batch before any map is built.
            Object downloadStatusEx = CollectionUtils.getListElement(dataList, 0);
            Logger.i(TAG, "BatchQueryDownloadStatusDBCallback onDatabaseSuccess downloadStatusEx:"
                    + downloadStatusEx);
            if (null == downloadStatusEx) {
                Logger.e(TAG, "BatchQueryDownloadStatusDBCallback onDatabaseSuccess downloadStatusEx is null");
                reportFailed(callback, "downloadStatusEx is null");
                return;
            }

            // callback 为 null 时无需构造结果 Map
            if (callback != null) {
                Map<String, DownloadState> retMap = new HashMap<>(bookIds.size());
                for (int i = 0; i < bookIds.size(); i++) {
                    // Each element is cast to DownloadState and stored under the id at the same
                    // index.
                    retMap.put(bookIds.get(i), (DownloadState) CollectionUtils.getListElement(dataList, i));
                }
                callback.onSuccess(retMap);
            }
        }
    }

    /**
     * 删除下载缓存
     *
     * @param downloadChapter 章节下载实体类
     */
    public static void deleteDownloadCache(DownLoadChapter downloadChapter) {
        // Removes the in-memory download key and listener proxies for one chapter; files are not
        // touched here.
        Logger.i(TAG, "deleteDownloadCache");
        if (null == downloadChapter) {
            Logger.e(TAG, "deleteDownloadCache downloadChapter is null");
            return;
        }

        String bookId = downloadChapter.getAlbumId();
        // Whole-EPub downloads are cached under the book id alone, and others under the book id
        // followed directly by the chapter id, so "b1" and "c7" give "b1c7".
        String downKey = downloadChapter.isWholeEPub() ? bookId : bookId + downloadChapter.getChapterId();
        DownloadCacheHelper.getInstance().removeFromCache(downKey);
        // Proxies are cleaned by book and chapter id even in the whole-EPub case.
        ListenerProxyManager.getInstance().cleanListenerProxy(bookId, downloadChapter.getChapterId());
    }


    /**
     * 获取漫画章节的存储目录
     *
     * @param bookId    书id
     * @param chapterId 章节id
     * @return 章节存储目录，参数为空时返回空字符串
     */
    public static String getComicsChapterParentPath(String bookId, String chapterId) {
        // Either id being null or empty returns "", which deleteDownloadChapter then passes on as
        // its delete path.
        if (StringUtils.isEmpty(bookId) || StringUtils.isEmpty(chapterId)) {
            Logger.e(TAG, "getComicsChapterParentPath bookId or chapterId is empty");
            return "";
        }

        // For example, b1 and c7 give EBOOKS_DIR + "b1" + separator + "c7", with no trailing
        // separator, unlike the comics path in getSavePath.
        return HrFileUtils.EBOOKS_DIR + bookId + File.separator + chapterId;
    }

    /**
     * 获取下载实体类的存储路径
     *
     * @param downloadEntity 下载实体类
     * @return 存储路径
     */
    public static String getSavePath(AudioDownloadInfo downloadEntity) {
        // A null entity falls back to the shared download folder rather than failing.
        if (null == downloadEntity) {
            Logger.e(TAG, "getSavePath downloadEntity is null");
            return HrFileUtils.getDownLoadFolder();
        }

        // 漫画和书籍类型为 "1" 的存放在书籍存储路径下
        if (downloadEntity.isComics()) {
            // isComics is checked first, so a comic whose book type is "1" still gets the
            // per-chapter directory ending in a separator.
            return HrFileUtils.EBOOKS_DIR + downloadEntity.getAlbumId() + File.separator + downloadEntity.getChapterId() + File.separator;
        } else if ("1".equals(downloadEntity.getBookType())) {
            return HrFileUtils.EBOOKS_DIR + downloadEntity.getAlbumId() + File.separator;
        } else {
            return HrFileUtils.getDownLoadFolder();
        }
    }

    /**
     * 是否下载完成
     *
     * @param bookId 书id
     * @return 是否下载完成
     */
    public static boolean isDownloadComplete(@NonNull String bookId) {
        // Uses the same completion rule as getDownloadStatus but ignores failed, paused and
        // downloading counts. A whole EPub counts only when its source is downloaded, not a
        // try-read copy.
        Logger.i(TAG, "isDownloadComplete");
        List<DownLoadChapter> downloadCompleteChapterList = ChapterDBManager.queryChapterListByStatus(bookId,
                LoadState.COMPLETE);
        int downloadCompleteSize = CollectionUtils.getListSize(downloadCompleteChapterList);
        DownLoadChapter downloadCompleteChapter = CollectionUtils.getListElement(downloadCompleteChapterList, 0);

        if (downloadCompleteSize > 0 && downloadCompleteChapter != null) {
            if (downloadCompleteChapter.isWholeEPub()) {
                return downloadCompleteChapter.isDownloadEPubSource();
            }
            // For example, 5 complete chapters with a server total of 5 give true, and 5 of 8 give
            // false.
            return downloadCompleteSize == downloadCompleteChapter.getTotalServerSetSize();
        }
        return false;
    }

    /**
     * 数据分割 对传递过来的数据进行分割，分段处理
     *
     * @param <T>               List 数据类泛型
     * @param list              需要分割的数据
     * @param dataSplitSize     分割的大小
     * @param dataSplitListener 数据分割的回调
     */
    public static <T> void operateSplitListSet(List<T> list, int dataSplitSize, @NonNull DataSplitListener<T> dataSplitListener) {
        // A null or empty list returns before the listener is ever called.
        if (CollectionUtils.isEmpty(list)) {
            Logger.w(TAG, "operateSplitListSet list is null return");
            return;
        }

        List<T> subList;
        int listSize = list.size();
        // Chunks are consecutive and the last may be shorter: size 10 with split 4 gives [0,4),
        // [4,8), [8,10). dataSplitSize must be positive for i to advance.
        for (int i = 0; i < listSize; ) {
            int startIndex = i;
            i = (listSize - i > dataSplitSize) ? i + dataSplitSize : listSize;
            int endIndex = i;
            subList = CollectionUtils.getSubList(list, startIndex, endIndex);
            dataSplitListener.onDataSplit(subList);
        }
    }

    /**
     * 查询本地是否下载完成
     *
     * @param bookId   书籍id
     * @param callback 回调
     */
    public static void queryDownloadComplete(@NonNull String bookId, DownloadCallback4 callback) {
        // The chapter queries run inside operationDB, and the boolean reaches callback through
        // QueryDownloadCompleteCallback.
        new DbAsyncTask(new QueryDownloadCompleteCallback(callback), "") {
            @Override
            public OperationData operationDB() {
                OperationData operationData = new OperationData();
                operationData.setData(isDownloadComplete(bookId));
                return operationData;
            }
        }.execTask();
    }

    /**
     * 查询下载是否完成(批量) 是否下载完成
     *
     * @param bookIds  书籍id
     * @param callback 回调 Map<String,Boolean>>, key:书id, value:下载结果
     */
    public static void queryDownloadComplete(List<String> bookIds, ResultCallback20<Map<String, Boolean>> callback) {
        Logger.i(TAG, "queryDownloadComplete");
        // A null or empty list fails at once through notifyFailed, before any task is created.
        if (CollectionUtils.isEmpty(bookIds)) {
            Logger.e(TAG, "queryDownloadComplete bookIds is empty");
            notifyFailed(callback, "bookIds is empty");
            return;
        }

        new DbAsyncTask(new BatchQueryDownloadCompleteCallback(bookIds, callback), "") {
            @Override
            public OperationData operationDB() {
                OperationData operationData = new OperationData();
                // One entry per id in bookIds order so the callback can match by index; a
                // duplicate id is queried twice and ends up as a single map key.
                List<Object> queryResultList = new ArrayList<>(bookIds.size());
                for (String bookId : bookIds) {
                    queryResultList.add(isDownloadComplete(bookId));
                }

                operationData.setData(queryResultList);
                return operationData;
            }
        }.execTask();
    }

    /**
     * 获取书籍的批量下载状态,(批量)
     *
     * @param callback 回调 Map<String,DownloadState>>, key:书id, value:下载结果
     * @param bookIds  书籍id集合
     */
    public static void queryDownloadStatus(List<String> bookIds, ResultCallback20<Map<String, DownloadState>> callback) {
        Logger.i(TAG, "queryDownloadStatus");
        if (CollectionUtils.isEmpty(bookIds)) {
            Logger.e(TAG, "queryDownloadStatus bookIds is empty");
            notifyFailed(callback, "bookIds is empty");
            return;
        }

        // Same flow as the batch completion query, with BatchQueryDownloadStatusCallback building
        // the map.
        new DbAsyncTask(new BatchQueryDownloadStatusCallback(bookIds, callback), "") {
            @Override
            public OperationData operationDB() {
                OperationData operationData = new OperationData();
                List<Object> queryResultList = new ArrayList<>(bookIds.size());
                for (String bookId : bookIds) {
                    // Each id goes through the full priority order of getDownloadStatus.
                    queryResultList.add(getBookDownloadStatus(bookId));
                }

                operationData.setData(queryResultList);
                return operationData;
            }
        }.execTask();
    }

    /**
     * 设置批量下载监听
     *
     * @param listener ChapterDownloadCallback
     */
    public static void setBatchDownloadListener(ChapterDownloadCallback listener) {
        // Replaces the single shared listener for every later notification.
        DownloadBatchUtils.listener = listener;
    }
}
