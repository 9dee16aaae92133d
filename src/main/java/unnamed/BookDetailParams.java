package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;

/**
 * What a book detail page is opened with: the book, and where the user came from. The same
 * {@link BookOpenParams} that the detail opener takes; this adds a constructor for callers that set
 * the book afterwards.
 */
public class BookDetailParams extends BookOpenParams {

    private static final long serialVersionUID = 2431809725614870325L;

    /**
     * The book is set with setBookBriefInfo before the page is opened.
     */
    public BookDetailParams() {
        super(new BookBriefInfo());
    }

    public BookDetailParams(BookBriefInfo bookBriefInfo) {
        super(bookBriefInfo);
    }
}
