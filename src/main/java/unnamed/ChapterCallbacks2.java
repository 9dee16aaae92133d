/*
 * Declares three success-or-failure callback shapes for chapter work: a chapter list, a single
 * chapter entity, or a string, each failing with a string message.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;

import java.util.List;

public interface ChapterCallbacks2 {
    interface ChapterListCallback {//返回章节列表回调
        void onSuccess(List<BookshelfChapterEntity> bookshelfChapterEntities);

        void onFailure(String string);
    }

    interface ChapterCallback {
        void onFailure(String string);

        void onSuccess(BookshelfChapterEntity bookshelfChapterEntity);
    }

    interface StringCallback {
        void onFailure(String string);

        void onSuccess(String string);
    }
}
