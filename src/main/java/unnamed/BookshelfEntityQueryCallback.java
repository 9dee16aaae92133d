/*
 * Receives the result of a bookshelf entity query, copies the record id held by a Bookshelf onto
 * the first entity returned, and asks the add-to-bookshelf service to update that one book. A
 * missing entity, bookshelf or service, and any query failure, are only logged; nothing is
 * reported back to a caller.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.Bookshelf;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 书架实体查询的回调，回写recordId后更新书籍
 */
public class BookshelfEntityQueryCallback implements BookshelfCallbacks.BookshelfListCallback {
    public final Bookshelf bookshelf;
    public final IAddToBookshelfService addToBookshelfService;

    public BookshelfEntityQueryCallback(Bookshelf bookshelf, IAddToBookshelfService addToBookshelfService) {
        this.bookshelf = bookshelf;
        this.addToBookshelfService = addToBookshelfService;
    }

    @Override
    public void onSuccess(List<BookshelfEntity> bookshelfEntityList) {
        // Only the first element is used; further entities in the list are ignored.
        BookshelfEntity bookshelfEntity = CollectionUtils.getListElement(bookshelfEntityList, 0);
        if (bookshelfEntity == null) {
            Logger.e("Bookshelf_BookshelfEntityListQueryCallback", "BookshelfEntityListQueryCallback onSuccess, bookshelfEntity is null");
            return;
        }

        if (bookshelf == null) {
            Logger.e("Bookshelf_BookshelfEntityListQueryCallback", "BookshelfEntityListQueryCallback onSuccess, bookshelf is null");
            return;
        }

        if (addToBookshelfService == null) {
            Logger.e("Bookshelf_BookshelfEntityListQueryCallback", "BookshelfEntityListQueryCallback onSuccess, iAddToBookshelfService is null");
            return;
        }

        // Only the record id is copied; the entity's other fields stay as the query returned them.
        bookshelfEntity.setRecordId(bookshelf.getRecordId());
        // No callback is passed, so this class does not see the outcome of the update.
        addToBookshelfService.updateSingleBook(bookshelfEntity, null);
    }

    @Override
    public void onFailure(String errorCode) {
        Logger.e("Bookshelf_BookshelfEntityListQueryCallback", "BookshelfEntityListQueryCallback onFailure, errorCode : " + errorCode);
    }
}
