// Stand-in for the Alipay SDK class AuthTask (sign-in with Alipay): the Alipay app is not reached here, so
// every authorisation ends as cancelled by the user (resultStatus 6001), which the callers handle as a failure.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers the result fields of an authorisation: here always the user's cancel. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "cancelled");
        result.put("result", "");
        return result;
    }
}
