/*
 * Mutable holder that pairs a book ID with a chapter ID on top of BaseInfo, with plain getters and
 * setters.
 */
package unnamed;

public class BookChapterInfo extends BaseInfo {

    public String bookId;

    public String chapterId;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
