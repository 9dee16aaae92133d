/*
 * Request event for submitting feedback; it wraps a single FeedbackInfo object in the inherited
 * event base, with a pass-through getter and setter.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.FeedbackInfo;

public class AddFeedbackEvent extends BaseInnerEvent {
    /**
     * 反馈信息 feedbackInfo
     */
    public FeedbackInfo feedbackInfo;

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }
}
