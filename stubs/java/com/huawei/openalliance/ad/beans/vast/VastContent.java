// Stand-in for the PPS ads SDK VAST bean VastContent: one ad of a VAST document.
package com.huawei.openalliance.ad.beans.vast;

public class VastContent implements java.io.Serializable {
    private String adId;
    private java.util.List<NonLinear> nonLinears;

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public java.util.List<NonLinear> getNonLinears() { return nonLinears; }
    public void setNonLinears(java.util.List<NonLinear> nonLinears) { this.nonLinears = nonLinears; }
}
