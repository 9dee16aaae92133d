package com.huawei.reader.pen.impl.analysis.maintenance.base;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

/**
 * Maintenance Measurement Basic Model.
 */
public class OMBaseEvent extends CustomFieldHolder {
    /**
     * The domain IP address of the requested server.
     */
    @SerializedName("domainip")
    public String domainIp;

    /**
     * Name of the domain of the requested server.
     */
    @SerializedName("domainname")
    public String domainName;

    /**
     * The network type.
     */
    @SerializedName("nettype")
    public String netType;

    public String getDomainIp() {
        return domainIp;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getNetType() {
        return netType;
    }

    public void setDomainIp(String domainIp) {
        this.domainIp = domainIp;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }
}
