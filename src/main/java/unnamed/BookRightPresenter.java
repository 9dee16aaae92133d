package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.content.model.impl.BookRightModel;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

/**
 * Asks the server for the user's right to a book (BookRightModel) for a page that shows it, and hands a granted
 * right to the page on the main thread.
 */
public class BookRightPresenter {
    private static final String TAG = "Content_BookRightPresenter";

    private final BookRightListener listener;

    public BookRightPresenter(BookRightListener listener) {
        this.listener = listener;
    }

    /**
     * Queries the server, not the cache: a purchase made on another page has changed the right. Only a granted right
     * ("0" with a right) reaches the listener.
     */
    public void queryUserBookRight(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.w(TAG, "queryUserBookRight bookInfo is null");
            return;
        }
        BookRightModel.getInstance().queryUserBookRightFormServer(bookInfo.getSpId(),
            BookInfoUtils2.getSpBookId(bookInfo), (event, userBookRight, errCode) -> {
                if (!IGetUserBookRightCallBack.SUCCESSED.equals(errCode) || userBookRight == null) {
                    Logger.w(TAG, "queryUserBookRight result: " + errCode);
                    return;
                }
                ThreadPoolUtil.postToMain(() -> listener.onBookRight(userBookRight));
            });
    }

    /**
     * The page that shows the user's right to a book.
     */
    public interface BookRightListener {
        void onBookRight(UserBookRight userBookRight);
    }
}
