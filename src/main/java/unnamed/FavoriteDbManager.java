/*
 * Turns favorite book entries into database rows and rows back into entries, and can clear them
 * all; every database call goes through one shared collection store on a single eagerly created
 * instance. Writing maps each entry's change type to a state string, and reading maps the string
 * back, so the two converters must stay in step. Deleting everything also sets the stored favorite
 * version to "0".
 */
package unnamed;

import com.huawei.reader.user.impl.favorite.db.AggregationCollection;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 收藏的DB数据存取管理类
 */
public final class FavoriteDbManager {

    /**
     * Created when the class loads, so getInstance returns this same object on every call.
     */
    public static final FavoriteDbManager INSTANCE = new FavoriteDbManager();

    public AggregationCollectionDb collectionDao = new AggregationCollectionDb();

    public static FavoriteDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * 在本地删除全部收藏数据
     */
    public void deleteAllFavorites() {
        AppLog.i("User_Favorite_FavoriteDBManager", "start delete all favorites om db...");
        // 删除数据后清空收藏版本号
        FavoriteVersionManager.getInstance().saveLastVersion("0");
        collectionDao.deleteAllCollectionData();
    }

    /**
     * 查询本地收藏情况
     */
    public List<BookEntity> getFavoriteList() {
        AppLog.i("User_Favorite_FavoriteDBManager", "start query favorites in db...");
        // Whatever the store returns, including null or an empty list, becomes a list of entries;
        // the converter turns null or empty into an empty list.
        List<AggregationCollection> localCollections = collectionDao.queryAllCollectionData();
        return convertFromDb(localCollections);
    }

    /**
     * 更新本地收藏
     */
    public void insertOrUpdateFavorites(List<BookEntity> favoriteList) {
        // A null or empty list only logs a warning; the store is not touched.
        if (CollectionUtils.isEmpty(favoriteList)) {
            AppLog.w("User_Favorite_FavoriteDBManager", "insertOrUpdateFavorites, favoriteList isEmpty. ");
            return;
        }
        AppLog.i("User_Favorite_FavoriteDBManager", "start update favorites in db...");
        List<AggregationCollection> collections = convertToDb(favoriteList);
        collectionDao.insertCollectionData(collections);
    }

    /**
     * 将收藏返回信息转成数据对象，再进行数据库操作
     */
    private List<AggregationCollection> convertToDb(List<BookEntity> favoriteList) {
        AppLog.i("User_Favorite_FavoriteDBManager", "convertInfo2Db. ");
        List<AggregationCollection> collections = new ArrayList<>();
        for (BookEntity book : favoriteList) {
            AggregationCollection collection = new AggregationCollection();
            // Mapping: UPDATE_ADD is stored as "ADD" and UPDATE_DELETE as "DELETE"; any other
            // change type, ADD included, is stored as "NORMAL".
            switch (book.getState()) {
                case UPDATE_ADD:
                    // 新增收藏
                    collection.setState("ADD");
                    break;
                case UPDATE_DELETE:
                    // 已删除收藏
                    collection.setState("DELETE");
                    break;
                default:
                    // 正常状态
                    collection.setState("NORMAL");
            }
            collection.setContentId(book.getBookId());
            // The entity keeps spId as a string while the row keeps an int, so it is converted
            // here and turned back into a string in convertFromDb.
            collection.setSpId(FloatUtils.parseInt(book.getSpId(), 1));
            collection.setContentType(book.getType());
            collection.setCreateTime(book.getCreateTime());
            collection.setContentDetail(book.getContentDetail());
            collection.setDetailAvailable(book.isDetailAvailable());
            collection.setBookType(book.getBookType());
            collection.setVersionCode(book.getVersionCode());
            collection.setContentName(book.getContentName());
            collections.add(collection);
        }
        return collections;
    }

    /**
     * 将保存在数据库中的收藏信息转成数据对象，用于界面展示
     */
    private List<BookEntity> convertFromDb(List<AggregationCollection> aggregationCollections) {
        List<BookEntity> result = new ArrayList<>();
        // The result is a new mutable list even when there is nothing to convert, never null.
        if (CollectionUtils.isEmpty(aggregationCollections)) {
            AppLog.i("User_Favorite_FavoriteDBManager", "convertDb2Info, aggregationCollections isEmpty.");
            return result;
        }

        for (AggregationCollection collection : aggregationCollections) {
            BookEntity book = new BookEntity();
            // Reverse mapping: "ADD" and "DELETE" restore UPDATE_ADD and UPDATE_DELETE, and
            // "NORMAL" or any other string becomes ADD. So an entry saved as ADD comes back as
            // ADD, but one saved with any other non-update type also comes back as ADD.
            switch (collection.getState()) {
                case "ADD":
                    book.setState(BookEntity.BookChangeType.UPDATE_ADD);
                    break;
                case "DELETE":
                    book.setState(BookEntity.BookChangeType.UPDATE_DELETE);
                    break;
                default:
                    book.setState(BookEntity.BookChangeType.ADD);
            }
            // The int is written back as its decimal string, for example 1 becomes "1".
            book.setSpId(String.valueOf(collection.getSpId()));
            book.setCreateTime(collection.getCreateTime());
            book.setType(collection.getContentType());
            book.setBookId(collection.getContentId());
            book.setContentDetail(collection.getContentDetail());
            book.setDetailAvailable(collection.getDetailAvailable());
            book.setBookType(collection.getBookType());
            book.setVersionCode(collection.getVersionCode());
            book.setContentName(collection.getContentName());

            result.add(book);
        }
        return result;
    }
}
