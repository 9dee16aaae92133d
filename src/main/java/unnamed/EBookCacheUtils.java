/*
 * Keeps e-book download records consistent across a database reached through
 * EBookCacheInfoDbManager, an in-memory cache held by EBookCacheManager, and the downloaded files
 * on disk. A download request goes through saveOrUptEBookCacheInfo. That method finds or builds a
 * record with getOrCreateCacheInfo, merges server play data in fillFromPlayInfo, names the file,
 * then inserts or updates both stores. The delete methods clear the memory cache first and then
 * remove files and rows, moving the blocking work to ThreadPoolUtil when called on the main
 * thread. SyncOldCacheTask copies records from the older player cache table into the new one.
 */
package unnamed;

import android.os.Looper;

import androidx.core.util.Pair;

import com.huawei.reader.common.load.cache.db.EBookCacheInfo;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayInfo;

import java.io.File;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * EBookCacheInfo工具类
 */
public class EBookCacheUtils {
    private static final String TAG = "ReaderCommon_NewEBookCacheInfoUtils";

    /**
     * 获取或创建的EBookCacheInfo
     */
    public static Pair<EBookCacheInfo, Boolean> getOrCreateCacheInfo(BookInfo bookInfo,
                                                                     ChapterDownloadInfo chapterDownloadInfo, PlayInfo playInfo, boolean bookInfoUpdate,
                                                                     boolean isDirectDownload) {
        // Loads the stored record for the whole book or for the book and chapter, or builds a
        // fresh one, then merges the request into it without saving. The pair's second value is
        // true only when the record was newly built, which tells the caller to insert rather than
        // update. chapterDownloadInfo and its chapter info must be non-null.
        ChapterInfo chapterInfo = chapterDownloadInfo.getChapterInfo();
        String bookId = bookInfo.getBookId();
        String chapterId = chapterInfo.getChapterId();
        boolean isWholeEpub = bookInfo.isWholeEPub();
        EBookCacheInfo eBookCacheInfo = queryEBookCacheInfo(bookId, chapterId, isWholeEpub);
        boolean isAddCacheInfo = eBookCacheInfo == null;
        Logger.d(TAG, "getEBookCacheInfo bookId:" + bookId + ",chapterId:" + chapterId + ",isWholeEPub:" + isWholeEpub
            + ",isAddCacheInfo:" + isAddCacheInfo);
        if (isAddCacheInfo) {
            eBookCacheInfo = new EBookCacheInfo();
            eBookCacheInfo.setBookId(bookId);
            eBookCacheInfo.setBookFileType(bookInfo.getBookFileType());
            // Whole-book records carry no chapter id, so they are found again by book id alone.
            if (!isWholeEpub) {
                eBookCacheInfo.setChapterId(chapterId);
            }
        }
        // The unique id is recomputed on every call: book b1 with chapter c7 gives b1c7, and an
        // empty chapter id gives b1. For whole e-books it still includes a non-empty chapter id
        // even though the chapter id field stays unset.
        eBookCacheInfo.setUniqueId(!StringUtils.isEmpty(chapterId) ? bookId + chapterId : bookId);

        ChapterInfo eBookCacheInfoChapterInfo = eBookCacheInfo.getChapterInfo();
        // Chapter info from the stored record is kept unless it is missing or the download info
        // asks for a refresh; whole e-books never get one.
        if (!isWholeEpub && (eBookCacheInfoChapterInfo == null || chapterDownloadInfo.isUptChapterInfo())) {
            eBookCacheInfo.setChapterInfo(chapterInfo); // 整本的无章节信息
        }

        long obtainPlayUrlTime = chapterDownloadInfo.getObtainUrlTime();
        // A time of zero or less means none was supplied, so the stored time is kept instead of
        // being wiped.
        if (obtainPlayUrlTime > 0L) {
            eBookCacheInfo.setObtainUrlTime(obtainPlayUrlTime);
        }

        // Version and chapter serial are overwritten on every call, unlike book info, which is
        // replaced only when absent or when bookInfoUpdate is set.
        eBookCacheInfo.setVersionCode(PackageUtils.getVersionCode());
        eBookCacheInfo.setChapterSerial(chapterInfo.getChapterSerial());
        if (eBookCacheInfo.getBookInfo() == null || bookInfoUpdate) {
            eBookCacheInfo.setBookInfo(bookInfo);
        }

        fillFromPlayInfo(eBookCacheInfo, playInfo, isDirectDownload);
        return new Pair<>(eBookCacheInfo, isAddCacheInfo);
    }

