// Stand-in for the HarmonyOS class InstallParam: options of a bundle install.
package com.huawei.ohos.localability.base;

public class InstallParam {
    private int userId;
    private int installFlag;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getInstallFlag() { return installFlag; }
    public void setInstallFlag(int installFlag) { this.installFlag = installFlag; }
}
