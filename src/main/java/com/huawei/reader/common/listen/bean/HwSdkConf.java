/*
 * SDK settings from the host: an active id, a masking color and a mobile data setting, the last
 * two as ints.
 */
package com.huawei.reader.common.listen.bean;

public class HwSdkConf {
    public String activeId;
    /**
     * Defaults to 0, the value ListenSDKConstant names KEY_MASK_COLOR_NO.
     */
    public int maskingColor;
    /**
     * Compare it with DataTrafficType; left unset it is 0, the Wi-Fi value.
     */
    public int permitMobileDataTraffic;

    public String getActiveId() {
        return activeId;
    }

    public int getMaskingColor() {
        return maskingColor;
    }

    public int getPermitMobileDataTraffic() {
        return permitMobileDataTraffic;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setMaskingColor(int maskingColor) {
        this.maskingColor = maskingColor;
    }

    public void setPermitMobileDataTraffic(int permitMobileDataTraffic) {
        this.permitMobileDataTraffic = permitMobileDataTraffic;
    }

    /**
     * 流量类型
     */
    public interface DataTrafficType {
        int DATA_TRAFFIC_TYPE_WIFI = 0;
        int DATA_TRAFFIC_TYPE_MOBILE = 1;
    }
}
