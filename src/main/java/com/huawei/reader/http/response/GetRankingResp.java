/*
 * Response body for a ranking page, made of a BookBriefInfo list plus a next-page flag.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

public class GetRankingResp extends BaseCloudRESTfulResp {

    public List<BookBriefInfo> bookList;

    //是否有下一页 0:无 1:有
    public int hasNextPage;

    public List<BookBriefInfo> getBookList() {
        return bookList;
    }

    /**
     * Primitive int, so it reads 0, the no-next-page value, until set.
     */
    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setBookList(List<BookBriefInfo> bookList) {
        this.bookList = bookList;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
