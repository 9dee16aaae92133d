/*
 * Two operation codes whose strings are the same as their names, "OT1" and "OT2", read through
 * getOperation.
 */
package com.huawei.reader.common.analysis.operation.v013;

public enum V013Operation {
    OT1("OT1"),OT2("OT2");

    public String operation;

    V013Operation(String operation){
        this.operation = operation;
    }

    public String getOperation(){
        return operation;
    }
}
