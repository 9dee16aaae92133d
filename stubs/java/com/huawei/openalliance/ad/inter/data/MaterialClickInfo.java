// Stand-in for the PPS ads SDK class MaterialClickInfo: where and when an ad was clicked.
package com.huawei.openalliance.ad.inter.data;

public class MaterialClickInfo {
    private Integer clickX;

    private Integer clickY;

    private String creativeSize;

    private Long clickTime;

    private Integer sld;

    private Float density;

    public MaterialClickInfo() {
    }

    private MaterialClickInfo(Builder builder) {
        this.clickX = builder.clickX;
        this.clickY = builder.clickY;
        this.creativeSize = builder.creativeSize;
        this.clickTime = builder.timestamp;
    }

    public Integer getClickX() {
        return clickX;
    }

    public void setClickX(Integer clickX) {
        this.clickX = clickX;
    }

    public Integer getClickY() {
        return clickY;
    }

    public void setClickY(Integer clickY) {
        this.clickY = clickY;
    }

    public String getCreativeSize() {
        return creativeSize;
    }

    public Long getClickTime() {
        return clickTime;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public Integer getSld() {
        return sld;
    }

    public Float getDensity() {
        return density;
    }

    public void setDensity(Float density) {
        this.density = density;
    }

    public void setSld(Integer sld) {
        this.sld = sld;
    }

    public static class Builder {
        private Integer clickX;

        private Integer clickY;

        private String creativeSize;

        private Long timestamp;

        public Builder setClickX(Integer clickX) {
            this.clickX = clickX;
            return this;
        }

        public Builder setClickY(Integer clickY) {
            this.clickY = clickY;
            return this;
        }

        public Builder setCreativeSize(String creativeSize) {
            this.creativeSize = creativeSize;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public MaterialClickInfo build() {
            return new MaterialClickInfo(this);
        }
    }
}
