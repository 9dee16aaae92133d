/*
 * Registers a PushAnalyticsInnerProxy with the shared PushAnalyticsCenter when the provider is
 * created, but only if no analytics handler is registered yet, so an existing one is never
 * replaced.
 */
package com.huawei.hms.push.plugin.analytics.inner;

import com.huawei.hms.push.plugin.base.init.BasePluginProvider;
import com.huawei.hms.push.utils.ha.PushAnalyticsCenter;
import com.huawei.hms.support.log.HMSLog;

public class PushAnalyticsInnerInitProvider extends BasePluginProvider {
    public static final String TAG = "PushAnalyticsInnerInitProvider";

    @Override
    public boolean onCreate() {
        // Without a context, creation reports failure and nothing is registered.
        if (getContext() == null) {
            HMSLog.e(TAG, "context is null");
            return false;
        }
        // Any prior registration, from this provider or elsewhere, is kept as is.
        if (PushAnalyticsCenter.getInstance().getPushAnalytics() == null) {
            HMSLog.i(TAG, "start to init PushAnalyticsInnerProxy");
            PushAnalyticsCenter.getInstance().register(new PushAnalyticsInnerProxy());
        } else {
            HMSLog.i(TAG, "no need to init PushAnalyticsInnerProxy again");
        }
        return true;
    }
}
