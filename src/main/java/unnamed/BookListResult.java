package unnamed;

import java.util.List;

/**
 * The reserved (pre-ordered) books of the cloud page, as CloudBookLoader parses them from the
 * reserve list answer ({"body":{"tipMessage":..., "bookList":[...]}}): the tip shown above the list
 * and one item per book.
 */
public class BookListResult {

    public String mTipMessage;

    public List<BookListItem> mBookList;

    public static class BookListItem extends BookItem2 {
        public String id;
        public String name;
        public String author;
        public String picUrl;
        public String createTime;
        public String isbn;
        public String bookUrl;
        public String buyUrl;
        public String bottom;
        /** The book is on the shelf (the list is split into shelf / not on shelf by it). */
        public boolean isShelf;
        /** Subscription hint and state; cleared when the book was bought from the list. */
        public String subscribeTip;
        public String subscribeStatus;

        @Override
        public String getBookName() {
            return name;
        }

        @Override
        public String getBookId() {
            return id;
        }
    }
}
