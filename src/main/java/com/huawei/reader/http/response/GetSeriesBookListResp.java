/*
 * Response body for a page of BookBriefInfo entries plus a next-page indicator, both with plain
 * getters and setters.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

public class GetSeriesBookListResp extends BaseCloudRESTfulResp {

    public List<BookBriefInfo> bookList;

    /**
     * Boxed Integer that stays null until set, so check it for null before comparing it to an int.
     */
    public Integer hasNextPage;

    public List<BookBriefInfo> getBookList() {
        return bookList;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public void setBookList(List<BookBriefInfo> bookList) {
        this.bookList = bookList;
    }

    public void setHasNextPage(Integer hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
