package unnamed;

import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.database.DrmInfoDao;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * The DRM records of audio chapters (table DRM_INFO of hwread.db): one per book and chapter,
 * written when play info arrives, read when a chapter is played or its download is encrypted.
 */
public final class DrmInfoManager {
    private static final String TAG = "ReaderCommon_DrmInfoManager";

    private static final String DB_NAME = "hwread.db";

    private static final String DAO_NAME = "DrmInfoDao";

    private static final String OPERATION_INSERT_OR_UPDATE = "DrmInfoManager_insertOrUpdate";

    private static final DrmInfoManager INSTANCE = new DrmInfoManager();

    private DrmInfoDao dao;

    private DrmInfoManager() {
    }

    public static DrmInfoManager getInstance() {
        return INSTANCE;
    }

    private synchronized DrmInfoDao getDao() {
        if (dao == null) {
            Map<String, DbDaoSession> sessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
            DbDaoSession session = CollectionUtils.isEmpty(sessionMap) ? null : sessionMap.get(DB_NAME);
            if (session == null) {
                AppLog2.w(TAG, "no session of " + DB_NAME);
                return null;
            }
            dao = CastUtils.cast(session.getDao(DAO_NAME), DrmInfoDao.class);
        }
        return dao;
    }

    /**
     * The record of the chapter, null when there is none (read at once, on the caller's thread).
     */
    public static DrmInfo getDrmInfoByBookIdAndChapterId(String bookId, String chapterId) {
        DrmInfoDao drmInfoDao = INSTANCE.getDao();
        if (drmInfoDao == null || bookId == null || chapterId == null) {
            return null;
        }
        List<DrmInfo> list = drmInfoDao.queryBuilder()
            .where(DrmInfoDao.Properties.bookId.eq(bookId), DrmInfoDao.Properties.chapterId.eq(chapterId))
            .limit(1)
            .list();
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * Writes the record, replacing the one of the same book and chapter, on the database thread;
     * the callback gets the record written.
     */
    public void insertOrUpdate(final DrmInfo drmInfo, DatabaseCallback2 callback) {
        if (drmInfo == null || getDao() == null) {
            if (callback != null) {
                callback.onDatabaseFailure(OPERATION_INSERT_OR_UPDATE);
            }
            return;
        }
        new DatabaseTask(callback, OPERATION_INSERT_OR_UPDATE) {
            @Override
            public OperationData operationDB() {
                DrmInfo old = getDrmInfoByBookIdAndChapterId(drmInfo.getBookId(), drmInfo.getChapterId());
                if (old != null) {
                    drmInfo.setId(old.getId());
                }
                getDao().insertOrReplace(drmInfo);
                OperationData result = new OperationData();
                result.setData(drmInfo);
                result.setOperationType(OPERATION_INSERT_OR_UPDATE);
                return result;
            }
        }.execTask();
    }
}
