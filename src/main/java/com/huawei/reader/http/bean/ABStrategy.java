/*
 * Carries one A/B test strategy: strategy, flow-rule, hit-bucket and variable-group identifiers as
 * strings, plus a map of custom key-value fields. Each field is public and also reachable through
 * a plain getter and setter.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.Map;

import unnamed.CustomFieldHolder;

/**
 * AB测试策略
 *
 */
@SuppressWarnings("deprecation")
public class ABStrategy extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = 6099764750485156180L;

    /**
     * AB测试策略ID
     */
    public String strategyId;

    /**
     * 策略流量规则，如A策略流量80%，B策略流量20%
     */
    public String flowId;

    /**
     * 策略命中桶ID
     */
    public String bucketId;

    /**
     * AB测试策略分组名称
     */
    public String varGroupName;

    /**
     * 自定义字段
     */
    public Map<String, String> data;

    public String getBucketId() {
        return bucketId;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this object; null
     * when never set.
     */
    public Map<String, String> getData() {
        return data;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getVarGroupName() {
        return varGroupName;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setVarGroupName(String varGroupName) {
        this.varGroupName = varGroupName;
    }
}
