/*
 * Holds a list of BookNoteInfo entries and an int isMore on top of BaseCloudRESTfulResp. Each is
 * reachable both as a public field and through a getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookNoteInfo;

import java.util.List;

public class QueryBookListResp extends BaseCloudRESTfulResp {
    public List<BookNoteInfo> bookNoteInfos;

    /**
     * This is a primitive int, so it reads 0 when never assigned. Nothing in this class gives its
     * values a meaning.
     */
    public int isMore;

    public List<BookNoteInfo> getBookNoteInfos() {
        return bookNoteInfos;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setBookNoteInfos(List<BookNoteInfo> bookNoteInfos) {
        this.bookNoteInfos = bookNoteInfos;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }
}
