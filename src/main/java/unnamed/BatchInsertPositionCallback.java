/*
 * Second step of the batch add. Using the current minimum position, it numbers each entity without
 * a database id downward below that minimum, then runs a BatchInsertTask whose SaveListCallback
 * returns the whole list and posts the insert event. Entities that already have an id keep their
 * stored position.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class BatchInsertPositionCallback implements BookshelfCallbacks2.IdCallback {
    public final BatchInsertCountCallback countCallback;

    public BatchInsertPositionCallback(BatchInsertCountCallback countCallback) {
        this.countCallback = countCallback;
    }

    @Override
    public void onFailure(String errorCode) {
        Logger.e("Bookshelf_Local_BookShelfDBManager", "queryMinimumPosition onFailure: " + errorCode);
        if (countCallback.callback != null) {
            countCallback.callback.onFailure(errorCode);
        }
    }

    @Override
    public void onSuccess(Integer position) {
        int pos = position == null ? 0 : position;
        // 仅为尚未入库的书籍倒序分配位置
        for (int i = countCallback.entities.size() - 1; i >= 0; i--) {
            BookshelfEntity entity = (BookshelfEntity) CollectionUtils.getListElement(countCallback.entities, i);
            if (entity == null || entity.getId() != null) {
                continue;
            }
            // For example, a minimum of 5 with three new entities gives index 2 position 4, index
            // 1 position 3 and index 0 position 2, so list order is kept above the old first book.
            entity.setPosition(--pos);
        }
        countCallback.manager.cleanDaoSession();
        DbOperationTask task = new BatchInsertTask(this,
                new BookshelfDbManager.SaveListCallback(countCallback.entities, countCallback.callback, true),
                BookshelfDbManager.BATCH_INSERT_TASK);
        task.execTask();
    }
}
