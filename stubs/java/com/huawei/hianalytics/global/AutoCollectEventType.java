// Stand-in for the HiAnalytics SDK enum AutoCollectEventType: events it can collect by itself.
package com.huawei.hianalytics.global;

public enum AutoCollectEventType {
    APP_CRASH
}
