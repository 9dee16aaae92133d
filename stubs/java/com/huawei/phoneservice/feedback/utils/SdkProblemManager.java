// Stand-in for the feedback SDK class SdkProblemManager: its parameters (FaqSdk). The feedback service is absent, so there are never unread replies.
package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

public final class SdkProblemManager {
    private static final SdkProblemManager MANAGER = new SdkProblemManager();

    private static volatile String fileProviderAuthorities;

    private SdkProblemManager() {
    }

    public static FaqSdk getSdk() {
        return FaqSdk.getSdk();
    }

    public static SdkProblemManager getManager() {
        return MANAGER;
    }

    public static void setFileProvierAuthorities(String authorities) {
        fileProviderAuthorities = authorities;
    }

    public static String getFileProvierAuthorities() {
        return fileProviderAuthorities;
    }

    /** The feedback screens are not rebuilt (the feedback service is absent); this only logs. */
    public void gotoFeedback(Activity activity, Object problemInfo, int requestCode) {
        android.util.Log.w("SdkProblemManager", "feedback screens are not available");
    }

    public void getUnread(android.content.Context context, String problemId, OnReadListener listener) {
        if (listener != null) {
            listener.read(null, "0");
        }
    }
}
