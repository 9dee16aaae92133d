// Stand-in for the feedback SDK's NotifyUploadFileListener: told how an attachment upload ended (its state, the
// kind of error, and the attachment id the service gave).
package com.huawei.phoneservice.feedbackcommon.utils;

public interface NotifyUploadFileListener {
    void uploadNotify(int uploadState, int errorType, String attachId);
}
