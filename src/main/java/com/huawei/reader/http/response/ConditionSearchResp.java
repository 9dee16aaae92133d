/*
 * Condition search response that returns brief book infos and a has-next flag; unlike
 * ConditionFilterResp, it has no next offset.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

/**
 * 漫画条件查询接口应答包。
 *
 */
public class ConditionSearchResp extends BaseCloudRESTfulResp {
    /**
     * 漫画筛选结果有下一页。
     */
    public static final int HAS_NEXT_PAGE = 1;

    /**
     * 漫画筛选结果无下一页。
     */
    public static final int NOT_HAS_NEXT_PAGE = 0;

    /**
     * 图书信息列表。
     */
    public List<BookBriefInfo> bookList;

    /**
     * 是否有下一页。
     */
    public int hasNextPage;

    public List<BookBriefInfo> getBookList() {
        // Null when absent; no empty list is substituted.
        return bookList;
    }

    public int getHasNextPage() {
        // Compare against HAS_NEXT_PAGE (1) or NOT_HAS_NEXT_PAGE (0); a missing field reads 0,
        // which means no next page.
        return hasNextPage;
    }

    public void setBookList(List<BookBriefInfo> bookList) {
        this.bookList = bookList;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
