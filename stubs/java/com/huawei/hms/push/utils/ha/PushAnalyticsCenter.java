// Stand-in for the HMS push SDK's PushAnalyticsCenter: holds the push analytics that a plug-in registers. Push
// delivers nothing here, so the analytics are only kept.
package com.huawei.hms.push.utils.ha;

import com.huawei.hms.push.plugin.analytics.inner.PushAnalyticsInnerProxy;

public class PushAnalyticsCenter {
    private static final PushAnalyticsCenter INSTANCE = new PushAnalyticsCenter();

    private volatile PushAnalyticsInnerProxy pushAnalytics;

    public static PushAnalyticsCenter getInstance() {
        return INSTANCE;
    }

    public PushAnalyticsInnerProxy getPushAnalytics() {
        return pushAnalytics;
    }

    public void register(PushAnalyticsInnerProxy analytics) {
        pushAnalytics = analytics;
    }
}
