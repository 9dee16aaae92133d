/*
 * Wraps a DAO for AggregationCollection rows stored in the "hwread.db" database and offers batch
 * insert, replace, delete and full-table query. The constructor looks the DAO up by name from the
 * base class's session. Each operation calls cleanDaoSession before it touches the DAO.
 */
package unnamed;

import com.huawei.reader.user.impl.favorite.db.AggregationCollection;
import com.huawei.reader.user.impl.favorite.db.AggregationCollectionDao;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class AggregationCollectionDb extends BaseDbManager<AggregationCollection> {
    public AggregationCollectionDao aggregationCollectionDao;

    public AggregationCollectionDb() {
        super(AggregationCollection.class, "hwread.db");
        if (daoSession != null) {
            aggregationCollectionDao = (AggregationCollectionDao) daoSession.getDao("AggregationCollectionDao");
        }
    }

    /**
     * Insert-or-replace, so a record whose key already exists overwrites the stored row. An empty
     * list returns without touching the session.
     */
    public void insertCollectionData(List<AggregationCollection> bookshelfRecords) {
        if (CollectionUtils.isEmpty(bookshelfRecords)) {
            return;
        }
        cleanDaoSession();
        aggregationCollectionDao.insertOrReplaceInTx(bookshelfRecords);
    }

    /**
     * Plain batch insert in one transaction; unlike insertCollectionData, it does not replace rows
     * whose key already exists.
     */
    public void insertAll(List<AggregationCollection> bookshelfRecords) {
        if (CollectionUtils.isEmpty(bookshelfRecords)) {
            return;
        }
        cleanDaoSession();
        aggregationCollectionDao.insertInTx(bookshelfRecords);
    }

    public void deleteCollectionData(List<AggregationCollection> aggregationCollections) {
        if (CollectionUtils.isEmpty(aggregationCollections)) {
            return;
        }
        cleanDaoSession();
        aggregationCollectionDao.deleteInTx(aggregationCollections);
    }

    public void deleteAllCollectionData() {
        cleanDaoSession();
        aggregationCollectionDao.deleteAll();
    }

    public List<AggregationCollection> queryAllCollectionData() {
        cleanDaoSession();
        return aggregationCollectionDao.queryBuilder().list();
    }
}
