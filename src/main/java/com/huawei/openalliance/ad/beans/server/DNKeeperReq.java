/*
 * Holds the four string values of a domain-name failure request. Each field carries a FieldName
 * annotation with a capitalized name, and the no-argument constructor leaves every field null.
 */
package com.huawei.openalliance.ad.beans.server;

import com.huawei.openalliance.ad.annotations.FieldName;

public class DNKeeperReq {

    @FieldName(name = "DomainName")
    private String domainName;

    @FieldName(name = "ApkName")
    private String apkName;

    @FieldName(name = "DnsFailType")
    private String dnsFailType;

    @FieldName(name = "FailIP")
    private String failIP;

    public DNKeeperReq() {
    }

    public DNKeeperReq(String domainName, String apkName, String dnsFailType, String failIP) {
        this.domainName = domainName;
        this.apkName = apkName;
        this.dnsFailType = dnsFailType;
        this.failIP = failIP;
    }
}
