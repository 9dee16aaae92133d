// Stand-in for the HMS network diagnosis class NetworkInfoImpl: a network snapshot (type, state, time).
package com.huawei.hms.framework.netdiag.info;

import android.net.NetworkInfo;

public class NetworkInfoImpl implements NetworkInfoMetrics {
    private int networkType = -1;
    private NetworkInfo.DetailedState networkStatus = NetworkInfo.DetailedState.DISCONNECTED;
    private long networkTimeStamp;

    @Override
    public int getNetworkType() { return networkType; }
    public void setNetworkType(int networkType) { this.networkType = networkType; }
    @Override
    public NetworkInfo.DetailedState getNetworkDetailState() { return networkStatus; }
    public void setNetworkStatus(NetworkInfo.DetailedState networkStatus) { this.networkStatus = networkStatus; }
    @Override
    public long getNetworkTimeStamp() { return networkTimeStamp; }
    public void setNetworkTimeStamp(long networkTimeStamp) { this.networkTimeStamp = networkTimeStamp; }
}
