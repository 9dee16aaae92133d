package unnamed;

import java.util.List;

/**
 * One page of download states of listen-module books: each book's chapter count and how many of its
 * chapters are downloaded or downloading.
 */
public class BookStatusResult {

    private List<BookDownloadInfo> books;

    private int total;

    private boolean nextPage;

    public List<BookDownloadInfo> getBooks() {
        return books;
    }

    public void setBooks(List<BookDownloadInfo> books) {
        this.books = books;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