    /**
     * 构造下载文件名
     *
     * @param bookInfo 书籍信息
     * @param chapterId 章节id
     * @param sourceType 文件来源类型
     * @param sourceVer 文件版本
     * @return 下载文件名
     */
    public static String buildFileName(BookInfo bookInfo, String chapterId, int sourceType, long sourceVer) {
        // Whole e-books are checked first, so their name is bookId.hrepub even when sourceType is
        // 102. Otherwise source type 102 builds the name from the version alone and ignores the
        // chapter: version 5 gives h_5.hrepub. All remaining cases use the chapter id plus a
        // suffix: comics give c7.hrc, single EPUB files give c7.hrepub, and anything else gives
        // c7.hrtxt.
        String suffixName;
        String bookId = bookInfo.getBookId();
        if (bookInfo.isWholeEPub()) {
            // 整本下载的文件名为bookId.hrepub
            return bookId + ".hrepub";
        } else if (sourceType == 102) {
            // 来源类型为102时下载文件名为h_版本号.hrepub
            return "h_" + sourceVer + ".hrepub";
        } else {
            if (bookInfo.isComics()) {
                suffixName = ".hrc";
            } else if (bookInfo.isEPubFileType() && bookInfo.isSingleEpub()) {
                suffixName = ".hrepub";
            } else {
                suffixName = ".hrtxt";
            }
            // 按章节下载的文件名为chapterId.hrepub或chapterId.hrtxt或chapterId.hrc
            return chapterId + suffixName;
        }
    }

    /**
     * Null source type and version become 0, so with no type the name falls to the chapter-based
     * branch of buildFileName; playInfo must be non-null here.
     */
    public static void setFileNameFromPlayInfo(EBookCacheInfo eBookCacheInfo, BookInfo bookInfo, String chapterId,
                                               PlayInfo playInfo) {
        Integer sourceTypeInt = playInfo.getPlaySourceType();
        int sourceType = sourceTypeInt == null ? 0 : sourceTypeInt;
        Long sourceVerInt = playInfo.getPlaySourceVer();
        long sourceVer = sourceVerInt == null ? 0L : sourceVerInt;
        String fileName = buildFileName(bookInfo, chapterId, sourceType, sourceVer);
        eBookCacheInfo.setFileName(fileName);
    }

