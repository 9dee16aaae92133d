// Stand-in for the HiAnalytics SDK class HiAnalyticsManager: the analytics instances by tag.
package com.huawei.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<String, HiAnalyticsInstance>();

    private static volatile HiAnalyticsInstanceEx instanceEx;

    private HiAnalyticsManager() {
    }

    static void register(String tag, HiAnalyticsInstance instance) {
        if (tag != null) {
            INSTANCES.put(tag, instance);
        }
    }

    static void registerEx(HiAnalyticsInstanceEx instance) {
        instanceEx = instance;
    }

    public static boolean getInitFlag(String tag) {
        return tag != null && INSTANCES.containsKey(tag);
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    public static HiAnalyticsInstanceEx getInstanceEx() {
        return instanceEx;
    }
}
