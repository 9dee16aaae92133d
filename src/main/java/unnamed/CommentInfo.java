package unnamed;

import java.io.Serializable;

/**
 * The book that the comment edit page writes a comment on.
 */
public class CommentInfo implements Serializable {

    private static final long serialVersionUID = -6318862465121398712L;

    private String bookId;

    private String bookName;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
