/*
 * Response body for a paged content list: ContentPushInfo entries, a total count and a next-page
 * flag whose two values are declared as constants.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ContentPushInfo;

import java.util.List;

public class GetReadContentListResp extends BaseCloudRESTfulResp {
    /**
     * Flag values for hasNextPage, though nothing here checks that the field holds one of them.
     */
    public static final int NO_NEXT_PAGE = 0;
    public static final int HAS_NEXT_PAGE = 1;

    //内容总数
    public int bookCount;

    //内容全生命周期信息列表
    public List<ContentPushInfo> contentList;

    //是否有下一页 : 0-无  1-有
    public int hasNextPage;

    public int getBookCount() {
        return bookCount;
    }

    public List<ContentPushInfo> getContentList() {
        return contentList;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setContentList(List<ContentPushInfo> contentList) {
        this.contentList = contentList;
    }

    /**
     * The parameter is named hasMore but writes hasNextPage, and it expects NO_NEXT_PAGE or
     * HAS_NEXT_PAGE.
     */
    public void setHasNextPage(int hasMore) {
        this.hasNextPage = hasMore;
    }
}
