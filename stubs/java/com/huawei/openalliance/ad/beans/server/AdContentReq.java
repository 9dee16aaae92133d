// Stand-in for the PPS ads SDK bean AdContentReq: an ad content request.
package com.huawei.openalliance.ad.beans.server;

public class AdContentReq implements java.io.Serializable {
    private String slotId;
    private int adType;

    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
}
