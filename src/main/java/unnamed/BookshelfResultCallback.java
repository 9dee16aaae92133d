package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

/**
 * 书架数据回调
 */
public interface BookshelfResultCallback {
    /**
     * 请求书架数据的结果回调
     */
    void result(BookshelfEntity shelfEntity);
}
