// Stand-in for the PPS ads SDK VAST bean NonLinear: a non-linear creative.
package com.huawei.openalliance.ad.beans.vast;

public class NonLinear implements java.io.Serializable {
    private String staticResource;
    private int width;
    private int height;

    public String getStaticResource() { return staticResource; }
    public void setStaticResource(String staticResource) { this.staticResource = staticResource; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
