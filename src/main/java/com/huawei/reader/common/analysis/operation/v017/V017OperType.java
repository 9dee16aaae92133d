/*
 * Holds a single operation-type code, "CLM1", for the red-point message floating window.
 */
package com.huawei.reader.common.analysis.operation.v017;

public enum V017OperType {
    RED_POINT_MESSAGE_FLOAT_WINDOW("CLM1");

    public String operType;

    V017OperType(String operType) {
        this.operType = operType;
    }

    public String getOperType() {
        return operType;
    }

}
