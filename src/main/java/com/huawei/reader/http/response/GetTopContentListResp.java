/*
 * Response body for a page of ContentBean entries together with a currentPage number.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.ContentBean;

public class GetTopContentListResp extends BaseCloudRESTfulResp {
    public List<ContentBean> topContentList;

    /**
     * Boxed Integer that stays null until set, and unboxing it without a null check throws
     * NullPointerException.
     */
    public Integer currentPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<ContentBean> getTopContentList() {
        return topContentList;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setTopContentList(List<ContentBean> topContentList) {
        this.topContentList = topContentList;
    }
}
