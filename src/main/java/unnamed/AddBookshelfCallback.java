/*
 * Handles the result of adding a book to the bookshelf. On success it shows toast 0 and reports an
 * add-to-shelf event for the stored book. On failure it logs the error code and picks which toast
 * to show from it.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.hvi.ability.component.log.Logger;

public class AddBookshelfCallback implements BookshelfCallbacks2.BookshelfEntityCallback {
    public BookInfo bookInfo;

    public AddBookshelfCallback(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    @Override
    public void onSuccess(BookshelfEntity bookshelfEntity) {
        BookshelfHelper.showAddBookshelfToast(0);
        // 上报加架
        BookEventUtil.reportAddBookShelfEvent(bookInfo, null);
        Logger.d("Content_AddBookshelfCallbackImpl", "add to bookshelf success");
    }

    @Override
    public void onFailure(String errorCode) {
        Logger.e("Content_AddBookshelfCallbackImpl", "add to bookshelf failed, errorCode is " + errorCode);
        int message;
        // Error code "50040105" shows toast 4, and code "2" shows toast 2 and returns early. Any
        // other code goes to NumberUtils.parseInt with 1 as the second argument, and the result
        // picks the toast.
        if ("50040105".equals(errorCode)) {
            message = 4;
        } else {
            if (StringUtil.isEqual(errorCode, String.valueOf(2))) {
                BookshelfHelper.showAddBookshelfToast(2);
                return;
            }

            message = NumberUtils.parseInt(errorCode, 1);
        }
        BookshelfHelper.showAddBookshelfToast(message);
    }
}
