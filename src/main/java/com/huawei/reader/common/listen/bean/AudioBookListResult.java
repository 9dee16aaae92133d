/*
 * One page of audio books with the overall total and a flag telling whether another page follows.
 */
package com.huawei.reader.common.listen.bean;

import java.util.List;

public class AudioBookListResult {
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

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Only the value 1 sets nextPage; 0, 2 or -1 all give false, while the boolean overload copies
     * as is.
     */
    public void setNextPage(int nextPage) {
        this.nextPage = nextPage == 1;
    }
}
