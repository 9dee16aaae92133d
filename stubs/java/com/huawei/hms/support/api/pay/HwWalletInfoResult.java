// Stand-in for the HMS pay class HwWalletInfoResult: the wallet information text of a query.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

public class HwWalletInfoResult extends Result {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "HwWalletInfoResult{status=" + getStatus() + ", result=" + result + "}";
    }
}
