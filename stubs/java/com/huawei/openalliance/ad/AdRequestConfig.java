// Stand-in for the PPS ads SDK class AdRequestConfig: the settings of one ad request.
package com.huawei.openalliance.ad;

public class AdRequestConfig {
    private String slotId;
    private int adType;

    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
}
