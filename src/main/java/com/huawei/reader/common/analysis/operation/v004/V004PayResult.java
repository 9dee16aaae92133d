/*
 * Codes a payment outcome as "1" for success and "2" for failure.
 */
package com.huawei.reader.common.analysis.operation.v004;

public enum V004PayResult {
    SUCCEED("1"), FAILED("2");

    public String payResult;

    V004PayResult(String payResult) {
        this.payResult = payResult;
    }
}
