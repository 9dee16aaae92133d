/*
 * Groups four callback interfaces for asynchronous bookshelf results. Each one pairs an onSuccess,
 * which carries a list of entities, one entity, a count or an id, with an onFailure that carries a
 * message.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import java.util.List;

/**
 * 书架数据回调
 */
public interface BookshelfCallbacks2 {

    interface BookshelfListCallback {
        void onSuccess(List<BookshelfEntity> entities);
        void onFailure(String message);
    }

    interface BookshelfEntityCallback {
        void onSuccess(BookshelfEntity entity);
        void onFailure(String message);
    }

    interface CountCallback {
        void onSuccess(Integer count);
        void onFailure(String message);
    }

    interface IdCallback {
        void onSuccess(Integer id);
        void onFailure(String message);
    }
}
