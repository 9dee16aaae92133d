package unnamed;

import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;

/**
 * Receives book-right lookup results for a bookId and purchase success.
 */
public interface PurchaseCallback {
    public void onUserBookRightResult(GetUserBookRightEvent getUserBookRightEvent, UserBookRight userBookRight, String bookId);
    public void onPurchaseSuccess();
}
