// Stand-in for the feedback SDK's FeedbackCommonManager: its calls to the feedback service. The feedback service is
// not present here (no one can sign in to it), so an upload fails at once as a connection failure, handed to the
// callback; no call is made, so there is no Submit.
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.Callback;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;

import java.io.File;
import java.net.ConnectException;

public final class FeedbackCommonManager {
    public static final FeedbackCommonManager INSTANCE = new FeedbackCommonManager();

    private FeedbackCommonManager() {
    }

    public Submit uploadFile(Context context, File file, String type, String accessToken, Callback callback) {
        if (callback != null) {
            callback.onFailure(null, new ConnectException("feedback service is not available"));
        }
        return null;
    }
}
