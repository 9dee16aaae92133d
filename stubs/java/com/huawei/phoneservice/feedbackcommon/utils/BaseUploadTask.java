// Stand-in for the feedback SDK's BaseUploadTask: the base of its upload tasks, which keeps the latest call and the
// access-token update listener of the upload, weakly.
package com.huawei.phoneservice.feedbackcommon.utils;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;

import java.lang.ref.WeakReference;

public abstract class BaseUploadTask {
    protected WeakReference<Submit> submitRef;
    protected WeakReference<BaseSdkUpdateRequest> updateRequestRef;
}
