// Stand-in for the customer-service FAQ SDK's FaqTrack: its analytics events. No analytics service is present here,
// so events are dropped (logged only).
package com.huawei.phoneservice.faq.base.tracker;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

public final class FaqTrack {
    private FaqTrack() {
    }

    public static void event(String category, String action, String label) {
        FaqLogger.d("FaqTrack", category + " " + action + " " + label);
    }
}
