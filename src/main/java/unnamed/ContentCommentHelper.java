package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.BookInfo;

/**
 * The one comment edit state of the content pages (see {@link CommentUtils}).
 */
public final class ContentCommentHelper extends CommentUtils {

    private static final ContentCommentHelper INSTANCE = new ContentCommentHelper();

    private ContentCommentHelper() {
    }

    public static ContentCommentHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the comment edit page for a book.
     */
    public static void toEditComment(Activity activity, BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        CommentInfo params = new CommentInfo();
        params.setBookId(bookInfo.getBookId());
        params.setBookName(bookInfo.getBookName());
        openEditPage(activity, params);
    }
}
