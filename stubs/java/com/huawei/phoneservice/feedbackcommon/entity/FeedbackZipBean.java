// Stand-in for the customer-service feedback SDK's FeedbackZipBean: one upload address of a feedback log archive (FeedbackRequest2's uploadUrls).
// Nothing in the app reads its fields, so it carries none; it is serialisable like the beans that hold it.
package com.huawei.phoneservice.feedbackcommon.entity;

import java.io.Serializable;

public class FeedbackZipBean implements Serializable {
    public static final long serialVersionUID = 1L;
}
