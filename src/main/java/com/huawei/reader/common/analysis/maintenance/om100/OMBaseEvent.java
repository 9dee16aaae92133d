/*
 * Carries the network-type field shared by OM100 report events; fastjson writes it under the JSON
 * key "nettype".
 */
package com.huawei.reader.common.analysis.maintenance.om100;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.BaseEntity;

/**
 * 上报OM100的内容及公共字段
 */
public class OMBaseEvent extends BaseEntity {
    /**
     * The JSON key differs in case from the field name, so renaming the field leaves the reported
     * key unchanged.
     */
    @JSONField(name = "nettype")
    public String netType;

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }
}
