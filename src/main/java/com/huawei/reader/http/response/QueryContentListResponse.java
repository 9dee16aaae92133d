/*
 * Carries two separate ContentBean lists, bookList and contentList, plus a boxed hasNextPage, all
 * on top of BaseCloudRESTfulResp with direct getters and setters.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.ContentBean;

public class QueryContentListResponse extends BaseCloudRESTfulResp {
    /**
     * The two lists are independent fields, so setting one leaves the other untouched.
     */
    public List<ContentBean> bookList;

    public List<ContentBean> contentList;

    /**
     * Integer rather than int, so it is null when unset. Unboxing it in an int comparison without
     * a null check throws NullPointerException.
     */
    public Integer hasNextPage;

    public List<ContentBean> getBookList() {
        return bookList;
    }

    public List<ContentBean> getContentList() {
        return contentList;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public void setBookList(List<ContentBean> bookList) {
        this.bookList = bookList;
    }

    public void setContentList(List<ContentBean> contentList) {
        this.contentList = contentList;
    }

    public void setHasNextPage(Integer hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
