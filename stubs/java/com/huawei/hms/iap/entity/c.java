// Stand-in for the HMS IAP internal response c: the answer to a sandbox check.
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class c implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String errMsg;

    @Packed
    private Boolean isSandboxUser;

    @Packed
    private Boolean isSandboxApk;

    @Packed
    private String versionInApk;

    @Packed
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
