// Stand-in for the PPS ads SDK record EventRecord: one ad event (type, click coordinates, density, creative size).
package com.huawei.openalliance.ad.db.bean;

public class EventRecord implements java.io.Serializable {
    private String eventType;
    private int sld;
    private int downX = -111111;
    private int downY = -111111;
    private int upX = -111111;
    private int upY = -111111;
    private float density = -1.0f;
    private String creativeSize;

    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public int getSld() { return sld; }
    public void setSld(int sld) { this.sld = sld; }
    public int getDownX() { return downX; }
    public void setDownX(int downX) { this.downX = downX; }
    public int getDownY() { return downY; }
    public void setDownY(int downY) { this.downY = downY; }
    public int getUpX() { return upX; }
    public void setUpX(int upX) { this.upX = upX; }
    public int getUpY() { return upY; }
    public void setUpY(int upY) { this.upY = upY; }
    public float getDensity() { return density; }
    public void setDensity(float density) { this.density = density; }
    public String getCreativeSize() { return creativeSize; }
    public void setCreativeSize(String creativeSize) { this.creativeSize = creativeSize; }
}
