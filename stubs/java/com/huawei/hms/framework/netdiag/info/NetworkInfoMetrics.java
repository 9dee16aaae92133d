// Stand-in for the HMS network diagnosis interface NetworkInfoMetrics: one network snapshot.
package com.huawei.hms.framework.netdiag.info;

import android.net.NetworkInfo;

public interface NetworkInfoMetrics {
    int getNetworkType();

    NetworkInfo.DetailedState getNetworkDetailState();

    long getNetworkTimeStamp();
}