    /**
     * Merges server play data into the record in place. Url, right id and source version are
     * always overwritten, even with null, while source type and pass type are copied only when
     * present.
     */
    public static void fillFromPlayInfo(EBookCacheInfo eBookCacheInfo, PlayInfo playInfo, boolean isDirectDownload) {
        // A null play info leaves the record exactly as it was, including size, purchase status
        // and expiry.
        if (playInfo == null) {
            Logger.e(TAG, "setEBookCacheInfo playInfo is null");
            return;
        }
        eBookCacheInfo.setUrl(playInfo.getPlayUrl());
        eBookCacheInfo.setRightId(playInfo.getRightId());
        if (playInfo.getPlaySourceType() != null) {
            eBookCacheInfo.setPlaySourceType(playInfo.getPlaySourceType());
        }
        eBookCacheInfo.setPlaySourceVer(playInfo.getPlaySourceVer());
        Integer passType = playInfo.getPassType();
        if (passType != null) {
            eBookCacheInfo.setPassType(passType);
        }

        // Direct downloads keep a size already on the record and use the server size only when
        // none is set. Other downloads always take the server value scaled by 1024, so a size of
        // 300 is stored as 307200.
        if (!isDirectDownload || eBookCacheInfo.getFileSize() == 0) {
            // http返回
            eBookCacheInfo.setFileSize(playInfo.getSize() * 1024L);
        }

        // 除购买状态,其它都直接更新
        int oldChapterPurchaseStatus = eBookCacheInfo.getChapterPurchaseStatus();
        Logger.d(TAG, "setEBookCacheInfo oldChapterPurchaseStatus:" + oldChapterPurchaseStatus);
        // Purchase status 1 is sticky: once stored, later play info cannot change it or the expiry
        // time.
        if (oldChapterPurchaseStatus == 1) {
            Logger.i(TAG, "setEBookCacheInfo chapterPurchaseStatus has purchase");
            return;
        }
        // 转换成购买状态
        int newChapterPurchaseStatus = PurchaseStatusMapper.passType2PruchaseStatus(passType);
        Logger.d(TAG, "setEBookCacheInfo newChapterPurchaseStatus:" + newChapterPurchaseStatus);
        if (newChapterPurchaseStatus == 1) {
            eBookCacheInfo.setExpireTime(null); // 已购置空过期时间
        } else {
            // For any status other than 1 an expiry is always set: the server's value if it is
            // non-empty, otherwise one generated by TimeUtils5.
            String expireTime = playInfo.getExpireTime();
            if (StringUtils.isEmpty(expireTime)) {
                expireTime = TimeUtils5.generateExpireTime();
            }
            eBookCacheInfo.setExpireTime(expireTime);
        }
        eBookCacheInfo.setChapterPurchaseStatus(newChapterPurchaseStatus);
    }

