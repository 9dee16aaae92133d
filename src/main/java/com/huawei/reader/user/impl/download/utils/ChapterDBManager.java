/*
 * Keeps the table of downloaded audio chapters in a greenDAO database. It queries rows by album,
 * chapter and status, turns rows into BookChapter objects, inserts and updates rows as downloads
 * move on, and deletes rows together with their files. It also rolls completed chapters up into
 * album records through AlbumDBManager. One shared instance, chapterDBManager, holds the DAO, the
 * session and a fair ReentrantLock, and both the static and the instance methods go through it.
 * Work queued as a DatabaseOperation reports to a PlaybackOrderCallback, and the delete operations
 * read that callback from a field that deleteItems and deleteWithEntity set just before queuing.
 * Status is stored as an int: 0 pending, 1 or 4 starting, 2 complete, 3 paused and -1 failed, with
 * -2 meaning "no status filter" in queries.
 */
package com.huawei.reader.user.impl.download.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapterDao;
import com.huawei.reader.user.impl.download.database.DownLoadChapterDao.Properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.ChapterUtils;
import com.huawei.hvi.ability.component.db.manager.base.BaseDBManager;
import unnamed.DatabaseOperation;
import unnamed.DatabaseResult;
import unnamed.DatabaseResultRunnable;
import unnamed.AudioDownloadInfo;
import unnamed.LoadState;
import unnamed.PluginManager2;
import unnamed.HrFileUtils;
import unnamed.FileUtils;
import unnamed.DownloadBatchUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.BookChapter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlaybackOrderCallback;
import unnamed.StringUtils;
import unnamed.ThreadUtils;
import unnamed.TimeSyncUtils;
import unnamed.CastUtils;

/**
 * 数据库处理类
 * 统一处理所有对数据库的操作，提供统一的数据库开放接口，通过回调分发结果
 */
@SuppressWarnings("unchecked")
public final class ChapterDBManager extends BaseDBManager<DownLoadChapter> {
    /**
     * Log tag for every Logger call in this class.
     */
    public static final String TAG = "User_ChapterDBManager";

    /**
     * Operation type that insertList gives both to its DatabaseOperation and to the result it
     * reports.
     */
    public static final String INSERT_LIST = "insert_list";

    /**
     * Key the constructor passes to daoSession.getDao to fetch the chapter DAO.
     */
    public static final String DAO_KEY = "DownLoadChapterDao";

    /**
     * A fair lock, so waiting threads get it in arrival order. It is reentrant, so a method that
     * holds it can call getLocalChapterListByIndex or getDownLoadChapter, which lock again,
     * without blocking itself. Each lock must be paired with an unlock, which is why every holder
     * releases it in a finally block.
     */
    public Lock objectLock = new ReentrantLock(true);

    /**
     * Eagerly created shared instance. Every static method reads daoSession, tc, mDao and
     * objectLock from this object, and getInstance returns it.
     */
    public static ChapterDBManager chapterDBManager = new ChapterDBManager();

    /**
     * 章节dao
     */
    public volatile DownLoadChapterDao mDao;

    /**
     * Where the delete operations report: deleteItems and deleteWithEntity store the caller's
     * callback here before the operation reads it (the base class's callback is the SDK type).
     */
    public volatile PlaybackOrderCallback playbackOrderCallback;

    /**
     * Opens the base manager on the "hwread.db" database for DownLoadChapter rows. When the base
     * class leaves daoSession null, mDao stays null too, and the methods that check either one log
     * and return early instead of querying.
     */
    public ChapterDBManager() {
        super(DownLoadChapter.class, "hwread.db");
        if (daoSession != null) {
            mDao = CastUtils.cast(daoSession.getDao(DAO_KEY), DownLoadChapterDao.class);
        } else {
            Logger.e(TAG, "ChapterDBManager daoSession is null");
        }
    }

    /**
     * The value is read when a delete task is built and handed to its constructor. Setting it
     * again afterwards does not redirect a delete that is already queued.
     */
    public void setPlaybackOrderCallback(PlaybackOrderCallback callback) {
        playbackOrderCallback = callback;
    }

    /**
     * The result handed to a PlaybackOrderCallback: the data with the operation type, as the
     * base class's setDatabaseResult pairs them.
     */
    public DatabaseResult toDatabaseResult(Object data, String operationType) {
        // Every success path here reports through this. The data is an empty string for deletes,
        // null for insertList, one row for the upsert methods, or a row list for the async
        // queries.
        DatabaseResult result = new DatabaseResult();
        result.setData(data);
        result.setOperationType(operationType);
        return result;
    }

    /**
     * Lets a callback that receives DatabaseResult data as a plain Object get it back as a typed
     * chapter list.
     */
    public static List<DownLoadChapter> castChapterList(Object object) {
        return CollectionUtils.objToList(object, DownLoadChapter.class);
    }

