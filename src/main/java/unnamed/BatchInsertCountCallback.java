/*
 * First gate of the batch add started by BookshelfDbManager.batchInsertOrUpdate. It gets the count
 * of non-group books and, when the shelf plus the incoming list stays within 1000, asks for the
 * minimum position through a BatchInsertPositionCallback, which reads this object's three fields.
 * Otherwise it reports failure to the caller's list callback.
 */
package unnamed;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

public class BatchInsertCountCallback implements BookshelfCallbacks2.CountCallback {
    public final BookshelfDbManager manager;

    public final List entities;

    public final BookshelfCallbacks2.BookshelfListCallback callback;

    public BatchInsertCountCallback(BookshelfDbManager manager, List entities,
        BookshelfCallbacks2.BookshelfListCallback callback) {
        this.manager = manager;
        this.entities = entities;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorCode) {
        Logger.e("Bookshelf_Local_BookShelfDBManager", "countWithoutGroup onFailure: " + errorCode);
        if (callback != null) {
            callback.onFailure(errorCode);
        }
    }

    @Override
    public void onSuccess(Integer count) {
        int currentCount = count == null ? 0 : count;
        // A null count is taken as 0. For example, 990 stored plus 10 new is 1000 and goes on,
        // while 11 new is 1001 and fails with 50040105.
        if (currentCount + entities.size() <= 1000) {
            manager.queryMinimumPosition(new BatchInsertPositionCallback(this));
            return;
        }
        if (callback != null) {
            callback.onFailure(String.valueOf(50040105));
        }
    }
}
