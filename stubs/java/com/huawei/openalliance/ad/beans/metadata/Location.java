// Stand-in for the PPS ads SDK bean Location: a coarse location for ad requests; never filled here.
package com.huawei.openalliance.ad.beans.metadata;

public class Location implements java.io.Serializable {
    private Double lat;
    private Double lng;

    public Double getLat() { return lat; }
    public void setLat(Double lat) { this.lat = lat; }
    public Double getLng() { return lng; }
    public void setLng(Double lng) { this.lng = lng; }
}
