package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * The book of the chapter purchase under way: set when the reader's purchase flow has fetched it
 * (PurchaseHelper), read by the purchase dialog's VIP line (VipTextView).
 */
public final class BookInfoManager {
    private static final BookInfoManager INSTANCE = new BookInfoManager();

    private volatile BookInfo bookInfo;

    private BookInfoManager() {
    }

    public static BookInfoManager getInstance() {
        return INSTANCE;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
