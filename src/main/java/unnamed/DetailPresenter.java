package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * What the book detail screen (BaseBookDetailActivity) asks of its presenter: load the book, add it
 * to the shelf or the favorites, order it, keep the order state and the shelf/favorite state fresh,
 * and fade the title while the header scrolls.
 */
public interface DetailPresenter {

    /** Starts listening for login, account and book-right changes. */
    void register();

    /** Stops all listening and pending work; the view gets no more calls. */
    void release();

    void loadBookDetailData(String bookId);

    void addToBookShelf(BookInfo bookInfo);

    /** Adds the book to the favorites, or takes it out when it is in them. */
    void addToBookSave(BookInfo bookInfo);

    void doOrder(BookInfo bookInfo);

    void onScrollChange(int scrollY, int maxDistance);

    /**
     * Called once the purchase price is known.
     *
     * @param priceFlag the pay type the price came with (BookInfo.PayType)
     */
    void refreshBookRightAndPrice(int priceFlag);

    void refreshBookShelfOrSaveStatus(BookInfo bookInfo);
}
