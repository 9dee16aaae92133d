/*
 * Wraps a single list of TypeItem entries on BaseCloudRESTfulResp, with one getter and one setter
 * over the public field.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.TypeItem;

public class QueryFeedbackTypeListResp extends BaseCloudRESTfulResp {
    public List<TypeItem> feedbackTypeList;

    public List<TypeItem> getFeedbackTypeList() {
        return feedbackTypeList;
    }

    public void setFeedbackTypeList(List<TypeItem> feedbackTypeList) {
        this.feedbackTypeList = feedbackTypeList;
    }
}
