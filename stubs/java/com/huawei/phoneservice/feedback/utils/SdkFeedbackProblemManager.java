// Stand-in for the feedback SDK class SdkFeedbackProblemManager: the feedback screens are not rebuilt (the feedback service is absent), so opening them only logs.
package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import android.util.Log;

public final class SdkFeedbackProblemManager {
    private static final SdkFeedbackProblemManager MANAGER = new SdkFeedbackProblemManager();

    private SdkFeedbackProblemManager() {
    }

    public static SdkFeedbackProblemManager getManager() {
        return MANAGER;
    }

    public void gotoFeedback(Activity activity, Object problemInfo, int requestCode) {
        Log.w("SdkFeedbackProblemManager", "feedback screens are not available");
    }
}