    /**
     * For one album, this deletes each chapter's file, tells DownloadBatchUtils about each removed
     * chapter, deletes all the rows in one transaction, and then recomputes and announces the
     * album. callbackTag carries the book id from deleteItems. A RuntimeException reports failure
     * and yields a null result. Any other exception is only logged and still ends in the success
     * result.
     */
    private void deleteByConditionWithAlbum(String callbackTag, List<DownLoadChapter> toDeleteChapterList,
                                            String operationTag) {
        cleanDaoSession();
        // The callback is read from the singleton's field at this point, so it is whatever
        // deleteItems stored just before.
        new DatabaseOperation(chapterDBManager.playbackOrderCallback, operationTag) {
            @Override
            public DatabaseResult operationDB() {
                try {
                    // The lock is held across the file deletions, the row delete and the album
                    // update, so no query sees the rows after their files are gone.
                    chapterDBManager.objectLock.lock();
                    for (DownLoadChapter downLoadCapture : toDeleteChapterList) {
                        HrFileUtils.delete(downLoadCapture.getChapterFilePath());
                        // Fired per chapter before the rows are deleted, so listeners hear about
                        // each chapter even if the batch delete then fails.
                        notifyItemDelete(downLoadCapture);
                    }
                    if (mDao != null) {
                        // 批量删除 省去了startAsyncSession 不需要调session的async方法
                        mDao.deleteInTx(toDeleteChapterList);
                    } else {
                        Logger.e(TAG, "deleteByConditionWithAlbum chapter DAO is Null");
                    }
                    // Runs after the delete, so the album totals count only the completed chapters
                    // that remain.
                    updateAlbum(callbackTag);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "deleteByConditionWithAlbum caused exception");
                    // playbackCallback is the task's own copy of the callback given to its
                    // constructor.
                    if (playbackCallback != null) {
                        playbackCallback.onDatabaseFailure(operationType);
                    }
                    // The finally block still releases the lock before this null result is
                    // returned.
                    return null;
                } catch (Exception e) {
                    Logger.e(TAG, "deleteByConditionWithAlbum caused exception");
                } finally {
                    chapterDBManager.objectLock.unlock();
                }
                // Reached both on success and after a checked exception has been logged.
                return chapterDBManager.toDatabaseResult("", operationType);
            }
        }.execTask();
    }

    /**
     * Deletes chapters that may belong to several books. It removes each file, deletes the rows in
     * one transaction, and then asks AlbumDBManager to refresh every album rather than one. After
     * the lock is released, it sends one deletion notice per distinct book. Exceptions are only
     * logged, and the task always ends with the empty-string success result, including when the
     * list is empty and nothing was done.
     */
    private void deleteByLists(List<DownLoadChapter> downLoadCaptureList, String operationTag) {
        cleanDaoSession();
        new DatabaseOperation(chapterDBManager.playbackOrderCallback, operationTag) {
            @Override
            public DatabaseResult operationDB() {
                if (CollectionUtils.isNotEmpty(downLoadCaptureList)) {
                    try {
                        chapterDBManager.objectLock.lock();
                        if (CollectionUtils.isNotEmpty(downLoadCaptureList)) {
                            for (DownLoadChapter downLoadCapture : downLoadCaptureList) {
                                HrFileUtils.delete(downLoadCapture.getChapterFilePath());
                            }
                        }
                        if (mDao != null) {
                            mDao.deleteInTx(downLoadCaptureList);
                        } else {
                            Logger.e(TAG, "deleteByLists chapter DAO is Null");
                        }
                        // The list may span books, so all albums are refreshed instead of
                        // computing each one, as updateAlbum does for a single book.
                        AlbumDBManager.getInstance().updateAllWithDownLoadDelete();
                    } catch (RuntimeException e) {
                        Logger.e(TAG, "deleteByLists caused exception");
                    } catch (Exception e) {
                        Logger.e(TAG, "deleteByLists caused exception");
                    } finally {
                        chapterDBManager.objectLock.unlock();
                    }
                    // Runs outside the lock and even when the delete above failed and was only
                    // logged.
                    filterBookIdAndSendAction(downLoadCaptureList);
                }
                return chapterDBManager.toDatabaseResult("", operationType);
            }
        }.execTask();
    }

    /**
     * 同一本书一次性删除多个章节，需要通知对应章节状态改变
     *
     * @param downLoadCaptureList 需要删除的下载章节列表
     */
    private void filterBookIdAndSendAction(List<DownLoadChapter> downLoadCaptureList) {
        // The set collapses repeated book ids. For chapters from books A, A and B,
        // deleteBookChapterDownload is called twice, once for A and once for B.
        Set<String> bookIdSet = new HashSet<String>();
        for (DownLoadChapter downLoadCapture : downLoadCaptureList) {
            String bookId = downLoadCapture.getAlbumId();
            if (!bookIdSet.contains(bookId)) {
                bookIdSet.add(bookId);
                // Called once per book, with an empty chapter id and index 0 in place of a single
                // chapter.
                DownloadBatchUtils.deleteBookChapterDownload(bookId, "", 0);
            }
        }
    }

    /**
     * 根据album id与下载状态查列表并转为LocalChapter
     *
     * @param albumId 专辑id
     * @param status 下载状态
     * @return 本地章节
     */
    public static List<BookChapter> getAllDownLoadChapterByStatue(String albumId, LoadState status) {
        // Returns null when albumId is null or the query throws. Returns an empty list when no
        // rows match.
        List<BookChapter> list = null;
        try {
            chapterDBManager.objectLock.lock();
            // A null state or one with no stored code comes back as -2, and then the query keeps
            // every status of the album.
            int dbStatue = getQueryStatus(status);

            List<WhereCondition> conditions = new ArrayList<>();
            if (dbStatue != -2) {
                WhereCondition condition1 = Properties.CHAPTER_STATUE.eq(dbStatue);
                conditions.add(condition1);
            }
            if (albumId != null) {
                WhereCondition condition2 = Properties.ALBUMID.eq(albumId);
                conditions.add(condition2);
                List<BookChapter> localChapterList = new ArrayList<>();
                // Rows come back in ascending chapter index order. The nested call takes the same
                // reentrant lock again.
                List<DownLoadChapter> downLoadChapterList = getLocalChapterListByIndex(conditions);
                if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                    for (DownLoadChapter downLoadChapter : downLoadChapterList) {
                        BookChapter localChapter = getApiLocalChapter(downLoadChapter);
                        localChapterList.add(localChapter);
                    }
                }
                list = localChapterList;
            } else {
                Logger.e(TAG, "getDownLoadChapter albumId = null");
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "getAllDownLoadChapterByStatus caused exception");
        } catch (Exception e) {
            Logger.e(TAG, "getAllDownLoadChapterByStatus caused exception");
        } finally {
            chapterDBManager.objectLock.unlock();
        }
        return list;
    }

    /**
     * DownLoadChapter to BookChapter
     *
     * @param downLoadChapter 下载章节
     * @return 本地章节
     */
    public static BookChapter getApiLocalChapter(DownLoadChapter downLoadChapter) {
        BookChapter localChapter = null;
        if (downLoadChapter != null) {
            // The stored int status is mapped to a LoadState by getApiStatue, and the boxed
            // chapter index is unwrapped to an int.
            localChapter = new BookChapter(downLoadChapter.getChapterId(), downLoadChapter.getAlbumId(),
                getApiStatue(downLoadChapter.getChapterStatue()), downLoadChapter.getChapterIndex()
                .intValue(), downLoadChapter.getChapterFilePath(), downLoadChapter.getChapterFileName());
            localChapter.setAlbumImgUri(downLoadChapter.getAlbumImgUri());
            localChapter.setAlbumLecturer(downLoadChapter.getAlbumLecturer());
            localChapter.setAlbumName(downLoadChapter.getAlbumName());
            localChapter.setAlbumAuthor(downLoadChapter.getAlbumAuthor());
            localChapter.setChapterTaskId(downLoadChapter.getChapterTaskId());
            localChapter.setChapterTime(downLoadChapter.getChapterTime());
            localChapter.setChapterTitle(downLoadChapter.getChapterTitle());
            localChapter.setChapterServerUri(downLoadChapter.getChapterServerUri());
            localChapter.setChapterServerBackupUri(downLoadChapter.getChapterServerBackupUri());
            localChapter.setChapterDownloadSize(downLoadChapter.getChapterDownloadSize());
            localChapter.setChapterTotalSize(downLoadChapter.getChapterTotalSize());
            localChapter.setStreamIv(downLoadChapter.getStreamIv());
            localChapter.setVersionCode(downLoadChapter.getVersionCode());
            localChapter.setStartTime(downLoadChapter.getStartTime());
            localChapter.setExpireTime(downLoadChapter.getExpireTime());
            localChapter.setPromotionType(downLoadChapter.getPromotionType());
            localChapter.setSpId(downLoadChapter.getSpId());
            localChapter.setSpBookId(downLoadChapter.getSpBookId());
            localChapter.setSpChapterId(downLoadChapter.getSpChapterId());
            localChapter.setPackageId(downLoadChapter.getPackageId());
            localChapter.setChapterSerial(downLoadChapter.getChapterSerial());
            localChapter.setPictureShape(downLoadChapter.getPictureShape());
            localChapter.setBookType(downLoadChapter.getBookType());
            localChapter.setChapterPurchaseStatus(downLoadChapter.getChapterPurchaseStatus());
            // The stored chapter keeps no app version; its pass type is the field the rows carry
            // in that place (as the newer chapter table manager copies it).
            localChapter.setPassType(downLoadChapter.getPassType());
        }
        return localChapter;
    }

    /**
     * 下载表章节存储与interface的转换
     *
     * @param dbStatue 数据库章节状态
     * @return 暴露给外部的下载状态
     */
    public static LoadState getApiStatue(int dbStatue) {
        // For example, 4 maps to STARTING just like 1, and -2 or any other unknown value maps to
        // INVALID. getQueryStatus never produces 4, so a STARTING filter built from it matches
        // only rows stored with 1.
        switch (dbStatue) {
            case 0:
                return LoadState.PENDING;
            case 1:
            case 4:
                return LoadState.STARTING;
            case 2:
                return LoadState.COMPLETE;
            case 3:
                return LoadState.PAUSE;
            case -1:
                return LoadState.FAILED;
            default:
                return LoadState.INVALID;
        }
    }

    /**
     * 获取实体
     *
     * @param bookId 书id
     * @param chapterId 章id
     * @param chapterIndex 章序
     * @return 下载章节
     */
    public static DownLoadChapter getDownLoadChapter(String bookId, String chapterId, int chapterIndex) {
        // Both ids must be non-null. The row must match the album id, chapter id and index. If
        // several match, the one with the lowest chapter index is taken. Returns null when an id
        // is null, when nothing matches, or when the query throws.
        DownLoadChapter downLoadChapter = null;
        try {
            chapterDBManager.objectLock.lock();
            List<WhereCondition> conditions = new ArrayList<WhereCondition>();
            if (chapterId != null) {
                WhereCondition condition2 = Properties.CHAPTERID.eq(chapterId);
                conditions.add(condition2);
                if (bookId != null) {
                    WhereCondition condition1 = Properties.ALBUMID.eq(bookId);
                    conditions.add(condition1);
                    WhereCondition condition3 = Properties.CHAPTERINDEX.eq(chapterIndex);
                    conditions.add(condition3);
                    List<DownLoadChapter> downLoadChapterList = getLocalChapterListByIndex(conditions);
                    if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                        downLoadChapter = downLoadChapterList.get(0);
                    }
                } else {
                    Logger.e(TAG, "getDownLoadChapter bookId = null");
                }
            } else {
                Logger.e(TAG, "getDownLoadChapter chapterId = null");
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "getDownLoadChapter caused exception");
        } catch (Exception e) {
            Logger.e(TAG, "getDownLoadChapter caused exception");
        } finally {
            chapterDBManager.objectLock.unlock();
        }
        return downLoadChapter;
    }

    /**
     * 获取DownLoadChapter状态
     *
     * @param bookId       书id
     * @param chapterId    章id
     * @param chapterIndex 章序
     * @return 下载状态
     */
    public static LoadState getDownLoadChapterStatue(String bookId, String chapterId, int chapterIndex) {
        // A chapter with no row, or one whose lookup failed, reads as INVALID.
        DownLoadChapter downLoadChapter = getDownLoadChapter(bookId, chapterId, chapterIndex);
        if (downLoadChapter == null) {
            return LoadState.INVALID;
        } else {
            return getApiStatue(downLoadChapter.getChapterStatue());
        }
    }

    /**
     * 获取未下载完成的章节数
     *
     * @return 未下载完成的章节数
     */
    public static int getDownLoadCount() {
        // Counts every row across all albums whose status is not 2, which covers pending,
        // starting, paused and failed. It takes no lock. Without a session it returns 0.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "getDownLoadCount daoSession is null");
            return 0;
        }
        WhereCondition whereCondition = Properties.CHAPTER_STATUE.notEq(2);
        chapterDBManager.cleanDaoSession();
        QueryBuilder<DownLoadChapter> queryBuilder =
            chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
        queryBuilder.where(whereCondition);
        // greenDAO's count is a long and is narrowed to int here.
        return (int) queryBuilder.count();
    }

    /**
     * DownLoadChapter to BookChapter
     *
     * @param bookId book id
     * @param chapterId chapter id
     * @param chapterIndex chapter index
     * @return BookChapter
     */
    public static BookChapter getDownLoadLocalChapter(String bookId, String chapterId, int chapterIndex) {
        // Returns null when no row matches or the lookup fails.
        BookChapter localChapter = null;
        DownLoadChapter downLoadChapter = getDownLoadChapter(bookId, chapterId, chapterIndex);
        if (downLoadChapter != null) {
            localChapter = getApiLocalChapter(downLoadChapter);
        }
        return localChapter;
    }

    /**
     * 获取下载章节总数
     *
     * @param bookId 书id
     * @param downloadStatus 下载状态
     * @return 下载章节总数
     */
    public static int getDownloadCountByDownloadStatus(String bookId, LoadState downloadStatus) {
        // A missing session or an empty bookId gives 0 without querying.
        if (chapterDBManager.daoSession == null || StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "getDownloadCountByDownloadStatus daoSession is null or bookId is empty");
            return 0;
        }
        chapterDBManager.cleanDaoSession();
        QueryBuilder<DownLoadChapter> queryBuilder =
            chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
        WhereCondition whereCondition1 = Properties.ALBUMID.eq(bookId);
        queryBuilder.where(whereCondition1);

        // A null status gives -2, so no status condition is added and every chapter of the book is
        // counted. getDownloadTotalCount relies on this.
        int downloadStatusDb = getQueryStatus(downloadStatus);

        if (downloadStatusDb != -2) {
            WhereCondition whereCondition2 = Properties.CHAPTER_STATUE.eq(downloadStatusDb);
            queryBuilder.where(whereCondition2);
        }

        // The matching rows are loaded and the list is measured, rather than counted in SQL as
        // getDownLoadCount does.
        List<DownLoadChapter> list = queryBuilder.list();

        return CollectionUtils.getListSize(list);
    }

    /**
     * 获得下载章节总数
     *
     * @param bookId 书id
     * @return 下载章节总数
     */
    public static int getDownloadTotalCount(String bookId) {
        // A null state removes the status filter, so this counts all stored chapters of the book
        // whatever their status.
        return getDownloadCountByDownloadStatus(bookId, null);
    }

    /**
     * 获得下载状态为完成的章节数
     *
     * @param bookId 书id
     * @return 下载状态为完成的章节数
     */
    public static int getDownloadedCompleteCount(String bookId) {
        // COMPLETE maps to the stored value 2.
        return getDownloadCountByDownloadStatus(bookId, LoadState.COMPLETE);
    }

    /**
     * 获取实例
     *
     * @return ChapterDBManager
     */
    public static ChapterDBManager getInstance() {
        return chapterDBManager;
    }

    /**
     * Exact match on chapter id, album id and chapter index. It takes no lock itself. The two
     * upsert paths call it while already holding objectLock. Returns null without a session.
     */
    private List<DownLoadChapter> getListById(String chapterId, int chapterIndex, String bookId) {
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "getListById daoSession is null");
            return null;
        }
        WhereCondition whereCondition1 = Properties.CHAPTERID.eq(chapterId);
        WhereCondition whereCondition2 = Properties.ALBUMID.eq(bookId);
        WhereCondition whereCondition3 = Properties.CHAPTERINDEX.eq(chapterIndex);
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(whereCondition1);
        whereConditions.add(whereCondition2);
        whereConditions.add(whereCondition3);
        QueryBuilder<DownLoadChapter> queryBuilder =
            chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
        if (!CollectionUtils.isEmpty(whereConditions)) {
            for (WhereCondition condition : whereConditions) {
                queryBuilder.where(condition);
            }
        } else {
            Logger.e(TAG, "getListById conditions is null");
        }
        return queryBuilder.list();
    }

    /**
     * 根据条件获取列表
     *
     * @param conditions 条件
     * @return 本地下载列表
     */
    @WorkerThread
    public static List<DownLoadChapter> getLocalChapterListById(List<WhereCondition> conditions) {
        // Runs the conditions in order of row ID, ascending, under the lock. Null or empty
        // conditions select every row. Returns null without a session or when the query throws.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "getLocalChapterListById daoSession is null");
            return null;
        }
        try {
            chapterDBManager.objectLock.lock();
            chapterDBManager.cleanDaoSession();
            chapterDBManager.setDatabaseCallback(null);
            QueryBuilder<DownLoadChapter> queryBuilder = chapterDBManager.daoSession.queryBuilder(
                chapterDBManager.tc).orderAsc(Properties.ID);
            if (!CollectionUtils.isEmpty(conditions)) {
                for (WhereCondition condition : conditions) {
                    queryBuilder.where(condition);
                }
            }
            return queryBuilder.list();
        } catch (RuntimeException e) {
            Logger.e(TAG, "getLocalChapterListById caused exception");
        } catch (Exception e) {
            Logger.e(TAG, "getLocalChapterListById caused exception");
        } finally {
            chapterDBManager.objectLock.unlock();
        }
        return null;
    }

    /**
     * 根据条件获取列表
     *
     * @param conditions 条件
     * @return 本地下载列表
     */
    @WorkerThread
    public static List<DownLoadChapter> getLocalChapterListByIndex(List<WhereCondition> conditions) {
        // Same as getLocalChapterListById, but ordered by chapter index, ascending.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "getLocalChapterListByIndex daoSession is null");
            return null;
        }
        try {
            chapterDBManager.objectLock.lock();
            chapterDBManager.cleanDaoSession();
            chapterDBManager.setDatabaseCallback(null);
            QueryBuilder<DownLoadChapter> queryBuilder = chapterDBManager.daoSession.queryBuilder(
                chapterDBManager.tc).orderAsc(Properties.CHAPTERINDEX);
            if (!CollectionUtils.isEmpty(conditions)) {
                for (WhereCondition condition : conditions) {
                    queryBuilder.where(condition);
                }
            }
            return queryBuilder.list();
        } catch (RuntimeException e) {
            Logger.e(TAG, "getLocalChapterListById caused exception");
        } catch (Exception e) {
            Logger.e(TAG, "getLocalChapterListById caused exception");
        } finally {
            chapterDBManager.objectLock.unlock();
        }
        return null;
    }

    /**
     * 查询状态转换, propertie转数字
     *
     * @param status 下载状态
     * @return 状态字段
     */
    public static int getQueryStatus(LoadState status) {
        // Reverse of getApiStatue for the states a query can filter on. For example, COMPLETE
        // gives 2, and getApiStatue(2) gives COMPLETE back. Null and every state not listed, such
        // as INVALID, give -2, which callers treat as "no status filter".
        int downloadStatusDb;
        if (status == null) {
            Logger.e(TAG, "getQueryStatus status is null");
            return -2;
        }

        switch (status) {
            case PENDING:
                downloadStatusDb = 0;
                break;
            case FAILED:
                downloadStatusDb = -1;
                break;
            case COMPLETE:
                downloadStatusDb = 2;
                break;
            case STARTING:
                downloadStatusDb = 1;
                break;
            case PAUSE:
                downloadStatusDb = 3;
                break;
            default:
                downloadStatusDb = -2;
        }
        return downloadStatusDb;
    }

    /**
     * 获取“数据库”状态不是下载下载完成的条件
     *
     * @return List<WhereCondition>
     */
    public static List<WhereCondition> getUnCompleteCondition() {
        // Builds a new list on each call, so callers can add further conditions without affecting
        // each other.
        List<WhereCondition> conditions = new ArrayList<>();
        WhereCondition condition = Properties.CHAPTER_STATUE.notEq(2);
        conditions.add(condition);
        return conditions;
    }

    /**
     * 根据需求操作更新条件add
     *
     * @param taskIds 任务id集合
     * @param status  下载状态
     * @return List<WhereCondition>
     */
    public static List<WhereCondition> getUpdateList(Collection<Long> taskIds, int status) {
        // Task ids are matched against the row ID column. For a pause (3), only rows that are
        // pending or starting are picked. For example, with ids {5, 6}, where row 5 is starting
        // and row 6 is complete, only row 5 becomes paused.
        WhereCondition whereCondition = Properties.ID.in(taskIds);
        List<WhereCondition> wheres = new ArrayList<>();
        wheres.add(whereCondition);
        if (status == 3) {
            wheres.add(Properties.CHAPTER_STATUE.in(1, 0));
        }
        return wheres;
    }

    /**
     * 将等待和下载中的章节状态更新为暂停
     */
    public static void initUpdateDBFailed() {
        // At startup-style recovery, every row left pending or starting (0, 1 or 4) has its file
        // deleted if the file exists and is set to 3, paused. All of these rows are written in one
        // synchronous transaction. It takes no lock and returns early without a DAO or session.
        if (chapterDBManager.mDao == null || chapterDBManager.daoSession == null) {
            Logger.e(TAG, "initUpdateDBFailed daoSession == null");
            return;
        }

        WhereCondition condition = Properties.CHAPTER_STATUE.in(0, 1, 4);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(condition);
        chapterDBManager.cleanDaoSession();
        QueryBuilder<DownLoadChapter> queryBuilder =
            chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
        if (!CollectionUtils.isEmpty(conditions)) {
            for (WhereCondition condition1 : conditions) {
                queryBuilder.where(condition1);
            }
        }
        List<DownLoadChapter> list = queryBuilder.list();
        for (DownLoadChapter capture : list) {
            String filePath = capture.getChapterFilePath();
            // The file is deleted only if it exists, and the status is changed either way.
            if (FileUtils.isFileExists(filePath)) {
                HrFileUtils.delete(filePath);
            }
            capture.setChapterStatue(3);
        }
        chapterDBManager.mDao.updateInTx(list);
    }

    /**
     * 章节数据库类的insertInTX
     *
     * @param list 需要插入的章节集合
     */
    public static void insertInTX(final List<DownLoadChapter> list) {
        // Inserts on the calling thread through the singleton's DAO, in one transaction and
        // without taking objectLock. It only logs a warning when the DAO is null.
        AbstractDao<DownLoadChapter, ?> abstractDao = ChapterDBManager.getInstance().getDao();
        if (abstractDao != null) {
            abstractDao.insertInTx(list);
        } else {
            Logger.w(TAG, "DownLoadChapterDao is null insertInTX failed");
        }
    }

    /**
     * 对应book内限免章节列表的章节是否都过期了
     *
     * @param bookId 书id
     * @param count 章节数
     * @return true or false
     */
    public static boolean isAllExpired(String bookId, long count) {
        // Counts chapters of the book that are on promotion type 1 and whose expire time is
        // earlier than the synced current UTC time. The result is true only when that count equals
        // count exactly. For example, count 3 with 3 such rows gives true, and with 2 rows gives
        // false. Without a session or on any exception it returns false.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "isAllExpired daoSession is null");
            return false;
        }

        try {
            lock();
            QueryBuilder<DownLoadChapter> queryBuilder =
                chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
            // 同一本书
            queryBuilder.where(Properties.ALBUMID.eq(bookId))
                // 章节限免
                .where(Properties.PROMOTION_TYPE.eq(1))
                // 过期
                .where(Properties.EXPIRE_TIME.lt(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime()));
            // 比较设置参数（该章节计划中应该过期的章节总数）
            return queryBuilder.count() == count;
        } catch (RuntimeException e) {
            Logger.e(TAG, "isAllExpired caused exception return");
            return false;
        } catch (Exception e) {
            Logger.e(TAG, "isAllExpired caused exception return");
            return false;
        } finally {
            unLock();
        }
    }

    /**
     * 单例获取锁
     */
    public static void lock() {
        // Must be paired with unLock. Because the lock is reentrant, each call adds one hold, and
        // each hold needs its own release.
        getInstance().objectLock.lock();
    }

    /**
     * Passes the boxed chapter index through as it is stored.
     */
    private void notifyItemDelete(@NonNull DownLoadChapter downLoadCapture) {
        String bookId = downLoadCapture.getAlbumId();
        String chapterId = downLoadCapture.getChapterId();
        Integer chapterIndex = downLoadCapture.getChapterIndex();
        DownloadBatchUtils.deleteBookChapter(bookId, chapterId, chapterIndex);
    }

    /**
     * Runs on the task's thread and picks the row ID or chapter index ordering. It then posts the
     * result to the main thread, so the callback runs there. The data is null when the query
     * failed or there was no session.
     */
    private void optionQuery(PlaybackOrderCallback callback, List<WhereCondition> conditions, String operationType,
                             boolean byId) {
        List<DownLoadChapter> result;
        if (byId) {
            result = getLocalChapterListById(conditions);
        } else {
            result = getLocalChapterListByIndex(conditions);
        }
        DatabaseResult databaseResult = chapterDBManager.toDatabaseResult(result, operationType);
        ThreadUtils.postToMain(new DatabaseResultRunnable(callback, databaseResult, operationType, false));
    }

    /**
     * 查询章节表
     *
     * @param callback  回调
     * @param conditions 查询条件
     * @param operationTag  标识tag
     * @param byId 通过ID
     */
    private void queryByConditionBy(final PlaybackOrderCallback queryCallback, final List<WhereCondition> conditions,
                                    final String operationTag, final boolean byId) {
        // The task is given no callback of its own, so the only report is the result that
        // optionQuery posts. The null return adds nothing.
        new DatabaseOperation(null, operationTag) {
            @Override
            public DatabaseResult operationDB() {
                // the caller's callback (the task's own callback field would shadow a parameter of that name)
                optionQuery(queryCallback, conditions, operationType, byId);
                return null;
            }
        }.execTask();
    }

    /**
     * 单例释放锁
     */
    public static void unLock() {
        // Releases one hold taken by lock. It must run on the thread that holds the lock.
        getInstance().objectLock.unlock();
    }

    /**
     * 更新章节状态
     *
     * @param conditions 条件
     * @param newStatue  新的状态
     * @param isSync     是否同步法
     * @return true or false
     */
    public static boolean update(List<WhereCondition> conditions, int newStatue,
                                 boolean isSync) {
        // Loads the rows matching the conditions and sets each to newStatue. Null or empty
        // conditions add no filter, so every row in the table gets the new status. It takes no
        // lock itself, and its callers in this class hold objectLock. Without a session it returns
        // false.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "update daoSession is null");
            return false;
        }
        chapterDBManager.cleanDaoSession();
        QueryBuilder<DownLoadChapter> queryBuilder =
            chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
        if (CollectionUtils.isEmpty(conditions)) {
            Logger.e(TAG, "update conditions is empty");
        } else {
            for (WhereCondition condition : conditions) {
                queryBuilder.where(condition);
            }
        }
        List<DownLoadChapter> downLoadChapterList = queryBuilder.list();
        if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
            chapterDBManager.cleanDaoSession();
            // In sync mode, each row is written on the calling thread. Otherwise all changed rows
            // are queued as one transaction on greenDAO's AsyncSession, and this method returns
            // true before that write has run.
            if (isSync) {
                for (DownLoadChapter downLoadChapter : downLoadChapterList) {
                    downLoadChapter.setChapterStatue(newStatue);
                    chapterDBManager.daoSession.update(downLoadChapter);
                }
            } else {
                for (DownLoadChapter downLoadChapter : downLoadChapterList) {
                    downLoadChapter.setChapterStatue(newStatue);
                }
                chapterDBManager.daoSession.startAsyncSession().updateInTx(DownLoadChapter.class,
                    downLoadChapterList);
            }
        } else {
            Logger.e(TAG, "update list is empty");
            // false means no row matched. It does not report a failed write.
            return false;
        }
        return true;
    }

    /**
     * A non-null album from updateAlbumById is broadcast as message 4102 with the album in the
     * bundle. A null one sends 4103 with an empty bundle. Both go on the same album action.
     */
    private void updateAlbum(String bookId) {
        DownLoadAlbum downLoadAlbum = updateAlbumById(bookId);
        if (updateAlbumById(bookId) != null) {
            Bundle content = new Bundle();
            content.putParcelable("com.huawei.reader.user.download.album", downLoadAlbum);
            PluginManager2.getInstance().sendMessage(4102, "com.huawei.reader.user.download.action.album",
                content);
        } else {
            PluginManager2.getInstance().sendMessage(4103, "com.huawei.reader.user.download.action.album",
                new Bundle());
        }
    }

    /**
     * 更新章节的限免过期信息
     *
     * @param downLoadChapter downLoadChapter
     */
    public static void updateAlbumLimitTime(@NonNull BookChapter downLoadChapter) {
        // Copies the expire time, promotion type and pass type from the given chapter onto the
        // matching stored rows, then writes them through the async session. Only the album id is
        // required. A null chapter id or a negative index drops that condition, so for example
        // index -1 with no chapter id updates every chapter of the book.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "updateAlbumLimitTime daoSession is null");
            return;
        }
        try {
            lock();
            List<WhereCondition> conditions = new ArrayList<>();
            if (downLoadChapter.getAlbumId() == null) {
                Logger.w(TAG, "updateAlbumLimitTime bookId is null");
                // Returning inside try still runs the finally block, so the lock is released.
                return;
            }
            WhereCondition condition1 = Properties.ALBUMID.eq(downLoadChapter.getAlbumId());
            conditions.add(condition1);
            if (downLoadChapter.getChapterId() != null) {
                WhereCondition condition2 = Properties.CHAPTERID.eq(downLoadChapter.getChapterId());
                conditions.add(condition2);
            }
            if (downLoadChapter.getChapterIndex() >= 0) {
                WhereCondition condition3 = Properties.CHAPTERINDEX.eq(downLoadChapter.getChapterIndex());
                conditions.add(condition3);
            }
            chapterDBManager.cleanDaoSession();
            QueryBuilder<DownLoadChapter> queryBuilder = chapterDBManager.daoSession.queryBuilder(
                chapterDBManager.tc);
            if (!CollectionUtils.isEmpty(conditions)) {
                for (WhereCondition condition : conditions) {
                    queryBuilder.where(condition);
                }
            }
            List<DownLoadChapter> downLoadChapterList = queryBuilder.list();
            if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                for (DownLoadChapter downLoadCapture : downLoadChapterList) {
                    // 更新下载章节限免信息
                    downLoadCapture.setExpireTime(downLoadChapter.getExpireTime());
                    downLoadCapture.setPromotionType(downLoadChapter.getPromotionType());
                    // pass type in place of the app version, which neither class keeps
                    downLoadCapture.setPassType(downLoadChapter.getPassType());
                }

                chapterDBManager.cleanDaoSession();
                // Queued asynchronously, so the stored rows may not show the new values yet when
                // this method returns.
                chapterDBManager.daoSession.startAsyncSession().updateInTx(DownLoadChapter.class,
                    downLoadChapterList);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "updateAlbumLimitTime caused exception");
        } catch (Exception e) {
            Logger.e(TAG, "updateAlbumLimitTime caused exception");
        } finally {
            unLock();
        }
    }

    /**
     * Recomputes an album from its completed chapters: how many there are, the sum of their total
     * sizes, and whether every one is expired. If the album is missing, it creates one with name,
     * image, lecturer and author copied from the chapter. It then saves it and broadcasts message
     * 4102. With no completed chapters, totals are 0 and isAllExpired stays true.
     */
    private void updateAlbumStatue(DownLoadChapter capture) {
        String bookId = capture.getAlbumId();
        long totalSet = 0;
        long totalSize = 0;
        boolean isAllExpired = true;
        List<DownLoadChapter> list = getAlbumChapterList(bookId);
        if (CollectionUtils.isNotEmpty(list)) {
            for (DownLoadChapter downLoadCapture : list) {
                totalSet++;
                totalSize += downLoadCapture.getChapterTotalSize();
                if (!downLoadCapture.isExpired()) {
                    isAllExpired = false;
                }
            }
        }
        // 专辑不存在时生成一个新专辑实体对象
        boolean isInsert = true;
        List<DownLoadAlbum> downLoadAlbum = AlbumDBManager.getDownLoadAlbumByAlbumId(bookId);
        DownLoadAlbum item;
        // The server-side chapter count comes from the chapter that just completed, not from the
        // table.
        int totalSetServer = capture.getTotalServerSetSize();
        if (CollectionUtils.isEmpty(downLoadAlbum)) {
            item = new DownLoadAlbum();
            item.setAlbumId(bookId);
            item.setAlbumName(capture.getAlbumName());
            item.setAlbumImgUri(capture.getAlbumImgUri());
            item.setAlbumLecturer(capture.getAlbumLecturer());
            item.setAlbumAuthor(capture.getAlbumAuthor());
        } else {
            item = downLoadAlbum.get(0);
            isInsert = false;
        }
        item.setAlbumTotalSet(totalSet);
        item.setAlbumTotalSize(totalSize);
        // 设置专辑服务端总集数
        item.setTotalServerSetSize(totalSetServer);
        item.setPictureShape(capture.getPictureShape());
        // 已下载章节是否全部过期
        item.setExpireType(isAllExpired ? 1 : 0);
        AlbumDBManager.updateOrInsertItem(item, isInsert);

        // 通知更新专辑
        Bundle content = new Bundle();
        content.putParcelable("com.huawei.reader.user.download.album", item);
        PluginManager2.getInstance().sendMessage(4102, "com.huawei.reader.user.download.action.album", content);
    }

    /**
     * Moves every pending or starting row (0 or 1) to paused through an async update. Rows stored
     * with 4 are not included, unlike in initUpdateDBFailed. It returns update's result, or false
     * when an exception is caught.
     */
    public static boolean updateAllToPaused() {
        try {
            chapterDBManager.objectLock.lock();
            List<WhereCondition> conditions = new ArrayList<>();
            WhereCondition condition = Properties.CHAPTER_STATUE.in(1, 0);
            conditions.add(condition);
            boolean result = update(conditions, 3, false);

            return result;
        } catch (RuntimeException e) {
            Logger.e(TAG, "updateAllToPaused caused exception");
        } catch (Exception e) {
            Logger.e(TAG, "updateAllToPaused caused exception");
        } finally {
            chapterDBManager.objectLock.unlock();
        }
        return false;
    }

    /**
     * Writes the whole entity synchronously on the calling thread, without taking objectLock. It
     * returns silently without a session.
     */
    public static void updateChapter(@NonNull DownLoadChapter downLoadChapter) {
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "updateChapter daoSession is null");
            return;
        }
        chapterDBManager.cleanDaoSession();
        chapterDBManager.setDatabaseCallback(null);
        chapterDBManager.daoSession.update(downLoadChapter);
    }

    /**
     * Looks up the row by chapter id, index and album id. If there is none, it inserts a row built
     * from the task and entity only when isNeedInsert is true, and otherwise returns null having
     * written nothing. An existing row gets only status, stream IV and version code updated, plus
     * total size on completion and start time when one is given. A completed row then triggers the
     * album rollup. The caller holds objectLock.
     */
    private DownLoadChapter updateOrInsertByEntity(DownloadTaskBean downloadTaskBean,
                                                   AudioDownloadInfo downloadChapterEntity, int status, boolean isNeedInsert) {
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "updateOrInsertByEntity daoSession is null");
            return null;
        }
        String bookId = downloadChapterEntity.getAlbumId();
        String chapterId = downloadChapterEntity.getChapterId();
        int chapterIndex = downloadChapterEntity.getChapterIndex();
        String streamIv = downloadChapterEntity.getStreamIv();
        int versionCode = downloadChapterEntity.getVersionCode();
        // 更新数据库
        List<DownLoadChapter> downLoadChapterList = getListById(chapterId, chapterIndex, bookId);
        DownLoadChapter downLoadChapter = null;
        boolean empty = CollectionUtils.isEmpty(downLoadChapterList);
        if (empty) {
            if (isNeedInsert) {
                downLoadChapter = new DownLoadChapter();
                downLoadChapter.readValue(downloadTaskBean, downloadChapterEntity, status);
                chapterDBManager.daoSession.insert(downLoadChapter);
            }
        } else {
            downLoadChapter = downLoadChapterList.get(0);
            downLoadChapter.setChapterStatue(status);
            downLoadChapter.setStreamIv(streamIv);
            downLoadChapter.setVersionCode(versionCode);
            if (status == 2) {
                // On completion, the downloaded byte count becomes the chapter's total size. For
                // example, 1048576 bytes downloaded are stored as a total size of 1048576.
                downLoadChapter.setChapterTotalSize(downloadTaskBean.getAlreadyDownloadSize());
            }

            // startTime 为空时不覆盖原值
            Long startTime = downloadChapterEntity.getStartTime();
            if (startTime != null) {
                downLoadChapter.setStartTime(startTime);
            } else {
                Logger.e(TAG, "updateOrInsertByEntity startTime is null");
            }
            chapterDBManager.daoSession.update(downLoadChapter);
        }
        if ((status == 2) && downLoadChapter != null) {
            // Only a completed chapter changes album totals, because getAlbumChapterList counts
            // status 2 rows only.
            updateAlbumStatue(downLoadChapter);
        }
        return downLoadChapter;
    }

    /**
     * 更新下载任务状态
     *
     * @param taskIds 任务id集合
     * @param status  下载状态
     */
    public static void updateWithEntities(List<Long> taskIds, int status) {
        // Defaults to the asynchronous write path.
        updateWithEntities(taskIds, status, false);
    }

    /**
     * 删除指定书籍下的下载章节
     *
     * @param queryCallback         回调监听
     * @param openFrom              标识tag
     * @param bookId                书id
     * @param toDeleteChapterList   需要删除的下载章节列表
     */
    public void deleteItems(PlaybackOrderCallback queryCallback, String openFrom, String bookId,
                            List<DownLoadChapter> toDeleteChapterList) {
        // Stored on the singleton, because deleteByConditionWithAlbum reads the callback from
        // there when it builds its task.
        chapterDBManager.setPlaybackOrderCallback(queryCallback);
        // The book id is passed as the callback tag, which the delete later uses to recompute that
        // album.
        deleteByConditionWithAlbum(bookId, toDeleteChapterList, openFrom);
    }

    /**
     * 通过条件删除章节数据
     *
     * @param conditions 条件
     */
    @SuppressWarnings("unused")
    @WorkerThread
    public void deleteWithAlbum(List<WhereCondition> conditions) {
        // Bulk-deletes the rows matching the conditions with one delete query. It does not delete
        // files, refresh albums or take objectLock. Empty or null conditions delete nothing, so a
        // missing filter never clears the table.
        chapterDBManager.cleanDaoSession();
        chapterDBManager.setDatabaseCallback(null);
        QueryBuilder<DownLoadChapter> queryBuilder = daoSession.queryBuilder(tc);
        if (!CollectionUtils.isEmpty(conditions)) {
            for (WhereCondition condition : conditions) {
                queryBuilder.where(condition);
            }
            DeleteQuery<DownLoadChapter> bld = queryBuilder.buildDelete();
            // The delete runs in SQL. Entity objects already cached in the session are left in
            // place rather than detached.
            bld.executeDeleteWithoutDetachingEntities();
        } else {
            Logger.e(TAG, "deleteWithAlbum conditions is null");
        }
    }

    /**
     * 删除界面使用
     *
     * @param callback              回调
     * @param openFrom              标识tag
     * @param toDeleteChapterList   需要删除的下载章节
     */
    public void deleteWithEntity(PlaybackOrderCallback callback, String openFrom,
                                 List<DownLoadChapter> toDeleteChapterList) {
        // A null or empty list returns before the callback is stored, so the caller is never
        // notified.
        if (CollectionUtils.isEmpty(toDeleteChapterList)) {
            Logger.i(TAG, "deleteWithEntity list is null, return");
            return;
        }
        chapterDBManager.setPlaybackOrderCallback(callback);
        deleteByLists(toDeleteChapterList, openFrom);
    }

    /**
     * 根据bookId获取本地的已下载章节
     *
     * @param bookId 书id
     * @return 已下载章节
     */
    public List<DownLoadChapter> getAlbumChapterList(String bookId) {
        // Only completed rows (status 2) of the book are returned, in no set order. It takes no
        // lock. Returns null without a session.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "getAlbumChapterList daoSession is null");
            return null;
        }
        chapterDBManager.cleanDaoSession();
        WhereCondition whereCondition1 = Properties.CHAPTER_STATUE.eq(2);
        WhereCondition whereCondition2 = Properties.ALBUMID.eq(bookId);
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(whereCondition1);
        whereConditions.add(whereCondition2);
        QueryBuilder<DownLoadChapter> queryBuilder =
            chapterDBManager.daoSession.queryBuilder(chapterDBManager.tc);
        if (!CollectionUtils.isEmpty(whereConditions)) {
            for (WhereCondition condition : whereConditions) {
                queryBuilder.where(condition);
            }
        }
        return queryBuilder.list();
    }

    public DownLoadChapterDao getDao() {
        return mDao;
    }

    /**
     * 插入一组新数据
     *
     * @param capturesList 本次操作更新入库的章节集合
     * @param callback     数据库监听回调
     */
    public void insertList(final List<DownLoadChapter> capturesList, PlaybackOrderCallback callback) {
        // callback must be non-null here. The failure is reported with "mDao is null" as the
        // operation type.
        if (chapterDBManager.mDao == null) {
            Logger.e(TAG, "insertInTX, mDao is null.");
            callback.onDatabaseFailure("mDao is null");
            return;
        }
        try {
            // The lock covers cleaning the session and queuing the task. The insert in operationDB
            // does not take the lock itself.
            objectLock.lock();
            cleanDaoSession();
            new DatabaseOperation(callback, INSERT_LIST) {
                @Override
                public DatabaseResult operationDB() {
                    // One transaction: either all the chapters are inserted or none are.
                    chapterDBManager.mDao.insertInTx(capturesList);
                    return ChapterDBManager.this.toDatabaseResult(null, INSERT_LIST);
                }
            }.execTask();
        } finally {
            objectLock.unlock();
        }
    }

    /**
     * 获取专辑下载完成章节列表
     *
     * @param albumId 专辑id
     * @param callback 回调
     * @param tag      创建数据库模块tag
     */
    public void queryAllCompleteByAlbumId(String albumId, PlaybackOrderCallback callback, String tag) {
        List<WhereCondition> conditions = new ArrayList<>();
        WhereCondition whereCondition2 = Properties.CHAPTER_STATUE.in(String.valueOf(2));
        WhereCondition conditionBook = Properties.ALBUMID.eq(albumId);
        conditions.add(whereCondition2);
        conditions.add(conditionBook);
        // The results are ordered by chapter index and are delivered on the main thread.
        chapterDBManager.queryByConditionBy(callback, conditions, tag, false);
    }

    /**
     * 获取按照ID排序 未下载完成的章节集合
     *
     * @param queryCallback 回调
     * @param openFrom      创建数据库模块tag
     */
    public void queryAllUnCompleteInIdDesc(PlaybackOrderCallback queryCallback, String openFrom) {
        // The rows come back ordered by row ID, ascending, and are delivered on the main thread.
        chapterDBManager.queryByConditionBy(queryCallback, getUnCompleteCondition(), openFrom, true);
    }

    /**
     * 查询“数据库未”完成的下载章节
     *
     * @param orderByTaskId taskid排序
     * @return 未完成的下载章节
     */
    public List<DownLoadChapter> queryUnCompleteChapterSync(boolean orderByTaskId) {
        // Synchronous counterpart of the async queries, running on the caller's thread. true
        // orders by row ID, and false orders by chapter index. Returns null on failure.
        List<WhereCondition> whereConditionList = getUnCompleteCondition();
        if (orderByTaskId) {
            return getLocalChapterListById(whereConditionList);
        } else {
            return getLocalChapterListByIndex(whereConditionList);
        }
    }

    /**
     * 通过bookId从本地下载数据获取已下载完成集数,更新创建或更新对应的专辑
     *
     * @param bookId 书id
     * @return DownLoadAlbum
     */
    public DownLoadAlbum updateAlbumById(String bookId) {
        // Totals the completed chapters of the book and passes them to AlbumDBManager.update. For
        // example, three completed chapters of 10, 20 and 30 bytes give totalSet 3 and totalSize
        // 60. A null result is what updateAlbum treats as "no album".
        long totalSet = 0;
        long totalSize = 0;
        List<DownLoadChapter> list = getAlbumChapterList(bookId);
        if (CollectionUtils.isNotEmpty(list)) {
            for (DownLoadChapter downLoadCapture : list) {
                totalSet++;
                totalSize += downLoadCapture.getChapterTotalSize();
            }
        }
        return AlbumDBManager.update(bookId, totalSet, totalSize);
    }

    /**
     * insert db and notify ui
     *
     * @param callback              回调
     * @param openFrom              归属类
     * @param downloadTaskBean      章节下载实体
     * @param chapterEntity         章节DownLoadChapter实体
     * @param status                状态
     * @param isReturn              章节不存在时是否插入
     */
    public void updateOrInsert(final PlaybackOrderCallback callback, final String openFrom,
                               final DownloadTaskBean downloadTaskBean, final AudioDownloadInfo chapterEntity,
                               final int status, final boolean isReturn) {
        // Runs the upsert inside a queued task under objectLock. It calls the callback directly
        // from that task while the lock is still held: success carries the row, or null when
        // nothing was inserted, tagged with openFrom. Any exception reports failure with openFrom.
        // isReturn decides whether a missing chapter is inserted.
        new DatabaseOperation(callback, openFrom) {
            @Override
            public DatabaseResult operationDB() {
                try {
                    chapterDBManager.objectLock.lock();
                    chapterDBManager.cleanDaoSession();
                    chapterDBManager.setDatabaseCallback(null);
                    DownLoadChapter downLoadChapter =
                        updateOrInsertByEntity(downloadTaskBean, chapterEntity, status, isReturn);
                    if (playbackCallback == null) {
                        Logger.e(TAG, "updateOrInsert callback1 is null");
                    } else {
                        playbackCallback.onDatabaseSuccess(
                            chapterDBManager.toDatabaseResult(downLoadChapter, openFrom));
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "updateOrInsert caused exception");
                    if (playbackCallback == null) {
                        Logger.e(TAG, "updateOrInsert Exception callback1 is null");
                    } else {
                        playbackCallback.onDatabaseFailure(openFrom);
                    }
                } finally {
                    chapterDBManager.objectLock.unlock();
                }
                // Both outcomes have already been reported above, so the task itself returns no
                // result.
                return null;
            }
        }.execTask();
    }

    /**
     * 同步写入或更新章节，并回调结果
     *
     * @param callback              回调
     * @param openId                标识id
     * @param downloadTaskBean      章节下载实体
     * @param chapterEntity         章节下载实体
     * @param status                状态
     */
    public void updateOrInsertWhenPrepare(PlaybackOrderCallback callback, String openId,
                                          DownloadTaskBean downloadTaskBean, AudioDownloadInfo chapterEntity,
                                          int status) {
        // Synchronous upsert on the caller's thread under objectLock. Unlike
        // updateOrInsertByEntity, it always inserts a missing row and refills every field of an
        // existing row through readValue. It never triggers the album rollup. Without a session it
        // returns without calling the callback.
        if (chapterDBManager.daoSession == null) {
            Logger.e(TAG, "updateOrInsertWhenPrepare daoSession is null");
            return;
        }
        String chapterId = chapterEntity.getChapterId();
        String bookId = chapterEntity.getAlbumId();
        try {
            chapterDBManager.objectLock.lock();
            chapterDBManager.cleanDaoSession();
            chapterDBManager.setDatabaseCallback(null);
            List<DownLoadChapter> downLoadChapterList =
                getListById(chapterId, chapterEntity.getChapterIndex(), bookId);
            DownLoadChapter downLoadChapter;
            if (CollectionUtils.isEmpty(downLoadChapterList)) {
                downLoadChapter = new DownLoadChapter();
                downLoadChapter.readValue(downloadTaskBean, chapterEntity, status);
                chapterDBManager.daoSession.insert(downLoadChapter);
            } else {
                downLoadChapter = downLoadChapterList.get(0);
                downLoadChapter.readValue(downloadTaskBean, chapterEntity, status);
                chapterDBManager.daoSession.update(downLoadChapter);
            }
            if (callback == null) {
                Logger.e(TAG, "updateOrInsertWhenPrepare callback1 is null");
            } else {
                callback.onDatabaseSuccess(chapterDBManager.toDatabaseResult(downLoadChapter, openId));
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateOrInsertWhenPrepare caused exception");
            if (callback == null) {
                Logger.e(TAG, "updateOrInsertWhenPrepare Exception callback1 is null");
            } else {
                callback.onDatabaseFailure(openId);
            }
        } finally {
            chapterDBManager.objectLock.unlock();
        }
    }

    /**
     * 更新DB状态
     *
     * @param queueSet  队列条件参数
     * @param newStatue 状态
     * @param isSync    是否同步更新
     */
    public static void updateWithEntities(final List<Long> queueSet, final int newStatue,
                                          final boolean isSync) {
        // A null or empty id list does nothing.
        if (CollectionUtils.isEmpty(queueSet)) {
            return;
        }
        try {
            // One hold of the lock spans all batches. Each update inside runs its own query and
            // write.
            chapterDBManager.objectLock.lock();
            // 分批更新，每批最多999个id
            DownloadBatchUtils.operateSplitListSet(queueSet, 999, new DownloadBatchUtils.DataSplitListener<Long>() {
                @Override
                public void onDataSplit(List<Long> splitTaskIds) {
                    // Each batch gets its own conditions. For a pause (3), only rows in a batch
                    // that are still pending or starting are changed.
                    update(getUpdateList(splitTaskIds, newStatue), newStatue, isSync);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "updateWithEntities caused exception");
        } finally {
            chapterDBManager.objectLock.unlock();
        }
    }
}
