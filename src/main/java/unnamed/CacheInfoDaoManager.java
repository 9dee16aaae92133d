/*
 * Persists CacheInfo records through the greenDAO session inherited from BaseDbManager. Every
 * public operation first checks its input and that daoSession is non-null, logging and returning
 * early if either check fails, then calls cleanDaoSession before touching the database. Single
 * records are addressed by file name for delete, insert and query, while queryByBookId fetches
 * every record whose book id appears in a given list. Insert may first stamp a new expire time on
 * the record.
 */
package unnamed;

import com.huawei.reader.common.player.cache.db.CacheInfoDao;
import com.huawei.reader.common.player.model.CacheInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

public class CacheInfoDaoManager extends BaseDbManager<CacheInfo> implements CacheInfoDao2 {
    public static final String TAG = "ReaderCommon_Audio_Player_CacheInfoDaoManager";

    public CacheInfoDaoManager() {
        super(CacheInfo.class, "hwread.db");
    }

    /**
     * Only a record whose chapter purchase status equals 1 gets a fresh expire time from
     * TimeUtils5; any other status keeps the expire time already set.
     */
    private void refreshExpireTime(CacheInfo cacheInfo) {
        if (1 == cacheInfo.getChapterPurchaseStatus()) {
            cacheInfo.setExpireTime(TimeUtils5.generateOrderedExpireTime());
        }
    }

    @Override
    public void delete(String fileName) {
        if (StringUtils4.isEmpty(fileName)) {
            AppLog2.w(TAG, "delete error, fileName is empty");
        } else if (this.daoSession == null) {
            AppLog2.e(TAG, "delete daoSession is null");
        } else {
            cleanDaoSession();
            // Deletion uses a throwaway CacheInfo that holds only the file name; the stored record
            // is not read first.
            CacheInfo cacheInfo = new CacheInfo();
            cacheInfo.setFileName(fileName);
            this.daoSession.delete(cacheInfo);
        }
    }

    @Override
    public void deleteAll() {
        if (this.daoSession == null) {
            AppLog2.e(TAG, "deleteAll daoSession is null");
            return;
        }
        cleanDaoSession();
        this.daoSession.deleteAll(CacheInfo.class);
    }

    @Override
    public void insert(CacheInfo cacheInfo) {
        if (cacheInfo == null || StringUtils4.isEmpty(cacheInfo.getFileName())) {
            AppLog2.w(TAG, "insert param error, cacheInfo is null or cacheInfo.getFileName() is empty");
            return;
        }
        // The expire time is refreshed before the session check, so the caller's object is changed
        // even when nothing gets written.
        refreshExpireTime(cacheInfo);
        if (this.daoSession == null) {
            AppLog2.e(TAG, "insert daoSession is null");
            return;
        }
        cleanDaoSession();
        // insertOrReplace overwrites a stored row with the same key instead of failing on a
        // duplicate.
        this.daoSession.insertOrReplace(cacheInfo);
    }

    @Override
    public CacheInfo query(String fileName) {
        if (StringUtils4.isEmpty(fileName)) {
            AppLog2.w(TAG, "query error, fileName is empty");
            return null;
        } else if (this.daoSession == null) {
            AppLog2.e(TAG, "query daoSession is null");
            return null;
        } else {
            WhereCondition fileNameCondition = CacheInfoDao.Properties.fileName.eq(fileName);
            cleanDaoSession();
            QueryBuilder<CacheInfo> builder = this.daoSession.queryBuilder(this.tc);
            builder.where(fileNameCondition);
            // Only the element at index 0 of the matching rows is returned, so if several rows
            // share a file name the rest are ignored.
            return (CacheInfo) CollectionUtils.getListElement(builder.list(), 0);
        }
    }

    @Override
    public List<CacheInfo> queryAllCacheInfo() {
        if (this.daoSession == null) {
            AppLog2.e(TAG, "queryAllCacheInfo daoSession is null");
            // Unlike query and queryByBookId, a missing session yields an empty list here rather
            // than null.
            return new ArrayList<>();
        }
        cleanDaoSession();
        return this.daoSession.queryBuilder(this.tc).list();
    }

    @Override
    public void release() {
    }

    @Override
    public List<CacheInfo> queryByBookId(List<String> bookids) {
        if (CollectionUtils.isEmpty(bookids)) {
            AppLog2.w(TAG, "queryByBookId error.bookids is null.");
            // An empty id list returns null rather than an empty list, so callers must check for
            // null.
            return null;
        } else if (this.daoSession == null) {
            AppLog2.w(TAG, "query by bookids session is null.");
            return null;
        } else {
            WhereCondition whereCondition = CacheInfoDao.Properties.bookId.in(bookids);
            cleanDaoSession();
            QueryBuilder<CacheInfo> builder = this.daoSession.queryBuilder(this.tc);
            builder.where(whereCondition);
            return builder.list();
        }
    }
}
