// Stand-in for the PPS ads SDK class AdRequestResult: the outcome of building an ad request (a result code).
package com.huawei.openalliance.ad;

public class AdRequestResult {
    private int resultCode = -1;

    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
}
