/*
 * Filter response that returns brief book infos with paging data: a has-next flag and the offset
 * where the next page starts.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

/**
 * 漫画筛选接口应答包。
 *
 */
public class ConditionFilterResp extends BaseCloudRESTfulResp {
    /**
     * 图书信息列表。
     */
    public List<BookBriefInfo> bookList;

    /**
     * 是否有下一页。0：无下一页；1：有下一页。
     */
    public int hasNextPage;

    /**
     * 下一页起始点。
     */
    public int nextOffset;

    public List<BookBriefInfo> getBookList() {
        // Null when absent; no empty list is substituted.
        return bookList;
    }

    public int getHasNextPage() {
        // 1 means another page exists and 0 means none; this class has no constants for these
        // values, and a missing flag reads 0.
        return hasNextPage;
    }

    public int getNextOffset() {
        // Primitive int that reads 0 when absent, so check hasNextPage before using it.
        return nextOffset;
    }

    public void setBookList(List<BookBriefInfo> bookList) {
        this.bookList = bookList;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }
}
