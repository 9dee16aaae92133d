package com.huawei.reader.content.model.task;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.player.model.PlayBookInfo;

import java.util.List;

import unnamed.AudioBeanConvertUtil;
import unnamed.BookshelfCallbacks;
import unnamed.ComponentManager;

/**
 * Reads a book's entry of the given type ("2" audio book) from the bookshelf and hands it on as
 * play book info; used to show a book offline from what the shelf holds.
 */
public class BookShelfInfoTask {
    private static final String TAG = "Content_BookShelfInfoTask";

    /**
     * Answer of the task.
     */
    public interface BookShelfInfoCallback {
        void onFail();

        void onSuccess(PlayBookInfo bookInfo);
    }

    private final String bookId;

    private final String type;

    private final BookShelfInfoCallback callback;

    public BookShelfInfoTask(String bookId, String type, BookShelfInfoCallback callback) {
        this.bookId = bookId;
        this.type = type;
        this.callback = callback;
    }

    public void startTask() {
        IAddToBookshelfService service = ComponentManager.getService(IAddToBookshelfService.class);
        if (StringUtils.isEmpty(bookId) || service == null) {
            Logger.w(TAG, "startTask, no book id or no bookshelf service");
            callback.onFail();
            return;
        }
        service.queryBookshelfEntityIsInBookshelf(bookId, new BookshelfCallbacks.BookshelfListCallback() {
            @Override
            public void onSuccess(List<BookshelfEntity> entities) {
                PlayBookInfo bookInfo = null;
                if (entities != null) {
                    for (BookshelfEntity entity : entities) {
                        if (entity != null && (type == null || StringUtils.isEqual(type, entity.getType()))) {
                            bookInfo = AudioBeanConvertUtil.convert2PlayBookInfoFromBookShelf(entity);
                            break;
                        }
                    }
                }
                if (bookInfo == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(bookInfo);
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.w(TAG, "query bookshelf failed: " + message);
                callback.onFail();
            }
        });
    }
}
