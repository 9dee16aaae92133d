// Stand-in for the PPS ads SDK bean AdEvent: one event to report (type, time, content id).
package com.huawei.openalliance.ad.beans.metadata;

public class AdEvent implements java.io.Serializable {
    private String type;
    private long time;
    private String contentId;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
}
