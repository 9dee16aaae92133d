// Stand-in for the PPS ads SDK bean FlowControl: a request rate limit (interval and count).
package com.huawei.openalliance.ad.beans.metadata;

public class FlowControl implements java.io.Serializable {
    private long interval;
    private int maxCount;

    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
    public int getMaxCount() { return maxCount; }
    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
}
