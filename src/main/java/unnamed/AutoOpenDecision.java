package unnamed;

/**
 * What AutoOpenBookStrategy decided for a cold start: whether a book is opened, which one, and,
 * for a book of the reading history, its file and read position.
 */
public class AutoOpenDecision {
    private boolean shouldOpen;
    private String bookId;
    private boolean historyBook;
    private String bookPath;
    private String readPosition;

    public boolean isShouldOpen() {
        return shouldOpen;
    }

    public void setShouldOpen(boolean shouldOpen) {
        this.shouldOpen = shouldOpen;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isHistoryBook() {
        return historyBook;
    }

    public void setHistoryBook(boolean historyBook) {
        this.historyBook = historyBook;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }
}
