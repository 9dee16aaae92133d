package unnamed;

import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;

/**
 * Receives book-right lookup results for a bookId and purchase success.
 */
public interface PurchaseCallback {
    public void onUserBookRightResult(GetUserBookRightEvent getUserBookRightEvent, UserBookRight userBookRight, String bookId);
    /**
     * Told by the order tasks when a purchase went through; callers that only look up the book
     * right (UserBookRightQuery) have nothing to do here.
     */
    public default void onPurchaseSuccess() {
    }
}
