// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) ApmInsight: performance monitoring is a service that is
// not present here: init starts no monitor, and nothing is reported.
package com.bytedance.apm.insight;

import android.content.Context;

public final class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();

    private ApmInsight() {
    }

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ApmInsightInitConfig config) {
    }
}