    /**
     * 删除所有缓存记录
     */
    public static void deleteCacheRecord(String bookId) {
        // Deletes the cached folder and all database rows of one book. The whole in-memory cache
        // is cleared, not only this book's entries, and this happens before the file and row
        // deletion starts.
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "deleteCacheRecord bookId is empty");
            return;
        }
        // 先清除缓存
        EBookCacheManager.getInstance().clearAllCache();
        boolean isMainThread = isMainThread();
        Logger.i(TAG, "deleteCacheRecord singleBook isMainThread:" + isMainThread);
        // On the main thread the deletion is submitted to ThreadPoolUtil and this call returns
        // before it finishes; on any other thread it runs inline and blocks.
        if (isMainThread) {
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    optDeleteCacheRecord(bookId);
                }
            });
        } else {
            optDeleteCacheRecord(bookId);
        }
    }

    /**
     * 删除整本电子书缓存
     */
    public static void deleteCacheWholeEPub(String bookId) {
        // Removes the whole-book record from memory and from the database synchronously, then
        // deletes the file at the cache path, deferring that step to the pool on the main thread.
        // If no record exists, the file is left on disk.
        EBookCacheInfo eBookCacheInfo = queryEBookCacheInfo(bookId, null, true);
        if (eBookCacheInfo == null) {
            Logger.e(TAG, "deleteWholeEPubCache eBookCacheInfo is null");
            return;
        }
        Logger.i(TAG, "deleteCacheWholeEPub to delete and deleteWholeEPubFile");
        EBookCacheManager.getInstance().removeEBookCacheInfo(eBookCacheInfo, true);
        EBookCacheInfoDbManager.getManager().delete(eBookCacheInfo);
        deleteWholeEPubFile(bookId, true);
    }

    /**
     * 删除章节的缓存记录
     */
    public static void deleteChapterCacheRecord(String bookId, String chapterId) {
        // Unlike the book-level deletes, this removes only this chapter's memory entry and its
        // database row, and touches no file.
        if (StringUtils.isEmpty(bookId) || StringUtils.isEmpty(chapterId)) {
            Logger.e(TAG, "deleteChapterCacheRecord bookId or chapterId is empty");
            return;
        }
        // Without a stored record nothing is deleted, not even a database row.
        EBookCacheInfo eBookCacheInfo = queryEBookCacheInfo(bookId, chapterId, false);
        if (eBookCacheInfo == null) {
            Logger.e(TAG, "deleteChapterCacheRecord eBookCacheInfo is null");
            return;
        }
        EBookCacheManager.getInstance().removeEBookCacheInfo(eBookCacheInfo, false);
        boolean isMainThread = isMainThread();
        Logger.i(TAG, "deleteChapterCacheRecord singleChapter isMainThread:" + isMainThread);
        if (isMainThread) {
            ThreadPoolUtil.submit(() ->
                EBookCacheInfoDbManager.getManager().deleteByChapterId(bookId, chapterId));
        } else {
            EBookCacheInfoDbManager.getManager().deleteByChapterId(bookId, chapterId);
        }
    }

    /**
     * 删除多个章节的缓存记录
     */
    public static void deleteChaptersCacheRecord(String bookId, List<String> chapterIds) {
        // Clears the whole memory cache rather than only the listed chapters, then deletes their
        // rows; files stay in place.
        if (StringUtils.isEmpty(bookId) || CollectionUtils.isEmpty(chapterIds)) {
            Logger.e(TAG, "deleteChaptersCacheRecord bookId or chapterIds is empty");
            return;
        }
        // 先清除缓存
        EBookCacheManager.getInstance().clearAllCache();
        boolean isMainThread = isMainThread();
        Logger.i(TAG, "deleteChaptersCacheRecord singleChapter isMainThread:" + isMainThread);
        if (isMainThread) {
            ThreadPoolUtil.submit(() ->
                EBookCacheInfoDbManager.getManager().deleteByChapterIds(bookId, chapterIds));
        } else {
            EBookCacheInfoDbManager.getManager().deleteByChapterIds(bookId, chapterIds);
        }
    }

    /**
     * 删除整本电子书文件
     *
     * @param bookId 书籍Id
     * @param isCache 是否整本缓存
     */
    public static void deleteWholeEPubFile(String bookId, boolean isCache) {
        // isCache chooses between the cache and download parent directories, the same choice
        // getWholeEPubFilePath makes.
        boolean isMainThread = isMainThread();
        Logger.i(TAG, "deleteWholeEPubFile bookId:" + bookId + ",isCache:" + isCache + ",isMainThread:" + isMainThread);
        if (isMainThread) {
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    HrFileUtils.delete(getWholeEPubFilePath(bookId, isCache));
                }
            });
        } else {
            HrFileUtils.delete(getWholeEPubFilePath(bookId, isCache));
        }
    }

    /**
     * 获取下载参数
     *
     * @param bookInfo 书籍信息
     * @param chapterDownloadInfo 章节下载信息
     * @param playInfo 播放信息
     * @param isUptEBookCacheInfo 是否更新EBookCacheInfo
     * @return DownloadRequest
     */
    public static DownloadRequest getEBookCacheParams(BookInfo bookInfo,
                                                      ChapterDownloadInfo chapterDownloadInfo, PlayInfo playInfo, boolean isUptEBookCacheInfo) {
        // The update flag decides whether saveOrUptEBookCacheInfo writes back a record that
        // already exists.
        DownloadRequest downloadRequest = new DownloadRequest(bookInfo, chapterDownloadInfo, playInfo);
        downloadRequest.setUptEBookCacheInfo(isUptEBookCacheInfo);
        return downloadRequest;
    }

    /**
     * 获取下载路径
     *
     * @param isCache 是否是缓存路径，true为缓存路径，false为下载路径
     * @return 下载路径
     */
    public static String getWholeEPubFilePath(String bookId, boolean isCache) {
        // The path is the parent directory, then a folder named after the book, then
        // bookId.hrepub: book b1 gives <parent>b1/b1.hrepub where the separator is a slash.
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "getWholeEPubFilePath bookId is empty");
            return "";
        }
        return HrFileUtils.getEBookDownloadParentDir(isCache) + bookId + File.separator + bookId
            + ".hrepub";
    }

    /**
     * Runs synchronously: removes the book's whole folder under the cache directory, then its
     * database rows. deleteCacheRecord calls it off the main thread.
     */
    public static void optDeleteCacheRecord(String bookId) {
        Logger.i(TAG, "optDeleteCacheRecord to delete");
        HrFileUtils.delete(HrFileUtils.getEBookDownloadParentDir(true) + bookId + File.separator);
        EBookCacheInfoDbManager.getManager().delete(bookId);
    }

    /**
     * 判断缓存文件是否下载完成,缓存文件存在且大小相等则为下载完成
     * @param eBookCacheInfo 缓存信息
     * @return true代表下载完成
     */
    public static boolean isCacheComplete(EBookCacheInfo eBookCacheInfo) {
        // Complete means the file exists, the recorded cached size is positive, and the file
        // length equals it exactly. A 1000-byte file passes with cachedSize 1000 but fails with 0
        // or 999.
        if (eBookCacheInfo == null) {
            Logger.e(TAG, "isCacheComplete eBookCacheInfo is null");
            return false;
        }
        String filePath = eBookCacheInfo.getFilePath();
        long cachedSize = eBookCacheInfo.getCachedSize();
        if (HrFileUtils.isFileExists(filePath) && cachedSize > 0L && new File(filePath).length() == cachedSize) {
            return true;
        }
        return false;
    }

    public static boolean isCachedEPubHeaderFile(String bookId) {
        // Looks up the chapter record whose chapter id equals the book id and reports whether its
        // file is complete.
        return isCacheComplete(queryEBookCacheInfo(bookId, bookId, false));
    }

    /**
     * 根据书籍id和章节id判断缓存文件是否下载完成
     */
    public static boolean isCacheComplete(String bookId, String chapterId, boolean isWholeEPub) {
        // A null record from the query counts as not complete.
        return isCacheComplete(queryEBookCacheInfo(bookId, chapterId, isWholeEPub));
    }

    /**
     * 当前线程是否为主线程
     *
     * @return true为主线程，false为子线程
     */
    public static boolean isMainThread() {
        // Threads without a looper get null from myLooper and so count as background threads.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isSyncedOldEBookCache() {
        // Reads the flag that SyncOldCacheTask.run writes before it starts migrating.
        return SpUtils.getBoolean("utils_sp", "is_sync_old_ebook_cache");
    }

    /**
     * 数据库事务删除多条记录
     */
    public static void optDeleteCacheRecordsInTx(List<String> bookIds) {
        // Runs synchronously. Folders are removed one by one and empty ids are skipped, but the
        // database delete receives the full list, empty ids included, in a single deleteInTx call.
        for (String bookId : bookIds) {
            if (StringUtils.isEmpty(bookId)) {
                Logger.w(TAG, "optDeleteCacheRecord bookId is empty continue");
                continue;
            }
            HrFileUtils.delete(HrFileUtils.getEBookDownloadParentDir(true) + bookId + File.separator);
        }
        Logger.i(TAG, "optDeleteCacheRecord to deleteInTx");
        EBookCacheInfoDbManager.getManager().deleteInTx(bookIds);
    }

    /**
     * 标记整本电子书已购
     *
     * @param bookInfo 书籍信息
     */
    public static void markBookHasPurchased(BookInfo bookInfo) {
        // Writes a book-level record with pass type 10 and purchase status 1; pass type 10 on a
        // chapter record is what makes saveOrUptEBookCacheInfo call here. It writes only when the
        // database has no book record for the id, so repeated calls store one record and leave an
        // existing one unchanged.
        if (bookInfo == null) {
            Logger.e(TAG, "markBookHasPurchased bookInfo is null");
            return;
        }
        String bookId = bookInfo.getBookId();
        // 避免重复保存
        boolean isSave = EBookCacheInfoDbManager.getManager().queryBookCacheInfo(bookId) == null;
        Logger.d(TAG, "markBookHasPurchased isSave：" + isSave);
        if (isSave) {
            EBookCacheInfo cacheInfo = new EBookCacheInfo();
            // The unique id is the bare book id, the same form getOrCreateCacheInfo uses when the
            // chapter id is empty.
            cacheInfo.setUniqueId(bookId);
            cacheInfo.setBookId(bookId);
            cacheInfo.setBookFileType(bookInfo.getBookFileType());
            cacheInfo.setPassType(10); // 已购
            cacheInfo.setChapterPurchaseStatus(1);
            cacheInfo.setVersionCode(PackageUtils.getVersionCode());

            cacheInfo.setBookInfo(bookInfo);
            Logger.d(TAG, "markBookHasPurchased to insert");
            EBookCacheManager.getInstance().addEBookCacheInfo(cacheInfo, false);
            EBookCacheInfoDbManager.getManager().insert(cacheInfo);
        }
    }

    public static EBookCacheInfo queryBookCacheInfo(String bookId, boolean isWholeEpub) {
        // Whole e-books are looked up by book id; other books go through the manager's book-level
        // query, the same one markBookHasPurchased uses.
        if (isWholeEpub) {
            return EBookCacheInfoDbManager.getManager().queryByBookId(bookId);
        }
        return EBookCacheInfoDbManager.getManager().queryBookCacheInfo(bookId);
    }

    public static EBookCacheInfo queryEBookCacheInfo(String bookId, String chapterId, boolean isWholeEpub) {
        EBookCacheInfoDbManager manager = EBookCacheInfoDbManager.getManager();
        // For whole e-books the chapter id is ignored and may be null.
        if (isWholeEpub) {
            return manager.queryByBookId(bookId);
        }
        return manager.query(bookId, chapterId);
    }

    /**
     * 老版本的下载记录迁移
     */
    public static void saveEBookCacheFromOldCacheDB() {
        Logger.i(TAG, "saveEBookCacheFromOldCacheDB");
        // This does not check isSyncedOldEBookCache; the flag is set only inside the task.
        ThreadPoolUtil.emergencySubmit(new SyncOldCacheTask());
    }

    /**
     * 下载时保存EBookCacheInfo(有则更新,无则插入)
     *
     * @return EBookCacheInfo
     */
    public static EBookCacheInfo saveOrUptEBookCacheInfo(DownloadRequest downloadRequest) {
        // Any missing part of the request returns a new empty record that is neither stored nor
        // cached.
        if (downloadRequest == null) {
            Logger.e(TAG, "saveOrUptEBookCacheInfo ebookCacheParams is null");
            return new EBookCacheInfo();
        }

        BookInfo bookInfo = downloadRequest.getBookInfo();
        if (bookInfo == null) {
            Logger.e(TAG, "saveOrUptEBookCacheInfo bookInfo is null");
            return new EBookCacheInfo();
        }

        ChapterDownloadInfo chapterInfoEx = downloadRequest.getChapterInfoEx();
        if (chapterInfoEx == null) {
            Logger.e(TAG, "saveOrUptEBookCacheInfo chapterInfoEx is null");
            return new EBookCacheInfo();
        }

        PlayInfo playInfo = downloadRequest.getPlayInfo();
        boolean isUptBookInfo = downloadRequest.isUptBookInfo();
        boolean isUptEBookCacheInfo = downloadRequest.isUptEBookCacheInfo();
        boolean isDirectDownload = downloadRequest.isDirectDownload();
        // The record is built or merged in memory first; nothing is persisted until the insert or
        // update below.
        Pair<EBookCacheInfo, Boolean> cacheInfoPair = getOrCreateCacheInfo(bookInfo,
            chapterInfoEx, playInfo, isUptBookInfo, isDirectDownload);
        EBookCacheInfo eBookCacheInfo = cacheInfoPair.first;
        boolean isAddCacheInfo = cacheInfoPair.second;
        Logger.d(TAG, "saveOrUptEBookCacheInfo isAddCacheInfo:" + isAddCacheInfo
            + ",isUptEBookCacheInfo:" + isUptEBookCacheInfo + ",isUptBookInfo:" + isUptBookInfo);
        boolean isWholeEpub = bookInfo.isWholeEPub();
        int passType = eBookCacheInfo.getPassType();
        // A chapter record with pass type 10 also makes sure a book-level purchased record exists.
        if (!isWholeEpub && passType == 10) {
            markBookHasPurchased(bookInfo);
        }
        // Direct downloads keep the file name already on the record. Other downloads rename from
        // the play info, so a new source version of type 102 gives a new name such as h_6.hrepub.
        if (!isDirectDownload) {
            setFileNameFromPlayInfo(eBookCacheInfo, bookInfo,
                chapterInfoEx.getChapterInfo().getChapterId(), playInfo);
        }

        // New records are always stored, existing ones only when the request asks for an update.
        // Otherwise the merged changes live only in the returned object. The database is written
        // before the memory cache.
        if (isAddCacheInfo) {
            EBookCacheInfoDbManager.getManager().insert(eBookCacheInfo);
            EBookCacheManager.getInstance().addEBookCacheInfo(eBookCacheInfo, isWholeEpub);
        } else if (isUptEBookCacheInfo) {
            EBookCacheInfoDbManager.getManager().update(eBookCacheInfo);
            EBookCacheManager.getInstance().addEBookCacheInfo(eBookCacheInfo, isWholeEpub);
        }
        return eBookCacheInfo;
    }

    /**
     * 更新EBookCacheInfo
     *
     * @param eBookCacheInfo EBookCacheInfo
     */
    public static void uptEBookCacheInfo(EBookCacheInfo eBookCacheInfo) {
        // Writes the memory cache before the database, the reverse of saveOrUptEBookCacheInfo; a
        // null record is ignored.
        if (eBookCacheInfo == null) {
            Logger.e(TAG, "uptEBookCacheInfo eBookCacheInfo is null");
            return;
        }
        Logger.i(TAG, "uptEBookCacheInfo bookId" + eBookCacheInfo.getBookId() + ",chapterId:"
            + eBookCacheInfo.getChapterId() + ",isWholeEPub:" + eBookCacheInfo.isWholeEPub()
            + ",chapterPurchaseStatus:" + eBookCacheInfo.getChapterPurchaseStatus() + ",expireTime:"
            + eBookCacheInfo.getExpireTime());
        EBookCacheManager.getInstance().addEBookCacheInfo(eBookCacheInfo, eBookCacheInfo.isWholeEPub());
        EBookCacheInfoDbManager.getManager().update(eBookCacheInfo);
    }

    /**
     * 获取下载参数
     *
     * @param bookInfo 书籍信息
     * @param chapterInfo 章节信息
     * @param playInfo 播放信息
     * @param obtainUrlTime 获取播放URL的时间
     * @param isUptEBookCacheInfo 是否更新EBookCacheInfo
     * @return DownloadRequest
     */
    public static DownloadRequest getEBookCacheParams(BookInfo bookInfo, ChapterInfo chapterInfo,
                                                      PlayInfo playInfo, long obtainUrlTime, boolean isUptEBookCacheInfo) {
        // Adapter for callers holding a bare ChapterInfo. The URL time is stored as given, and
        // getOrCreateCacheInfo later ignores a value of 0 or less.
        ChapterDownloadInfo chapterDownloadInfo = new ChapterDownloadInfo(chapterInfo);
        chapterDownloadInfo.setObtainUrlTime(obtainUrlTime);
        return EBookCacheUtils.getEBookCacheParams(bookInfo, chapterDownloadInfo, playInfo, isUptEBookCacheInfo);
    }

    /**
     * 删除批量图书所有缓存记录
     *
     * @param bookIds 书籍id
     */
    public static void deleteCacheRecord(List<String> bookIds) {
        // Multi-book form of deleteCacheRecord: it clears memory and handles threads the same way,
        // but removes folders and rows through optDeleteCacheRecordsInTx.
        if (CollectionUtils.isEmpty(bookIds)) {
            Logger.e(TAG, "deleteCacheRecord bookIds is empty");
            return;
        }
        // 先清除缓存
        EBookCacheManager.getInstance().clearAllCache();
        boolean isMainThread = isMainThread();
        Logger.i(TAG, "deleteCacheRecord multiBooks isMainThread:" + isMainThread);
        if (isMainThread) {
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    optDeleteCacheRecordsInTx(bookIds);
                }
            });
        } else {
            optDeleteCacheRecordsInTx(bookIds);
        }

    }

    /**
     * 老版本下载记录迁移任务
     */
    public static class SyncOldCacheTask implements Runnable {

        /**
         * The old file name becomes the unique id, and the chapter id is whatever follows the book
         * id in it: file b1c7 with book b1 gives chapter c7, and a name equal to the book id gives
         * no chapter. Pass type is derived from the old purchase status through
         * PurchaseStatusMapper, and the old downloaded length becomes the cached size.
         */
        private EBookCacheInfo convertToEBookCacheInfo(CacheInfo cacheInfo, BookInfo bookInfo) {
            String fileName = cacheInfo.getFileName();
            String bookId = bookInfo.getBookId();
            EBookCacheInfo eBookCacheInfo = new EBookCacheInfo();
            eBookCacheInfo.setUniqueId(cacheInfo.getFileName());
            eBookCacheInfo.setBookId(bookId);
            eBookCacheInfo.setBookFileType(bookInfo.getBookFileType());
            eBookCacheInfo.setBookInfo(bookInfo);
            eBookCacheInfo.setChapterId(StringUtils.isEqual(fileName, bookId) ? null : fileName.substring(bookId.length()));
            int chapterPurchaseStatus = cacheInfo.getChapterPurchaseStatus();
            eBookCacheInfo.setChapterPurchaseStatus(chapterPurchaseStatus);
            eBookCacheInfo.setCachedSize(cacheInfo.getCurrentLength());
            eBookCacheInfo.setUrl(cacheInfo.getUrl());
            eBookCacheInfo.setRightId(cacheInfo.getRightId());
            eBookCacheInfo.setPassType(PurchaseStatusMapper.purchaseStatus2PassType(chapterPurchaseStatus));
            eBookCacheInfo.setExpireTime(cacheInfo.getExpireTime());
            return eBookCacheInfo;
        }

        /**
         * run skips any record this returns true for: null records, empty file names, and names
         * ending in .r.
         */
        private boolean isInvalidCacheInfo(CacheInfo cacheInfo) {
            if (cacheInfo == null) {
                Logger.w(TAG, "isInvalidCacheInfo cacheInfo is null");
                return true;
            }
            String fileName = cacheInfo.getFileName();
            if (StringUtils.isEmpty(fileName)) {
                Logger.w(TAG, "isInvalidCacheInfo fileName is empty");
                return true;
            }
            if (fileName.endsWith(".r")) {
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            // The flag is written before any record is read, so a migration that stops part-way is
            // still reported done by isSyncedOldEBookCache.
            SpUtils.put("utils_sp", "is_sync_old_ebook_cache", true);
            List<CacheInfo> cacheInfoList = PlayerDbHelper.getPlayerInfoDao().queryAllCacheInfo();
            Logger.i(TAG, "saveEBookCacheInfoTask cacheInfoList.size:" + CollectionUtils.getListSize(cacheInfoList));
            if (CollectionUtils.isEmpty(cacheInfoList)) {
                Logger.e(TAG, "saveEBookCacheInfoTask cacheInfoList is empty");
                return;
            }
            for (CacheInfo cacheInfo : cacheInfoList) {
                if (isInvalidCacheInfo(cacheInfo)) {
                    continue;
                }
                BookInfo bookInfo = JsonUtil.fromJson(cacheInfo.getBookInfoStr(), BookInfo.class);
                if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookId())) {
                    Logger.w(TAG, "saveEBookCacheInfoTask bookInfo is null or bookId is empty continue");
                    continue;
                }
                String bookType = bookInfo.getBookType();
                int bookFileType = bookInfo.getBookFileType();
                // Books of type 2 and books with file type 3 stay in the old table.
                if (StringUtils.isEqual(bookType, "2") || bookFileType == 3) {
                    // 类型为"2"的书籍和文件类型为3的书籍不迁移
                    continue;
                }

                EBookCacheInfo eBookCacheInfo = convertToEBookCacheInfo(cacheInfo, bookInfo);
                EBookCacheManager.getInstance().addEBookCacheInfo(eBookCacheInfo, bookInfo.isWholeEPub());
                // The old row is deleted only when the insert returns non-null, so rows that fail
                // to insert remain in the old table. The memory cache gets the entry either way.
                if (EBookCacheInfoDbManager.getManager().insert(eBookCacheInfo) != null) {
                    PlayerDbHelper.getPlayerInfoDao().delete(cacheInfo.getFileName());
                }
            }
        }
    }
}
