// Stand-in for the HMS network diagnosis class SignalInfoImpl: a signal strength snapshot (wifi RSSI, mobile RSRP, time).
package com.huawei.hms.framework.netdiag.info;

public class SignalInfoImpl implements SignalInfoMetrics {
    private int wifiSignalStrength = -127;
    private int mobileSignalStrength = -127;
    private long signalTimeStamp;

    @Override
    public int getWifiSignalStrength() { return wifiSignalStrength; }
    public void setWifiSignalStrength(int wifiSignalStrength) { this.wifiSignalStrength = wifiSignalStrength; }
    @Override
    public int getMobileSignalStrength() { return mobileSignalStrength; }
    public void setMobileSignalStrength(int mobileSignalStrength) { this.mobileSignalStrength = mobileSignalStrength; }
    @Override
    public long getSignalTimeStamp() { return signalTimeStamp; }
    public void setSignalTimeStamp(long signalTimeStamp) { this.signalTimeStamp = signalTimeStamp; }
}
