package unnamed;

import java.util.List;

/**
 * One page of listen-module books that the listen SDK hands to the host (column book lists, search
 * results, book id updates).
 */
public class BaseAesUtils {

    private List<BookInfo2> books;

    private int total;

    /** 1 when the server has a further page, else 0. */
    private int nextPage;

    public List<BookInfo2> getBooks() {
        return books;
    }

    public void setBooks(List<BookInfo2> books) {
        this.books = books;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
