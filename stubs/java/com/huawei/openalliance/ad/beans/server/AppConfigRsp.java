// Stand-in for the PPS ads SDK bean AppConfigRsp: the ad configuration answer, a string map.
package com.huawei.openalliance.ad.beans.server;

public class AppConfigRsp extends RspBean {
    private java.util.Map<String, String> configMap;

    public java.util.Map<String, String> getConfigMap() { return configMap; }
    public void setConfigMap(java.util.Map<String, String> configMap) { this.configMap = configMap; }
}
