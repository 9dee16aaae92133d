package unnamed;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.UserBookRight;

/**
 * The purchase state of a book for the user (free, ordered, VIP, ...) and, when known, the user's
 * right on it.
 */
public class BookPayStatusInfo {

    private final BookDetailPageWrapper.PayStatus bookPayStatus;

    private final UserBookRight userBookRight;

    public BookPayStatusInfo(BookDetailPageWrapper.PayStatus bookPayStatus) {
        this(bookPayStatus, null);
    }

    public BookPayStatusInfo(BookDetailPageWrapper.PayStatus bookPayStatus, UserBookRight userBookRight) {
        this.bookPayStatus = bookPayStatus;
        this.userBookRight = userBookRight;
    }

    public BookDetailPageWrapper.PayStatus getBookPayStatus() {
        return bookPayStatus;
    }

    /**
     * @return the user's right on the book, or null when the state came without one
     */
    public UserBookRight getUserBookRight() {
        return userBookRight;
    }
}
