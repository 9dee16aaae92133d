/*
 * Looks up one ItemKey row by _id through the VersionTable DAO, which DaoManager supplies at
 * construction. SingletonHolder holds a shared instance that is created when the holder class is
 * first used.
 */
package unnamed;

import java.util.List;

public class RecordLookup {
    public ItemKey cachedItem;

    public VersionTable dao;

    public static class SingletonHolder {
        public static final RecordLookup INSTANCE = new RecordLookup();
    }

    public RecordLookup() {
        this.dao = DaoManager.getInstance().getVersionTable();
    }

    /**
     * 通过id查询
     */
    public ItemKey findById(long id) {
        // Lookups through this class lock the dao object and so run one at a time; when no row
        // matches, the result is null.
        synchronized (dao) {
            final int limit = 1;
            String selection = " _id = ?";
            String orderBy = "_id DESC" + " LIMIT " + limit;
            String[] selectionArgs = {String.valueOf(id)};
            List<ItemKey> readHistories = this.dao.query(selection, selectionArgs, orderBy, this.dao);
            if (CollectionUtils3.isEmpty(readHistories)) {
                return null;
            }
            return readHistories.get(0);
        }
    }
}
