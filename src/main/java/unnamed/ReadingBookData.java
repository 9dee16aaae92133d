package unnamed;

/**
 * What is known about the book being read, shared while the reader is open
 * (BookBrowserFragment sets the book type when it opens a book and clears it on leaving).
 */
public class ReadingBookData {
    /** Type of the open book (BookItem.mType), -1 when no book is open. */
    public static int bookType = -1;

    public static void clearData() {
        bookType = -1;
    }
}
