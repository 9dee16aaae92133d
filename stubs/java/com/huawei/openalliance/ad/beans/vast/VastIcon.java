// Stand-in for the PPS ads SDK VAST bean VastIcon: an icon of a creative.
package com.huawei.openalliance.ad.beans.vast;

public class VastIcon implements java.io.Serializable {
    private String staticResource;

    public String getStaticResource() { return staticResource; }
    public void setStaticResource(String staticResource) { this.staticResource = staticResource; }
}
