// Stand-in for the HMS push SDK's PushAnalyticsInnerProxy: the push plug-in's analytics, registered with
// PushAnalyticsCenter. Analytics are dropped here.
package com.huawei.hms.push.plugin.analytics.inner;

public class PushAnalyticsInnerProxy {
}
