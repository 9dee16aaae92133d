/*
 * Holds a BookBriefInfo list and an int hasNextPage on BaseCloudRESTfulResp, along with a constant
 * for that flag.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

public class SearchResp extends BaseCloudRESTfulResp {
    /**
     * Has value 1, in the same int type as hasNextPage, so callers can write hasNextPage ==
     * HAS_NEXT_PAGE instead of a bare literal.
     */
    public static final int HAS_NEXT_PAGE = 1;
    public List<BookBriefInfo> books;

    public int hasNextPage;

    public List<BookBriefInfo> getBooks() {
        return books;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setBooks(List<BookBriefInfo> books) {
        this.books = books;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
