/*
 * Carries a BookMark list and an int isMore beside the inherited response fields. The public
 * fields and their accessors read and write the same storage.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookMark;

import java.util.List;

public class QueryBookMarkResp extends BaseCloudRESTfulResp {
    /**
     * The setter stores the given reference as is, so a null list, or a list changed later, shows
     * through getBookMarks.
     */
    public List<BookMark> bookMarks;

    public int isMore;

    public List<BookMark> getBookMarks() {
        return bookMarks;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setBookMarks(List<BookMark> bookMarks) {
        this.bookMarks = bookMarks;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }
}
