// Stand-in for the PPS ads SDK bean OaidRecord: when the ad id was last reported.
package com.huawei.openalliance.ad.beans.metadata;

public class OaidRecord implements java.io.Serializable {
    private long lastReportTime;

    public long getLastReportTime() { return lastReportTime; }
    public void setLastReportTime(long lastReportTime) { this.lastReportTime = lastReportTime; }
}
