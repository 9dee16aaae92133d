/*
 * Returns the feed content list as ContentBean entries. The getter and setter store and return the
 * same list reference, so a null list stays null.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.ContentBean;

/**
 * 信息流内容列表请求响应类
 */
public class GetFeedContentListResp extends BaseCloudRESTfulResp {
    /**
     * 信息流内容列表
     */
    public List<ContentBean> feedContentList;

    public List<ContentBean> getFeedContentList() {
        return feedContentList;
    }

    public void setFeedContentList(List<ContentBean> feedContentList) {
        this.feedContentList = feedContentList;
    }
}
