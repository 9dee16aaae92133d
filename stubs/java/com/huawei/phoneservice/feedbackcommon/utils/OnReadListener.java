// Stand-in for the feedback SDK interface OnReadListener (common package): the number of unread replies.
package com.huawei.phoneservice.feedbackcommon.utils;

public interface OnReadListener extends com.huawei.phoneservice.feedback.utils.OnReadListener {
}
