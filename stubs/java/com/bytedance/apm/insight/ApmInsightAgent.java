// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) ApmInsightAgent: starts the activity observer that
// the APM code asks whether the app is in the foreground.
package com.bytedance.apm.insight;

import android.app.Application;

import com.bytedance.apm.core.ActivityLifeObserver;

public final class ApmInsightAgent {
    private ApmInsightAgent() {
    }

    public static void initLifeObserver(Application application) {
        ActivityLifeObserver.getInstance().init(application);
    }
}
