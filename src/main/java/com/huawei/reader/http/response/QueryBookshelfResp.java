/*
 * Holds a Bookshelf list and an int isMore on BaseCloudRESTfulResp, reachable through the public
 * fields or the matching getters and setters.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Bookshelf;

import java.util.List;

public class QueryBookshelfResp extends BaseCloudRESTfulResp {
    // 是否有更多书架
    public int isMore;

    // 书架信息集合
    public List<Bookshelf> bookshelfs;

    /**
     * Returns the field itself, which is null until something assigns it, rather than an empty
     * list.
     */
    public List<Bookshelf> getBookshelfs() {
        return bookshelfs;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setBookshelfs(List<Bookshelf> bookshelfs) {
        this.bookshelfs = bookshelfs;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }
}
