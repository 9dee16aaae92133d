/*
 * Same shape as AudioBookListResult: one page of search hits, the total, and a next-page flag.
 */
package com.huawei.reader.common.listen.bean;

import java.util.List;

public class AudioSearchResult {
    public boolean nextPage;
    public int total;
    public List<AudioBookInfo> books;

    public List<AudioBookInfo> getBooks() {
        return books;
    }

    public int getTotal() {
        return total;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setBooks(List<AudioBookInfo> books) {
        this.books = books;
    }

    /**
     * Only 1 means another page; setNextPage(0) or setNextPage(2) both leave nextPage false.
     */
    public void setNextPage(int nextPage) {
        this.nextPage = nextPage == 1;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setNextPage(boolean nextPage) { this.nextPage = nextPage; }
}
