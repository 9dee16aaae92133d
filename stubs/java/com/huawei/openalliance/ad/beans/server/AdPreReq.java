// Stand-in for the PPS ads SDK bean AdPreReq: a pre-request of ad slots.
package com.huawei.openalliance.ad.beans.server;

public class AdPreReq implements java.io.Serializable {
    private java.util.List<String> slotIds;

    public java.util.List<String> getSlotIds() { return slotIds; }
    public void setSlotIds(java.util.List<String> slotIds) { this.slotIds = slotIds; }
}
