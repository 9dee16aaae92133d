// Stand-in for the HMS IAP class IsSandboxActivatedResult: the sandbox test state.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;

public class IsSandboxActivatedResult extends Result {
    private int returnCode;

    private String errMsg;

    private Boolean isSandboxUser;

    private Boolean isSandboxApk;

    private String versionInApk;

    private String versionFrMarket;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Boolean getIsSandboxUser() {
        return isSandboxUser;
    }

    public void setIsSandboxUser(Boolean isSandboxUser) {
        this.isSandboxUser = isSandboxUser;
    }

    public Boolean getIsSandboxApk() {
        return isSandboxApk;
    }

    public void setIsSandboxApk(Boolean isSandboxApk) {
        this.isSandboxApk = isSandboxApk;
    }

    public String getVersionInApk() {
        return versionInApk;
    }

    public void setVersionInApk(String versionInApk) {
        this.versionInApk = versionInApk;
    }

    public String getVersionFrMarket() {
        return versionFrMarket;
    }

    public void setVersionFrMarket(String versionFrMarket) {
        this.versionFrMarket = versionFrMarket;
    }
}
