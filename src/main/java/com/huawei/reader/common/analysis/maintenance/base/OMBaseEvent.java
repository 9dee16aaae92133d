package com.huawei.reader.common.analysis.maintenance.base;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

/**
 * Common fields of maintenance events. Gson writes them as domainip, domainname and nettype, so the Java
 * names can change without changing the output.
 */
public class OMBaseEvent extends CustomFieldHolder {
    @SerializedName("domainip")
    public String domainIp;

    @SerializedName("domainname")
    public String domainName;

    @SerializedName("nettype")
    public String netType;

    public String getDomainIp() {
        return domainIp;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainIp(String domainIp) {
        this.domainIp = domainIp;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }
}
