// Stand-in for the PPS ads SDK bean AdRequestParam: the parameters of one ad request.
package com.huawei.openalliance.ad.beans.inner;

public class AdRequestParam implements java.io.Serializable {
    private int adType;
    private String slotId;

    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
}
