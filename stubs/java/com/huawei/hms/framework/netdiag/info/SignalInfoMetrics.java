// Stand-in for the HMS network diagnosis interface SignalInfoMetrics: one signal strength snapshot.
package com.huawei.hms.framework.netdiag.info;

public interface SignalInfoMetrics {
    int getWifiSignalStrength();

    int getMobileSignalStrength();

    long getSignalTimeStamp();
}
