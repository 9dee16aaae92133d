/*
 * Maps the three purchase-flow interfaces, tariff query, order creation and pay result, to the
 * codes "IF1" to "IF3".
 */
package com.huawei.reader.common.analysis.operation.v004;

/**
 * 对应接口
 */
public enum V004IfType {
    QUERY_TARIFF("IF1"), CREATE_ORDER("IF2"), PAY_RESULT("IF3");

    public String ifType;

    V004IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
